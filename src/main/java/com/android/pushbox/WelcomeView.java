/*
 * Draws the game's start screen on a SurfaceView and turns taps on its buttons into numbered
 * messages posted to the activity's handler. The constructor copies the screen size from the
 * activity. loadBitmap then picks a bitmap set by the activity's screenType, and initRect places
 * each button rectangle using those bitmaps' sizes, so loadBitmap must run first. onDraw and
 * onTouchEvent read the activity's screenType, isSound and isMusic on every call, so a change to
 * those fields shows up on the next call without touching this view. A WelcomeViewDrawThread runs
 * from surface creation until surface destruction.
 */
package com.android.pushbox;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

// 游戏开始界面View
public class WelcomeView extends SurfaceView implements SurfaceHolder.Callback {
	// PushBox引用
	PushBoxActivity pushBoxActivity;
	// 设置游戏开始界面刷帧业务线程
	WelcomeViewDrawThread welcomeViewDrawThread = null;
	// 设置音效位图对象引用
	Bitmap soundOn;
	// 设置音效按钮位图对象引用
	Bitmap soundOff;
	// 设置开始游戏按钮位图对象引用
	Bitmap startGame;
	// 设置帮助按钮位图对象引用
	Bitmap help;
	// 设置退出按钮位图对象引用
	Bitmap exit;
	// 设置背景图片位图对象引用
	Bitmap background;
	// 设置音乐按钮位图对象引用
	Bitmap musicOn;
	// 设置音乐按钮位图对象引用
	Bitmap musicOff;
	// 设置欢迎背景图片位图对象引用
	Bitmap welcome;
	// 设置音效按钮矩形区域
	Rect rectSetting;
	// 设置开始游戏按钮矩形区域
	Rect rectStart;
	// 设置帮助按钮矩形区域
	Rect rectHelp;
	// 设置退出按钮矩形区域
	Rect rectExit;
	// 设置对象左上右下边界距离
	int margin = 20;
	// 设置绘制工具
	Paint paint = new Paint();
	// 设置屏幕宽
	public int SCREEN_W;
	// 设置屏幕高
	public int SCREEN_H;
	// 设置音乐按钮矩形区域
	Rect rectMusic;

	// 游戏初始化画面构造函数
	public WelcomeView(PushBoxActivity pushBox) {
		// 调用父类构造函数
		super(pushBox);
		// 设置PushBox引用
		this.pushBoxActivity = pushBox;
		// 注册回调
		getHolder().addCallback(this);
		// 设置屏幕宽
		SCREEN_W = pushBoxActivity.SCREEN_W;
		// 设置屏幕高
		SCREEN_H = pushBoxActivity.SCREEN_H;
		// 装载位图
		loadBitmap();
		// 初始化矩形
		initRect();
	}

	// 绘制
	protected void onDraw(Canvas canvas) {
		// 设置背景色
		canvas.drawColor(Color.WHITE);
		// 设置抗锯齿
		paint.setAntiAlias(true);
		// For screenType 5 and 6, only the background, the exit button, the two toggles and a
		// notice text are drawn, with no start or help buttons. onTouchEvent also ignores start
		// and help for these types, so the two methods must be changed together.
		if (pushBoxActivity.screenType == 5) {
			canvas.drawBitmap(welcome, 0, 0, paint);
			canvas.drawBitmap(exit, rectExit.left, rectExit.top, paint);
			if (pushBoxActivity.isSound == 1) {
				canvas.drawBitmap(soundOn, rectSetting.left, rectSetting.top, paint);
			} else {
				canvas.drawBitmap(soundOff, rectSetting.left, rectSetting.top, paint);
			}
			if (pushBoxActivity.isMusic == 1) {
				canvas.drawBitmap(musicOn, rectMusic.left, rectMusic.top, paint);
			} else {
				canvas.drawBitmap(musicOff, rectMusic.left, rectMusic.top, paint);
			}
			String tipString = "该版本不支持M9手机，另有M9版本可供下载";
			// The notice is drawn at a fixed pixel position and size rather than one derived from
			// SCREEN_W or SCREEN_H.
			paint.setTextSize(20);
			canvas.drawText(tipString, 150, 450, paint);
		} else if (pushBoxActivity.screenType == 6) {
			canvas.drawBitmap(welcome, 0, 0, paint);
			canvas.drawBitmap(exit, rectExit.left, rectExit.top, paint);
			if (pushBoxActivity.isSound == 1) {
				canvas.drawBitmap(soundOn, rectSetting.left, rectSetting.top, paint);
			} else {
				canvas.drawBitmap(soundOff, rectSetting.left, rectSetting.top, paint);
			}
			if (pushBoxActivity.isMusic == 1) {
				canvas.drawBitmap(musicOn, rectMusic.left, rectMusic.top, paint);
			} else {
				canvas.drawBitmap(musicOff, rectMusic.left, rectMusic.top, paint);
			}
			String tipString = "很抱歉，目前该游戏尚不支持您手机的分辨率，我们会继续努力给您带来良好的游戏体验。";
			// This type gets a longer notice at a smaller text size, placed higher and further
			// left than for type 5.
			paint.setTextSize(10);
			canvas.drawText(tipString, 50, 220, paint);
		} else {
			// All five buttons are drawn unscaled at their rectangles' top-left corners. A tap
			// area matches the drawn image only because initRect sized each rectangle from the
			// same bitmap.
			canvas.drawBitmap(welcome, 0, 0, paint);
			if (pushBoxActivity.isSound == 1) {
				canvas.drawBitmap(soundOn, rectSetting.left, rectSetting.top, paint);
			} else {
				canvas.drawBitmap(soundOff, rectSetting.left, rectSetting.top, paint);
			}
			if (pushBoxActivity.isMusic == 1) {
				canvas.drawBitmap(musicOn, rectMusic.left, rectMusic.top, paint);
			} else {
				canvas.drawBitmap(musicOff, rectMusic.left, rectMusic.top, paint);
			}
			canvas.drawBitmap(startGame, rectStart.left, rectStart.top, paint);
			canvas.drawBitmap(help, rectHelp.left, rectHelp.top, paint);
			canvas.drawBitmap(exit, rectExit.left, rectExit.top, paint);
		}
	}

