/*
 * Checks the level list screen against progress written with updateData: its tiles, lock and check
 * marks, taps on tiles, and the reset button. Tiles sit on the grid openLevel uses, eight per row.
 */
package com.android.pushbox;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class LevelViewTest extends GameTest {

	/**
	 * Counts lock bitmaps by identity among everything onDraw drew.
	 */
	private int locks(List<Object> drawn, LevelView list) {
		int locks = 0;
		for (Object o : drawn) {
			if (o == list.lock) locks++;
		}
		return locks;
	}

	/**
	 * Builds the text drawn() records for a bitmap placed offset pixels into a level's tile. For
	 * example, level 10 is index 9, which puts it in column 1 and row 1.
	 */
	private String at(Object bitmap, LevelView list, int level, int offset) {
		int i = level - 1;
		return bitmap + "@" + (list.initX + (i % 8) * (list.levelPicSize + list.columnMargin) + offset) + ","
				+ (list.initY + (i / 8) * (list.levelPicSize + list.rowMargin) + offset);
	}

	@Test
	public void showsTilesWithLocksAndChecksFromDb() {
		// Level 1 stored as 1 and level 2 as 2 leave levels 3 to 46 locked. That gives 44 locks,
		// and a check only on level 1.
		a.updateData(a.myHelper, 1, 1);
		a.updateData(a.myHelper, 2, 2);
		tap(720, 45);
		LevelView list = (LevelView) shown();
		List<Object> drawn = drawn(list);
		for (int level = 1; level <= 46; level++) {
			assertTrue(drawn.contains(at(list.levelIndex[level - 1], list, level, 0)));
		}
		assertTrue(drawn.contains(at(list.check, list, 1, 25)));
		assertFalse(drawn.contains(at(list.lock, list, 2, 25)));
		assertFalse(drawn.contains(at(list.check, list, 2, 25)));
		assertTrue(drawn.contains(at(list.lock, list, 3, 25)));
		assertEquals(44, locks(drawn, list));
	}

	@Test
	public void tappingOpenLevelStartsItAndLockedDoesNothing() {
		a.updateData(a.myHelper, 1, 1);
		a.updateData(a.myHelper, 2, 2);
		tap(720, 45);
		LevelView list = (LevelView) shown();
		// The third tile, two columns in at 80 pixels each, is locked, so the tap leaves the list
		// shown.
		tap(list.initX + 2 * 80 + 25, list.initY + 25);
		assertSame(list, shown());
		tap(list.initX + 25, list.initY + 25);
		assertTrue(shown() instanceof GameView);
		assertEquals(1, a.CurLevel);
		back();
		tap(list.initX + 80 + 25, list.initY + 25);
		assertEquals(2, a.CurLevel);
	}

	@Test
	public void resetPutsAllProgressBackToLevel1() {
		for (int level = 1; level <= 10; level++) {
			a.updateData(a.myHelper, level, 1);
		}
		tap(720, 45);
		LevelView list = (LevelView) shown();
		assertEquals(1, a.levelValue[9]);
		// Reset stores 2 for level 1 and 0 for every other level, in the database and in
		// levelValue alike, so 45 tiles show locks.
		tap(list.rectReset.centerX(), list.rectReset.centerY());
		int[] info = infoInDb();
		assertEquals(46, info.length);
		assertEquals(2, info[0]);
		for (int i = 1; i < 46; i++) {
			assertEquals(0, info[i]);
			assertEquals(0, a.levelValue[i]);
		}
		assertEquals(45, locks(drawn(list), list));
	}
}
