/* Stand-in for the ad SDK, which is not rebuilt here: no network, no ad ids checked (README). */
package com.xiaomi.ad.mediation;

public class MMAdError {
	public int errorCode;
	public String errorMessage;
}
