package com.android.pushbox;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws LevelView on its surface while its flag is set.
 */
public class LevelViewDrawThread extends ViewDrawThread {
	LevelView levelView;

	public LevelViewDrawThread(LevelView levelView, SurfaceHolder surfaceHolder) {
		super(surfaceHolder);
		this.levelView = levelView;
	}

	void draw(Canvas canvas) {
		levelView.onDraw(canvas);
	}
}
