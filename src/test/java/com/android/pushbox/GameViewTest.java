/*
 * Plays the game screen through real taps on board cells and checks moves, pushes, sounds, saved
 * progress and the dialogs that follow a cleared level. Each test opens its level through the
 * level list. tapCell then joins the move thread smt and idles the main looper, so the board,
 * moveNum and sounds are read only after a move has ended. One demo test runs the demo against the
 * real surface callbacks and polls for its end dialog. The other calls the demo thread's run
 * directly on the test thread.
 */
package com.android.pushbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GameViewTest extends GameTest {

	/** The taps that clear level 1: walk, push right, walk, push down, walk, push right, walk, push up, walk, push right. */
	static final int[][] LEVEL1 = { { 2, 1 }, { 2, 3 }, { 1, 3 }, { 4, 3 }, { 4, 2 }, { 4, 4 }, { 5, 4 }, { 3, 4 }, { 3, 3 }, { 3, 5 } };

	@Test
	public void tapWalksPenguinByShortestRoute() throws InterruptedException {
		openLevel(1);
		assertTrue(a.levelStartSound.isPlaying());
		// A free, reachable cell is walked to. From (6,2) to (2,1) the route is 4 + 1 = 5 steps,
		// so moveNum is 5, the left cell (6,2) reads 2 and (2,1) reads 4.
		tapCell(2, 1);
		assertEquals(5, a.moveNum);
		assertEquals(4, a.map[2][1]);
		assertEquals(2, a.map[6][2]);
		assertEquals(2, a.gameView.SpiritCurI);
		assertEquals(1, a.gameView.SpiritCurJ);
		assertTrue(a.footStepSound.isPlaying());
		assertFalse(a.pushBoxSound.isPlaying());
	}

	@Test
	public void wallBoxUnreachableOrBusyTapsDoNothing() throws InterruptedException {
		openLevel(4);
		GameView view = a.gameView;
		// None of these three cells starts a move: moveNum stays 0 and no move thread is created.
		tapCell(0, 3);
		tapCell(2, 3);
		tapCell(1, 2);
		assertEquals(0, a.moveNum);
		assertNull(view.smt);
		// touchCell does not wait, so the second tap lands while the first move is still running.
		// After the join, only one single-step move has been counted.
		touchCell(1, 6);
		touchCell(5, 5);
		view.smt.join();
		assertEquals(1, a.moveNum);
		// The next tap is three steps away, which raises moveNum from 1 to 4.
		tapCell(2, 4);
		assertEquals(4, a.moveNum);
	}

	@Test
	public void pushMovesBoxAndPlacedBoxComesOffTarget() throws InterruptedException {
		openLevel(4);
		assertEquals(6, a.map[2][3]);
		// The box on (2,3) is pushed left to (2,2). The penguin then stands on (2,3), and
		// CurSpiritFloor keeps the 5 that lay under it; stepping away writes that 5 back.
		tapCell(2, 4);
		tapCell(2, 2);
		assertEquals(3, a.moveNum);
		assertEquals(3, a.map[2][2]);
		assertEquals(4, a.map[2][3]);
		assertEquals(5, a.gameView.CurSpiritFloor);
		assertEquals(-1, a.successBox);
		assertTrue(a.pushBoxSound.isPlaying());
		tapCell(2, 4);
		assertEquals(5, a.map[2][3]);
	}

	@Test
	public void blockedLineFallsBackToWalking() throws InterruptedException {
		openLevel(1);
		// The box at (2,2) sits between the penguin and (2,5), so the tap walks round it. The box
		// stays, the penguin ends on (2,5), and no push sound plays.
		tapCell(2, 1);
		tapCell(2, 5);
		assertEquals(3, a.map[2][2]);
		assertEquals(4, a.map[2][5]);
		assertFalse(a.pushBoxSound.isPlaying());
	}

	@Test
	public void clearingLevel1OpensLevel2AndOffersIt() throws InterruptedException {
		// After the ten LEVEL1 taps, the last box rests on (3,5), which reads 6. level_info then
		// holds 1 for level 1, 2 for level 2 and still 0 for level 3.
		openLevel(1);
		for (int[] cell : LEVEL1) {
			tapCell(cell[0], cell[1]);
		}
		assertEquals(6, a.map[3][5]);
		assertTrue(a.successSound.isPlaying());
		assertTrue(a.winSound.isPlaying());
		int[] info = infoInDb();
		assertEquals(1, info[0]);
		assertEquals(2, info[1]);
		assertEquals(0, info[2]);
		assertEquals("恭喜您通过这关。不难吧？", shadowOf(dialog()).getTitle());
		click(OK);
		assertTrue(shown() instanceof GameView);
		assertEquals(2, a.CurLevel);
	}

	@Test
	public void clearingLevel45OpensLevel46AndExitGoesToWelcome() throws InterruptedException {
		openLevel(45);
		// As if every box had been placed: the win check follows the next move.
		a.successBox = a.totalBox;
		// Any move now ends the level. Level 45 is stored as 1 and level 46 as 2, and NO in the
		// dialog leaves for the welcome screen.
		tapCell(4, 2);
		int[] info = infoInDb();
		assertEquals(1, info[44]);
		assertEquals(2, info[45]);
		assertTrue(dialog().isShowing());
		click(NO);
		assertTrue(shown() instanceof WelcomeView);
	}

	@Test
	public void nextAfterLevel46IsLevel1() {
		openLevel(46);
		// Message 4 is sent straight to the handler to bring up the dialog without playing the
		// level. OK after level 46 wraps to level 1.
		a.myHandler.sendEmptyMessage(4);
		idle();
		click(OK);
		assertEquals(1, a.CurLevel);
		assertTrue(shown() instanceof GameView);
	}

	@Test
	public void toolbarRestartsExitsAndToggles() throws InterruptedException {
		openLevel(1);
		tapCell(5, 2);
		GameView view = a.gameView;
		List<Object> drawn = drawn(view);
		// The bar shows the level as two digits over the total, and the move count.
		assertTrue(drawn.contains("关卡: 01/46"));
		assertTrue(drawn.contains("移动: 1"));
		a.ADClick_LM = true;
		assertFalse(drawn(view).contains(null));
		// Bar taps at y 25 are tested here: x 160 turns sound off and x 215 turns music off. x 615
		// restarts with a new GameView holding MapList.map[0] and moveNum 0. x 775 goes to the
		// welcome screen.
		tap(160, 25);
		assertEquals(0, a.isSound);
		assertTrue(drawn(view).contains(view.soundOff));
		tap(215, 25);
		assertEquals(0, a.isMusic);
		assertFalse(a.backgroundSound.isPlaying());
		assertTrue(drawn(view).contains(view.musicOff));
		// The sounds of the first start and step have ended.
		a.levelStartSound.pause();
		a.footStepSound.pause();
		tap(615, 25);
		assertNotSame(view, a.gameView);
		assertEquals(0, a.moveNum);
		assertArrayEquals(MapList.map[0], a.map);
		// With sound off, neither the restart nor the next step starts its sound again.
		assertFalse(a.levelStartSound.isPlaying());
		tapCell(5, 2);
		assertFalse(a.footStepSound.isPlaying());
		tap(775, 25);
		assertTrue(shown() instanceof WelcomeView);
	}

	@Test
	public void demoPlaysLevel1ToTheEndAndReturnsToHelp() throws InterruptedException {
		int[] before = infoInDb();
		tap(720, 285);
		HelpView help = (HelpView) shown();
		tap(help.rectDemo.centerX(), help.rectDemo.centerY());
		GameView view = a.gameView;
		// surfaceCreated is called by hand so the view runs as it would on a shown surface.
		view.surfaceCreated(view.getHolder());
		AlertDialog dialog = null;
		// Polls up to 600 times at 100 ms, about a minute, idling the main looper each time so the
		// demo's messages are handled.
		for (int i = 0; i < 600 && dialog == null; i++) {
			Thread.sleep(100);
			idle();
			dialog = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
		}
		assertEquals("Demo 结束", shadowOf(dialog).getTitle());
		// The demo leaves the last box on (3,5), as the manual play does, yet level_info is
		// unchanged afterwards.
		assertEquals(6, a.map[3][5]);
		click(OK);
		view.surfaceDestroyed(view.getHolder());
		assertTrue(shown() instanceof HelpView);
		assertFalse(a.demoflag);
		assertArrayEquals(before, infoInDb());
	}

	@Test
	public void level2DemoSendsOneTouchPerSignal() {
		a.CurLevel = 2;
		a.demoflag = true;
		a.demoStepNo = 13;
		List<Integer> touched = new ArrayList<Integer>();
		DemoViewThread[] demo = new DemoViewThread[1];
		GameView view = new GameView(a) {
			@Override
			public void onTouchEventDemo(int x, int y) {
				touched.add(a.demoStepNo);
				// The move ends and signals again before this pass is over; the pass is the last.
				a.demonextstep = true;
				demo[0].setFlag(false);
			}
		};
		demo[0] = new DemoViewThread(view, view.getHolder());
		// run is called on the test thread, not started, so the touch and the flag change happen
		// inside its single pass.
		demo[0].run();
		assertEquals(Arrays.asList(13), touched);
	}
}
