// Stand-in for the Youmi ad SDK's banner view: the ad service is not rebuilt here. It is a plain
// view filled with the background colour it is given, so the game can lay it over its screen.
package net.youmi.android;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, int backgroundColor, int textColor, int alpha) {
		super(context);
		setBackgroundColor(backgroundColor);
	}
}
