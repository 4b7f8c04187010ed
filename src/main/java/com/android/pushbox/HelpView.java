/*
 * Shows the game's help screen on a SurfaceView: a background, instruction text, an icon legend,
 * and two tappable buttons, Return and Demo. The constructor loads bitmaps and then builds the
 * button rectangles, in that order, because the rectangles are sized from the loaded bitmaps.
 * surfaceCreated starts a fresh HelpViewDrawThread, and surfaceDestroyed stops it and waits for it
 * to end. A touch on a button sends a message to the activity's handler.
 */
package com.android.pushbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class HelpView extends SurfaceView implements SurfaceHolder.Callback {
	PushBoxActivity pushBoxActivity;
	/**
	 * Copied once from the activity in the constructor; the empty surfaceChanged never updates
	 * them.
	 */
	public int SCREEN_H, SCREEN_W;
	Bitmap background, kuang1, kuang2, cursorRed, cursorYellow, return1,
			refresh, exit, demo;
	Rect rectReturn, rectDemo;
	HelpViewDrawThread helpViewDrawThread = null;
	/**
	 * Text sizes used only by the layout for screen types 3 and 4; type 2 uses fixed sizes.
	 */
	int bigTextSize = 30;
	int smallTextSize = 20;
	Paint paint = new Paint();

	public HelpView(PushBoxActivity pushBoxActivity) {
		super(pushBoxActivity);
		this.pushBoxActivity = pushBoxActivity;
		getHolder().addCallback(this);
		SCREEN_W = pushBoxActivity.SCREEN_W;
		SCREEN_H = pushBoxActivity.SCREEN_H;
		loadBitmap();
		initRect();

	}

	/**
	 * Screen type 2 uses a compact layout with 12/18 px text; types 3 and 4 share a larger one.
	 * Because one Paint is reused, each branch sets text size and typeface before drawing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		// 开启消除锯齿
		paint.setAntiAlias(true);
		// Drawn at the origin, so the white fill shows only where the bitmap is smaller than the
		// view.
		canvas.drawBitmap(this.background, 0, 0, paint);
		switch (pushBoxActivity.screenType) {
		case 2:
			paint.setTextSize(18);
			paint.setTypeface(null);
			canvas.drawText("游戏说明:", SCREEN_W/2-30, 25, paint);
			paint.setTextSize(12);
			String string = "小企鹅推箱子游戏是一款经典的益智类游戏。精选46关，难度很大，来挑战吧。";
			canvas.drawText(string, 40,50, paint);
			String string2 = "点击空白位置，当路径可达时，企鹅会自动寻找路径到所点击位置。将企鹅移动到箱";
			canvas.drawText(string2, 20,70, paint);
			String string3 = "子周围，点击目的区域（与企鹅和箱子所在的直线方向），企鹅会自动推动箱子到";
			canvas.drawText(string3, 20,70+20, paint);
			String string4 = "所点击位置。将所有箱子推到指定位置才能完成任务。";
			canvas.drawText(string4, 20,70+20+20, paint);
			paint.setTextSize(18);
			canvas.drawText("图标说明:", SCREEN_W/2-30, 140, paint);
			paint.setTextSize(12);
			canvas.drawBitmap(this.refresh, 35, 150, paint);
			canvas.drawText("重新开始", 70,165, paint);
			canvas.drawBitmap(this.cursorRed, 40, 185, paint);
			canvas.drawText("企鹅移动到所点击区域", 70,205, paint);
			canvas.drawBitmap(this.cursorYellow, 40,220, paint);
			canvas.drawText("企鹅推动箱子到所点击区域", 70,235, paint);
			canvas.drawBitmap(this.exit, SCREEN_W/2+40, 150, paint);
			canvas.drawText("退出", SCREEN_W/2+70, 165, paint);
			canvas.drawBitmap(kuang1, SCREEN_W/2+40, 185, paint);
			canvas.drawText("箱子目的位置", SCREEN_W/2+70,205, paint);
			canvas.drawBitmap(kuang2, SCREEN_W/2+40, 220, paint);
			canvas.drawText("箱子已推到目的位置", SCREEN_W/2+70,235, paint);
			
			canvas.drawText("有任何意见或者建议请联系feedback@pushbox.example", 20,270, paint);
			
			// The buttons are drawn at the top-left of their hit rectangles, so drawing and touch
			// areas stay aligned.
			canvas.drawBitmap(this.return1, rectReturn.left,
					rectReturn.top, paint);
			canvas.drawBitmap(this.demo, rectDemo.left, rectDemo.top,
					paint);
			break;

		case 3:
		case 4:
			paint.setTextSize(bigTextSize);
			paint.setTypeface(null);
			canvas.drawText("游戏说明:", SCREEN_W/2-50, 35, paint);
			paint.setTextSize(smallTextSize);
			String str = "小企鹅推箱子游戏是一款经典的益智类游戏。精选46关，难度很大，来挑战吧。";
			canvas.drawText(str, 70,60, paint);
			String str2 = "点击空白位置，当路径可达时，企鹅会自动寻找路径到所点击位置。将企鹅移动到箱";
			canvas.drawText(str2, 20,85, paint);
			String str3 = "子周围，点击目的区域（与企鹅和箱子所在的直线方向），企鹅会自动推动箱子到";
			canvas.drawText(str3, 20,85+25, paint);
			String str4 = "所点击位置。将所有箱子推到指定位置才能完成任务。";
			canvas.drawText(str4, 20,85+25+25, paint);
			paint.setTextSize(bigTextSize);
			canvas.drawText("图标说明:", SCREEN_W/2-50, 170, paint);
			paint.setTextSize(smallTextSize);
			canvas.drawBitmap(this.refresh, 35,180, paint);
			canvas.drawText("重新开始", 100, 210, paint);
			canvas.drawBitmap(this.cursorRed, 40,240, paint);
			canvas.drawText("企鹅移动到所点击区域", 100,270, paint);
			canvas.drawBitmap(this.cursorYellow, 40,300, paint);
			canvas.drawText("企鹅推动箱子到所点击区域", 100, 330, paint);
			canvas.drawBitmap(this.exit, SCREEN_W/2+40, 180, paint);
			canvas.drawText("退出",SCREEN_W/2+100, 210, paint);
			canvas.drawBitmap(kuang1, SCREEN_W/2+40, 240, paint);
			canvas.drawText("箱子目的位置",SCREEN_W/2+100,270, paint);
			canvas.drawBitmap(kuang2, SCREEN_W/2+40, 300, paint);
			canvas.drawText("箱子已推到目的位置", SCREEN_W/2+100,330, paint);

			canvas.drawText("有任何意见或者建议请联系feedback@pushbox.example", 20,380, paint);

			canvas.drawBitmap(this.return1, rectReturn.left,
					rectReturn.top, paint);
			canvas.drawBitmap(this.demo, rectDemo.left, rectDemo.top,
					paint);

			break;
		}
	}

	/**
	 * Picks the smaller drawables for screen type 2 and the larger ones for types 3 and 4. Any
	 * other screenType leaves every bitmap unset.
	 */
	public void loadBitmap() {
		switch (pushBoxActivity.screenType) {
		case 2:
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.levelbackground2_480);
			return1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.return2_35);
			refresh = BitmapFactory.decodeResource(getResources(),
					R.drawable.refresh_32);
			exit = BitmapFactory.decodeResource(getResources(),
					R.drawable.exit_28);
			kuang1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.kuang1_25);
			kuang2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.kuang2_25);
			cursorRed = BitmapFactory.decodeResource(getResources(),
					R.drawable.cursor1_25);
			cursorYellow = BitmapFactory.decodeResource(getResources(),
					R.drawable.cursor2_25);
			demo = BitmapFactory.decodeResource(getResources(),
					R.drawable.demo2);
			break;
		case 3:
		case 4:
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.levelbackground2);
			return1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.return2);
			refresh = BitmapFactory.decodeResource(getResources(),
					R.drawable.refresh_54);
			exit = BitmapFactory.decodeResource(getResources(),
					R.drawable.exit_48_48);
			kuang1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.kuang1_50);
			kuang2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.kuang2_50);
			cursorRed = BitmapFactory.decodeResource(getResources(),
					R.drawable.cursor1_50);
			cursorYellow = BitmapFactory.decodeResource(getResources(),
					R.drawable.cursor2_50);
			demo = BitmapFactory.decodeResource(getResources(),
					R.drawable.demo);
			break;
		}
	}

	/**
	 * Needs loadBitmap to have run first, since it reads the return1 and demo sizes. Each
	 * rectangle runs to the screen's right and bottom edges, so the 20 px margin beside a button
	 * also counts as a hit. For example, on a 480x320 screen with a 35x35 return1, rectReturn is
	 * (425, 265, 480, 320). With type 2, rectDemo then starts at 425 - 85 = 340 and is demo's
	 * width wide.
	 */
	public void initRect() {
		switch (pushBoxActivity.screenType) {
		case 2:
			rectReturn = new Rect(SCREEN_W - return1.getWidth() - 20, SCREEN_H
					- return1.getHeight() - 20, SCREEN_W, SCREEN_H);
			rectDemo = new Rect(SCREEN_W - return1.getWidth() - 20-85, SCREEN_H
					- demo.getHeight() - 20, SCREEN_W - return1.getWidth()
					- 20-85 + demo.getWidth(), SCREEN_H);
			break;
		case 3:
		case 4:
			rectReturn = new Rect(SCREEN_W - return1.getWidth() - 20, SCREEN_H
					- return1.getHeight() - 20, SCREEN_W, SCREEN_H);
			// Type 3 and 4 screens use a 150 px gap instead of 85 to fit the larger buttons.
			rectDemo = new Rect(SCREEN_W - return1.getWidth() - 20-150, SCREEN_H
					- demo.getHeight() - 20, SCREEN_W - return1.getWidth()
					- 20-150 + demo.getWidth(), SCREEN_H);
			break;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 如果要求播放音乐，则播放背景音乐
		if (pushBoxActivity.isMusic == 1) {
			pushBoxActivity.backgroundSound.start();
		}
		// A new thread is created each time because a finished Java Thread cannot be started
		// again.
		helpViewDrawThread = new HelpViewDrawThread(this, getHolder());
		helpViewDrawThread.setFlag(true);
		helpViewDrawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// Clearing the flag first lets the thread's loop exit, so the join can return.
		helpViewDrawThread.setFlag(false);
		// Keeps retrying the join after an interruption, so the method returns only once the draw
		// thread has ended.
		while (retry) {
			try {
				helpViewDrawThread.join();
				retry = false;
			} catch (InterruptedException e) {
				// 不断尝试，直到成功为止
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获得事件类型
		int action = event.getAction();
		switch (action) {
		// Only the press is handled; moves and releases fall through to the superclass.
		case MotionEvent.ACTION_DOWN:
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Return is checked first, so it wins if the two rectangles ever overlap.
			if (this.rectReturn.contains(x, y)) {
				pushBoxActivity.myHandler.sendEmptyMessage(1);
			} else if (this.rectDemo.contains(x, y)) {
				// The demo flag and level are set before the message is sent, so the handler sees
				// them when it handles message 2.
				pushBoxActivity.demoflag = true;
				pushBoxActivity.CurLevel = 1;
				pushBoxActivity.myHandler.sendEmptyMessage(2);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

}
