// Stand-in for the Guohe ad SDK's manager: the ad service is not rebuilt here. finish only
// remembers the activity it was called for.
package com.guohead.sdk;

import android.app.Activity;

public class GuoheAdManager {
	public static Activity finished;

	public static void finish(Activity activity) {
		finished = activity;
	}
}
