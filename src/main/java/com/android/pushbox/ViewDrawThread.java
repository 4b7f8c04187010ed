package com.android.pushbox;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Redraws one screen on its surface about every sleepSpan ms while its flag is set. The four
 * screens' draw threads differ only in the view whose onDraw they call.
 */
abstract class ViewDrawThread extends Thread {
	private int sleepSpan = 100;
	private volatile boolean flag = true;   //线程运行的标记
	SurfaceHolder surfaceHolder = null;

	ViewDrawThread(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
	}

	abstract void draw(Canvas canvas);

	public void run() {
		while (flag) {
			// lockCanvas gives null while the surface is not ready; that pass draws nothing.
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				try {
					synchronized (surfaceHolder) {
						draw(canvas);
					}
				} finally {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(sleepSpan);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Passing false ends run() after the current pass.
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