	// 装载位图
	public void loadBitmap() {
		Resources r = this.getResources();
		// Type 2 is the only case that loads its own button bitmaps. Case 3 differs from case 4
		// and the default only in the background image, and case 4 and the default load identical
		// images. Types 5, 6 and any other value fall through to the default. Nothing here scales
		// the images to SCREEN_W or SCREEN_H.
		switch(pushBoxActivity.screenType)
		{
		case 2:
			// 加载开始游戏按钮Bitmap
			startGame = BitmapFactory.decodeResource(r, R.drawable.btn_start_68);
			// 加载开启音效按钮
			soundOn = BitmapFactory.decodeResource(r, R.drawable.speaker_on_30);
			// 加载关闭音效按钮
			soundOff = BitmapFactory.decodeResource(r, R.drawable.speaker_off_30);
			// 加载帮助按钮
			help = BitmapFactory.decodeResource(r, R.drawable.btn_help_67);
			// 加载离开按钮Bitmap
			exit = BitmapFactory.decodeResource(r, R.drawable.btn_exit_75);
			// 加载欢迎背景图片Bitmap
			welcome = BitmapFactory.decodeResource(this.getResources(), R.drawable.welcome_480_320);
			// 加载音乐按钮
			musicOn = BitmapFactory.decodeResource(r, R.drawable.music_on_30);
			musicOff = BitmapFactory.decodeResource(r, R.drawable.music_off_30);
			break;
		case 3:
			// 加载开始游戏按钮Bitmap
			startGame = BitmapFactory.decodeResource(r, R.drawable.btn_start);
			// 加载开启音效按钮
			soundOn = BitmapFactory.decodeResource(r, R.drawable.speaker_on_50);
			// 加载关闭音效按钮
			soundOff = BitmapFactory.decodeResource(r, R.drawable.speaker_off_50);
			// 加载帮助按钮
			help = BitmapFactory.decodeResource(r, R.drawable.btn_help);
			// 加载离开按钮Bitmap
			exit = BitmapFactory.decodeResource(r, R.drawable.btn_exit);
			// 加载欢迎背景图片Bitmap
			welcome = BitmapFactory.decodeResource(this.getResources(), R.drawable.welcome_800_480);
			// 加载音乐按钮
			musicOn = BitmapFactory.decodeResource(r, R.drawable.music_on_50);
			musicOff = BitmapFactory.decodeResource(r, R.drawable.music_off_50);
			break;
	    case 4:
            // 加载开始游戏按钮Bitmap
	    	startGame = BitmapFactory.decodeResource(r, R.drawable.btn_start);
            // 加载开启音效按钮
            soundOn = BitmapFactory.decodeResource(r, R.drawable.speaker_on_50);
            // 加载关闭音效按钮
            soundOff = BitmapFactory.decodeResource(r, R.drawable.speaker_off_50);
            // 加载帮助按钮
            help = BitmapFactory.decodeResource(r, R.drawable.btn_help);
            // 加载离开按钮Bitmap
            exit = BitmapFactory.decodeResource(r, R.drawable.btn_exit);
            // 加载欢迎背景图片Bitmap
            welcome = BitmapFactory.decodeResource(this.getResources(), R.drawable.welcome_854_480);
            // 加载音乐按钮
            musicOn = BitmapFactory.decodeResource(r, R.drawable.music_on_50);
            musicOff = BitmapFactory.decodeResource(r, R.drawable.music_off_50);
            break;
	    default :
            // 加载开始游戏按钮Bitmap
	    	startGame = BitmapFactory.decodeResource(r, R.drawable.btn_start);
            // 加载开启音效按钮
            soundOn = BitmapFactory.decodeResource(r, R.drawable.speaker_on_50);
            // 加载关闭音效按钮
            soundOff = BitmapFactory.decodeResource(r, R.drawable.speaker_off_50);
            // 加载帮助按钮
            help = BitmapFactory.decodeResource(r, R.drawable.btn_help);
            // 加载离开按钮Bitmap
            exit = BitmapFactory.decodeResource(r, R.drawable.btn_exit);
            // 加载欢迎背景图片Bitmap
            welcome = BitmapFactory.decodeResource(this.getResources(), R.drawable.welcome_854_480);
            // 加载音乐按钮
            musicOn = BitmapFactory.decodeResource(r, R.drawable.music_on_50);
            musicOff = BitmapFactory.decodeResource(r, R.drawable.music_off_50);
            break;
		}
	}

