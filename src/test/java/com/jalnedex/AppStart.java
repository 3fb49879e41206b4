/*
 * Runs the app's start in Robolectric and replays game-script calls from the calls property.
 * launch follows the intent that LoginActivity started to the activity it names and sets that
 * activity up. start then resolves each call to a public method by reflection, fills its
 * parameters, invokes it statically, idles the main looper and prints the result.
 */
package com.jalnedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, in Robolectric as its host: launches LoginActivity, follows it to AppActivity,
 * then makes the game scripts' calls named in -Dcalls, e.g.
 * mvn -q test -Dtest=AppStart -Dcalls="AppHandler.sendEvent:level1;AdManager.showBannerStatic"
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Starts the activity that the started LoginActivity starts. */
	static ActivityController<? extends Activity> launch(Activity login) throws ClassNotFoundException {
		Intent next = shadowOf(login).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, next).setup();
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Activity app = launch(Robolectric.buildActivity(LoginActivity.class).setup().get()).get();
		for (String call : System.getProperty("calls", "").split(";")) {
			if (call.isBlank()) {
				continue;
			}
			// Only the first colon splits, so "AppHandler.sendEvent:level1" gives class
			// AppHandler, method sendEvent and argument "level1", and an argument may itself hold
			// colons; a name with no dot makes substring throw.
			String[] nameAndArg = call.trim().split(":", 2);
			int dot = nameAndArg[0].lastIndexOf('.');
			String name = nameAndArg[0].substring(dot + 1);
			// The first public method with the name is taken, so overloads are not told apart, and
			// an unknown name throws.
			Method method = Arrays.stream(Class.forName("com.jalnedex." + nameAndArg[0].substring(0, dot)).getMethods())
					.filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				// A Context parameter gets the app activity, an int is parsed from the argument,
				// and any other type gets the argument string; a call without a colon can only
				// fill Context parameters.
				args[i] = Context.class.isAssignableFrom(types[i]) ? app
						: types[i] == int.class ? Integer.parseInt(nameAndArg[1]) : nameAndArg[1];
			}
			Object result = method.invoke(null, args);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(call.trim() + " -> " + result);
		}
	}
}
