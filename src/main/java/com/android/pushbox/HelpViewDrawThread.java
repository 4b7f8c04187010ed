package com.android.pushbox;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws HelpView on its surface while its flag is set.
 */
public class HelpViewDrawThread extends ViewDrawThread {
	HelpView helpView;

	public HelpViewDrawThread(HelpView helpView, SurfaceHolder surfaceHolder) {
		super(surfaceHolder);
		this.helpView = helpView;
	}

	void draw(Canvas canvas) {
		helpView.onDraw(canvas);
	}
}