	// 初始化矩形
	public void initRect() {
		// Every rectangle is sized from a loaded bitmap, so this must run after loadBitmap. Start,
		// help and exit are right-aligned: left is SCREEN_W minus the bitmap width, right is
		// SCREEN_W, and each has a fixed top.
		switch(pushBoxActivity.screenType)
		{
		// Types 2 and 6 share this layout. If soundOn were 30 pixels wide, rectSetting would span
		// x 15 to 45 and rectMusic x 55 to 85, leaving a 10-pixel gap, with both tops at SCREEN_H
		// - 75. rectMusic is sized from soundOn, not musicOn, so the music tap area fits only
		// while both toggles have the same size.
		case 2:
		case 6:
			// 初始化音效矩形
			rectSetting = new Rect(15, SCREEN_H - 75, soundOn.getWidth() + 15, SCREEN_H - 75 + soundOn.getHeight());
			// 初始化开始游戏按钮矩形的位置
			rectStart = new Rect(SCREEN_W - startGame.getWidth(), 5, SCREEN_W, startGame.getHeight() + 5);
			// 初始化帮助按钮矩形的位置
			rectHelp = new Rect(SCREEN_W - help.getWidth(), 170, SCREEN_W, 170 + help.getHeight());
			// 初始化退出按钮矩形位置
			rectExit = new Rect(SCREEN_W - exit.getWidth(), 250, SCREEN_W, 250 + exit.getHeight());
			// 初始化背景音乐矩形
			rectMusic = new Rect(soundOn.getWidth() + 25, SCREEN_H - 75,
					soundOn.getWidth() + 25 + soundOn.getWidth(), SCREEN_H - 75 + soundOn.getHeight());
			break;
		// Types 3 and 4 use a wider layout: a 30-pixel left margin and a 20-pixel gap. For
		// example, a 50-pixel soundOn gives rectSetting x 30 to 80 and rectMusic x 100 to 150,
		// with tops at SCREEN_H - 100.
		case 3:
			// 初始化音效矩形
			rectSetting = new Rect(30, SCREEN_H - 100, soundOn.getWidth() + 30,
					SCREEN_H - 100 + soundOn.getHeight());
			// 初始化开始游戏按钮矩形的位置
			rectStart = new Rect(SCREEN_W - startGame.getWidth(), 10, SCREEN_W, startGame.getHeight() + 10);
			// 初始化帮助按钮矩形的位置
			rectHelp = new Rect(SCREEN_W - help.getWidth(), 250, SCREEN_W, 250 + help.getHeight());
			// 初始化退出按钮矩形位置
			rectExit = new Rect(SCREEN_W - exit.getWidth(), 400, SCREEN_W, 400 + exit.getHeight());
			// 初始化背景音乐矩形
			rectMusic = new Rect(soundOn.getWidth() + 50, SCREEN_H - 100,
					soundOn.getWidth() + 50 + soundOn.getWidth(), SCREEN_H - 100 + soundOn.getHeight());
			break;
	    case 4:
	        // 初始化音效矩形
	        rectSetting = new Rect(30, SCREEN_H - 100, soundOn.getWidth() + 30,
                    SCREEN_H - 100 + soundOn.getHeight());
	        // 初始化开始游戏按钮矩形的位置
            rectStart = new Rect(SCREEN_W - startGame.getWidth(), 10, SCREEN_W, startGame.getHeight() + 10);
            // 初始化帮助按钮矩形的位置
            rectHelp = new Rect(SCREEN_W - help.getWidth(), 250, SCREEN_W, 250 + help.getHeight());
            // 初始化退出按钮矩形位置
            rectExit = new Rect(SCREEN_W - exit.getWidth(), 400, SCREEN_W, 400 + exit.getHeight());
            // 初始化背景音乐矩形
            rectMusic = new Rect(soundOn.getWidth() + 50, SCREEN_H - 100,
                    soundOn.getWidth() + 50 + soundOn.getWidth(), SCREEN_H - 100 + soundOn.getHeight());
	        break;
	    // Type 5 raises the toggles to SCREEN_H - 150 and moves help and exit down to 400 and 500.
	    // rectHelp is still built even though onDraw never draws help for this type.
	    case 5:
            // 初始化音效矩形
            rectSetting = new Rect(30, SCREEN_H - 150, soundOn.getWidth() + 30,
                    SCREEN_H - 150 + soundOn.getHeight());
            // 初始化开始游戏按钮矩形的位置
            rectStart = new Rect(SCREEN_W - startGame.getWidth(), 10, SCREEN_W, startGame.getHeight() + 10);
            // 初始化帮助按钮矩形的位置
            rectHelp = new Rect(SCREEN_W - help.getWidth(), 400, SCREEN_W, 400 + help.getHeight());
            // 初始化退出按钮矩形位置
            rectExit = new Rect(SCREEN_W - exit.getWidth(), 500, SCREEN_W, 500 + exit.getHeight());
            // 初始化背景音乐矩形
            rectMusic = new Rect(soundOn.getWidth() + 50, SCREEN_H - 150,
                    soundOn.getWidth() + 50 + soundOn.getWidth(), SCREEN_H - 150 + soundOn.getHeight());
            break;
        default :
            break;
		}
	}

