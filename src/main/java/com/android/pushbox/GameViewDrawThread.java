package com.android.pushbox;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws GameView on its surface while its flag is set.
 */
public class GameViewDrawThread extends ViewDrawThread {
	GameView gameView;

	public GameViewDrawThread(GameView gameView, SurfaceHolder surfaceHolder) {
		super(surfaceHolder);
		this.gameView = gameView;
	}

	void draw(Canvas canvas) {
		gameView.onDraw(canvas);
	}
}
