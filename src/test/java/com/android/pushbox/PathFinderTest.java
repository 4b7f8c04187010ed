/*
 * Runs PathFinder on a fixed 6x6 grid with GameView.HIT as the blocked codes. It checks the
 * route's length and end points, and that each step moves one cell onto code 2 or 5.
 */
package com.android.pushbox;

import static org.junit.Assert.*;

import android.graphics.Point;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PathFinderTest {
	private final int[][] map = {
		{ 1, 1, 1, 1, 1, 1 },
		{ 1, 4, 2, 1, 2, 1 },
		{ 1, 2, 3, 1, 2, 1 },
		{ 1, 2, 2, 6, 5, 1 },
		{ 1, 2, 2, 2, 2, 1 },
		{ 1, 1, 1, 1, 0, 1 },
	};

	private List<Node> path(int r1, int c1, int r2, int c2) {
		return new PathFinder(map, GameView.HIT).searchPath(new Point(r1, c1), new Point(r2, c2));
	}

	@Test
	public void routeGoesAroundWallsAndBoxesByShortestSteps() {
		List<Node> path = path(1, 1, 1, 4);
		// (1,1) down to (4,1), across to (4,4), up to (1,4): 3 + 3 + 3 steps.
		assertEquals(10, path.size());
		assertEquals(new Point(1, 1), path.get(0)._pos);
		assertEquals(new Point(1, 4), path.get(9)._pos);
		for (int i = 1; i < path.size(); i++) {
			Point p = path.get(i - 1)._pos, q = path.get(i)._pos;
			assertEquals(1, Math.abs(p.x - q.x) + Math.abs(p.y - q.y));
			int code = map[q.x][q.y];
			assertTrue(code == 2 || code == 5);
		}
	}

	@Test
	public void unreachableEndGivesNull() {
		// JUnit builds a new instance for each test, so this change to map does not reach the
		// other test. With (4,4) closed, no route is expected.
		map[4][4] = 1;
		assertNull(path(1, 1, 1, 4));
	}

}
