// Stand-in for the Youmi ad SDK's manager: the ad service is not rebuilt here. init only
// remembers the application id it was given.
package net.youmi.android;

public class AdManager {
	public static String appId;

	public static void init(String appId, String appSecret, int refreshSeconds, boolean test,
			String version) {
		AdManager.appId = appId;
	}
}
