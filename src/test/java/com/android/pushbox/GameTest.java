package com.android.pushbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the game at 800x480 (type 3) and plays it as the device would hand it taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest {
	ActivityController<PushBoxActivity> controller;
	PushBoxActivity a;

	@Before
	public void launch() {
		// The host's media: every sound lasts ten minutes, so a started one is still playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(PushBoxActivity.class).setup();
		a = controller.get();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	View shown() {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A finger press on the screen, handed in through the window as on a device. */
	void tap(int x, int y) {
		a.getWindow().getDecorView().dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
	}

	void back() {
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		idle();
	}

	void touchCell(int row, int column) {
		GameView view = a.gameView;
		int size = a.PictureSize;
		tap(view.initX + size * column + size / 2, view.initY + a.BarHeight + size * row + size / 2);
	}

	/** Taps a board cell and waits for the move it starts to end. */
	void tapCell(int row, int column) throws InterruptedException {
		touchCell(row, column);
		if (a.gameView.smt != null) {
			a.gameView.smt.join();
		}
		idle();
	}

	/** Opens level n from the welcome screen through the level list, unlocking it first. */
	void openLevel(int n) {
		if (a.levelValue[n - 1] == 0) {
			a.updateData(a.myHelper, n, 2);
		}
		tap(720, 45);
		LevelView list = a.levelView;
		int i = n - 1;
		tap(list.initX + (i % 8) * (list.levelPicSize + list.columnMargin) + 25,
				list.initY + (i / 8) * (list.levelPicSize + list.rowMargin) + 25);
	}

	int[] infoInDb() {
		SQLiteDatabase db = a.myHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select info from level_info order by level", null);
		int[] info = new int[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			info[i] = c.getInt(0);
		}
		c.close();
		db.close();
		return info;
	}

	AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	void click(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Runs a screen's onDraw and keeps what it drew: bitmaps with their places, and texts. */
	static List<Object> drawn(View view) {
		List<Object> drawn = new ArrayList<Object>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(bitmap);
				drawn.add(bitmap + "@" + (int) left + "," + (int) top);
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		};
		if (view instanceof WelcomeView) ((WelcomeView) view).onDraw(canvas);
		if (view instanceof LevelView) ((LevelView) view).onDraw(canvas);
		if (view instanceof HelpView) ((HelpView) view).onDraw(canvas);
		if (view instanceof GameView) ((GameView) view).onDraw(canvas);
		return drawn;
	}

	static final int OK = DialogInterface.BUTTON_POSITIVE;
	static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