	/**
	 * Surface size changes are ignored. Bitmaps and rectangles keep the values chosen in the
	 * constructor from the activity's screen size.
	 */
	@Override
	// 实现surfaceChanged方法
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	// 实现surfaceCreated方法
	public void surfaceCreated(SurfaceHolder holder) {
		// 播放音乐
		if (pushBoxActivity.isMusic == 1) {
			// Background music starts only when isMusic is 1. Nothing in this view stops it. A new
			// draw thread is created on each surface creation because a started Thread cannot be
			// started again.
			pushBoxActivity.backgroundSound.start();
		}
		// 开始游戏刷帧业务线程
		welcomeViewDrawThread = new WelcomeViewDrawThread(this, this.getHolder());
		// 设置开始游戏刷帧业务线程标记
		welcomeViewDrawThread.setFlag(true);
		// 开始游戏刷帧业务线程
		welcomeViewDrawThread.start();
	}

	@Override
	// 实现surfaceDestroyed方法
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 设置游戏开始界面刷帧业务线程标记
		welcomeViewDrawThread.setFlag(false);
		// The flag is cleared first so the thread's loop can end, then join is retried after every
		// interruption. This method returns only once the draw thread has finished, before the
		// surface is released.
		boolean retry = true;
		while (retry) {
			try {
				welcomeViewDrawThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Only ACTION_DOWN is handled. The else-if chain tests sound, music, start, help and exit in
	 * that order, so where rectangles overlap the earlier button wins. Start and help respond only
	 * for types 2, 3 and 4, matching what onDraw shows, while exit and the toggles respond for
	 * every type.
	 */
	@Override
	// 触屏事件回调方法
	public boolean onTouchEvent(MotionEvent event) {
		// 如果按下
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得X坐标
			int x = (int) event.getX();
			// 获得Y坐标
			int y = (int) event.getY();

			// 音效按钮点击时
			if (rectSetting.contains(x, y)) {
				// 发送消息
			    pushBoxActivity.myHandler.sendEmptyMessage(10);
			} else if (rectMusic.contains(x, y)) {
                // Each button maps to its own message code on the activity's handler: sound 10,
                // music 12, start 8, help 3, exit 9. The toggles' on/off state changes only if the
                // handler updates isSound or isMusic.
                pushBoxActivity.myHandler.sendEmptyMessage(12);
			}
			// 开始游戏按钮点击
			else if ((pushBoxActivity.screenType == 2||pushBoxActivity.screenType == 3||
					pushBoxActivity.screenType == 4)&&rectStart.contains(x, y)) {
				pushBoxActivity.myHandler.sendEmptyMessage(8);
			}
			// 帮助按钮点击
			else if ((pushBoxActivity.screenType == 2||pushBoxActivity.screenType == 3||
					pushBoxActivity.screenType == 4)&&rectHelp.contains(x, y)) {
				// 如果在矩形方框内发送消息
				pushBoxActivity.myHandler.sendEmptyMessage(3);
			}

			// 退出
			else if (rectExit.contains(x, y)) {
				// 发送消息
				pushBoxActivity.myHandler.sendEmptyMessage(9);

			}
		}
		// The tap is not consumed here; the result is whatever the base class's onTouchEvent
		// returns.
		return super.onTouchEvent(event);
	}

}
