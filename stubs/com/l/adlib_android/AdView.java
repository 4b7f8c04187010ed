// Stand-in for an ad network's banner view: the ad service is not rebuilt here. It is a plain
// view filled with the background colour it is given, so the game can lay it over its screen.
package com.l.adlib_android;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, int adId, int backgroundColor, int borderColor, int textColor,
			int alpha, boolean test) {
		super(context);
		setBackgroundColor(backgroundColor);
	}
}
