package com.android.pushbox;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws WelcomeView on its surface while its flag is set.
 */
public class WelcomeViewDrawThread extends ViewDrawThread {
	WelcomeView welcomeView;

	public WelcomeViewDrawThread(WelcomeView welcomeView, SurfaceHolder surfaceHolder) {
		super(surfaceHolder);
		this.welcomeView = welcomeView;
	}

	void draw(Canvas canvas) {
		welcomeView.onDraw(canvas);
	}
}
