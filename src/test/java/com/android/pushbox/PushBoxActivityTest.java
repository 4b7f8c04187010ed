/*
 * Checks the activity as a whole: screen setup for each display size chosen with @Config,
 * level_info and levelValue on a first and a second start, sounds, the welcome, help and exit
 * flows, the back key, ads and pausing. The class default of 800x480 gives type 3 and a 50-pixel
 * bar. 480x320 gives type 2 with 30, 854x480 gives type 4, 960x640 type 5 and 640x360 type 6.
 */
package com.android.pushbox;

import static org.junit.Assert.*;

import android.view.WindowManager;

import com.guohead.sdk.GuoheAdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class PushBoxActivityTest extends GameTest {

	@Test
	public void startShowsWelcomeScreen() {
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(3, a.screenType);
		assertEquals(50, a.BarHeight);
		assertEquals(46, a.TotalLevel);
		// A first start fills 46 rows, with 2 for level 1 and 0 for the rest, and the background
		// music loops.
		int[] info = infoInDb();
		assertEquals(46, info.length);
		assertEquals(2, info[0]);
		assertEquals(0, info[45]);
		assertEquals(2, a.levelValue[0]);
		assertNotNull(a.pushBoxSound);
		assertNotNull(a.footStepSound);
		assertNotNull(a.winSound);
		assertNotNull(a.levelStartSound);
		assertNotNull(a.successSound);
		assertTrue(a.backgroundSound.isPlaying());
		assertTrue(a.backgroundSound.isLooping());
		WelcomeView welcome = (WelcomeView) shown();
		assertTrue(drawn(welcome).contains(welcome.startGame));
	}

	@Test
	public void startReadsSavedProgress() {
		a.updateData(a.myHelper, 5, 1);
		// A second activity reads the same database: the 1 stored for level 5 shows at index 4,
		// while level 6 stays 0.
		PushBoxActivity again = Robolectric.buildActivity(PushBoxActivity.class).setup().get();
		assertEquals(1, again.levelValue[4]);
		assertEquals(0, again.levelValue[5]);
	}

	@Test
	@Config(qualifiers = "w480dp-h320dp-land-mdpi")
	public void smallScreenPlaysOn35PixelTiles() throws InterruptedException {
		assertEquals(2, a.screenType);
		assertEquals(30, a.BarHeight);
		// On the small screen the level list button answers at x 450 and tiles are 35 pixels, yet
		// one tapped cell still counts one move.
		tap(450, 25);
		assertTrue(shown() instanceof LevelView);
		LevelView list = a.levelView;
		tap(list.initX + 10, list.initY + 10);
		assertEquals(35, a.PictureSize);
		tapCell(6, 3);
		assertEquals(1, a.moveNum);
	}

	@Test
	@Config(qualifiers = "w854dp-h480dp-land-mdpi")
	public void wideScreenIsType4() {
		assertEquals(4, a.screenType);
		assertEquals(50, a.BarHeight);
	}

	@Test
	@Config(qualifiers = "w960dp-h640dp-land-mdpi")
	public void type5ShowsNoticeWithoutStartOrHelp() {
		assertEquals(5, a.screenType);
		WelcomeView welcome = (WelcomeView) shown();
		assertTrue(drawn(welcome).contains("该版本不支持M9手机，另有M9版本可供下载"));
		assertFalse(drawn(welcome).contains(welcome.startGame));
		// Type 5 draws its notice instead of the start button, and taps on start and help leave
		// the welcome screen shown.
		tap(welcome.rectStart.centerX(), welcome.rectStart.centerY());
		tap(welcome.rectHelp.centerX(), welcome.rectHelp.centerY());
		assertSame(welcome, shown());
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-mdpi")
	public void otherSizesShowNoticeAndIgnoreStartAndHelp() {
		assertEquals(6, a.screenType);
		WelcomeView welcome = (WelcomeView) shown();
		assertTrue(drawn(welcome).contains("很抱歉，目前该游戏尚不支持您手机的分辨率，我们会继续努力给您带来良好的游戏体验。"));
		tap(welcome.rectStart.centerX(), welcome.rectStart.centerY());
		tap(welcome.rectHelp.centerX(), welcome.rectHelp.centerY());
		assertSame(welcome, shown());
		// Type 6 also ignores start and help, but its settings area still turns sound off.
		tap(welcome.rectSetting.centerX(), welcome.rectSetting.centerY());
		assertEquals(0, a.isSound);
	}

	@Test
	public void welcomeTogglesSoundAndMusic() {
		WelcomeView welcome = (WelcomeView) shown();
		// Welcome toggles sit at y 405, with sound at x 55 and music at x 125. A second tap turns
		// each back on, and for music that restarts playback.
		tap(55, 405);
		assertEquals(0, a.isSound);
		assertTrue(drawn(welcome).contains(welcome.soundOff));
		tap(125, 405);
		assertEquals(0, a.isMusic);
		assertFalse(a.backgroundSound.isPlaying());
		assertTrue(drawn(welcome).contains(welcome.musicOff));
		tap(125, 405);
		assertTrue(a.backgroundSound.isPlaying());
		tap(55, 405);
		assertTrue(drawn(welcome).contains(welcome.soundOn));
	}

	@Test
	public void welcomeButtonsOpenScreensAndExitAsks() {
		// The right-hand welcome buttons are at x 720: y 45 opens the list, y 285 opens help and y
		// 435 asks to exit. NO closes that dialog and stays on welcome.
		tap(720, 45);
		assertTrue(shown() instanceof LevelView);
		back();
		tap(720, 285);
		assertTrue(shown() instanceof HelpView);
		back();
		tap(720, 435);
		assertEquals("提示", shadowTitle());
		click(NO);
		assertFalse(dialog().isShowing());
		assertTrue(shown() instanceof WelcomeView);
	}

	@Test
	public void helpBackAndDemo() {
		tap(720, 285);
		HelpView help = (HelpView) shown();
		assertTrue(drawn(help).contains("游戏说明:"));
		tap(help.rectReturn.centerX(), help.rectReturn.centerY());
		assertTrue(shown() instanceof WelcomeView);
		tap(720, 285);
		help = (HelpView) shown();
		tap(help.rectDemo.centerX(), help.rectDemo.centerY());
		assertTrue(shown() instanceof GameView);
		assertTrue(a.demoflag);
		assertEquals(1, a.CurLevel);
	}

	@Test
	public void backKeyGoesUpOneScreen() {
		// Back on welcome asks to quit. From a level it goes to the list, then to welcome. From a
		// demo it clears demoflag and returns to help.
		back();
		assertEquals("确实要退出游戏吗？", org.robolectric.Shadows.shadowOf(dialog()).getMessage());
		click(NO);
		openLevel(1);
		assertTrue(shown() instanceof GameView);
		back();
		assertTrue(shown() instanceof LevelView);
		back();
		assertTrue(shown() instanceof WelcomeView);
		tap(720, 285);
		HelpView help = (HelpView) shown();
		tap(help.rectDemo.centerX(), help.rectDemo.centerY());
		back();
		assertTrue(shown() instanceof HelpView);
		assertFalse(a.demoflag);
		back();
		assertTrue(shown() instanceof WelcomeView);
	}

	@Test
	public void adsFromLevel3AndSdkLifecycle() {
		// The id handed to AdManager.init is kept in appId.
		assertEquals("YOUR_YOUMI_APP_ID", net.youmi.android.AdManager.appId);
		// Level 2 adds no ad view. From level 3 a second child joins the screen, and destroying
		// the activity passes it to GuoheAdManager.finish.
		openLevel(2);
		assertEquals(1, content().getChildCount());
		back();
		back();
		openLevel(3);
		assertEquals(2, content().getChildCount());
		Object ad = content().getChildAt(1);
		assertTrue(ad instanceof net.youmi.android.AdView || ad instanceof com.l.adlib_android.AdView);
		controller.pause().stop().destroy();
		assertSame(a, GuoheAdManager.finished);
	}

	@Test
	public void leavingTheAppPausesMusic() {
		// Pausing the activity stops the background music.
		controller.pause();
		assertFalse(a.backgroundSound.isPlaying());
	}

	private android.view.ViewGroup content() {
		return a.findViewById(android.R.id.content);
	}

	private String shadowTitle() {
		return String.valueOf(org.robolectric.Shadows.shadowOf(dialog()).getTitle());
	}
}
