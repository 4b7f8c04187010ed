package com.android.pushbox;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A* search on a level grid. Points are (row, column); a cell whose code is in hit cannot be
 * entered. Steps go up, down, left or right and each costs 1.
 */
public class PathFinder {
	private static final int[][] STEPS = { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } };
	private int[][] map;
	private int[] hit;

	public PathFinder(int[][] map, int[] hit) {
		this.map = map;
		this.hit = hit;
	}

	/**
	 * Returns the Nodes from start to end, both included, along a shortest route, or null when
	 * end cannot be reached.
	 */
	public List<Node> searchPath(Point start, Point end) {
		List<Node> open = new ArrayList<Node>();
		boolean[][] closed = new boolean[map.length][map[0].length];
		Node first = new Node(start);
		first._costToObject = distance(start, end);
		open.add(first);
		while (!open.isEmpty()) {
			Node node = open.get(0);
			for (Node n : open) {
				if (n._costFromStart + n._costToObject < node._costFromStart + node._costToObject) {
					node = n;
				}
			}
			open.remove(node);
			if (node._pos.equals(end)) {
				return makePath(node);
			}
			closed[node._pos.x][node._pos.y] = true;
			for (int[] step : STEPS) {
				Point pos = new Point(node._pos.x + step[0], node._pos.y + step[1]);
				if (!canEnter(pos) || closed[pos.x][pos.y]) {
					continue;
				}
				Node next = null;
				for (Node n : open) {
					if (n._pos.equals(pos)) {
						next = n;
					}
				}
				if (next == null) {
					next = new Node(pos);
					next._costToObject = distance(pos, end);
					open.add(next);
				} else if (next._costFromStart <= node._costFromStart + 1) {
					continue;
				}
				next._costFromStart = node._costFromStart + 1;
				next._parentNode = node;
			}
		}
		return null;
	}

	private boolean canEnter(Point pos) {
		if (pos.x < 0 || pos.x >= map.length || pos.y < 0 || pos.y >= map[pos.x].length) {
			return false;
		}
		for (int code : hit) {
			if (map[pos.x][pos.y] == code) {
				return false;
			}
		}
		return true;
	}

	private static int distance(Point a, Point b) {
		return Math.abs(a.x - b.x) + Math.abs(a.y - b.y);
	}

	private static List<Node> makePath(Node node) {
		LinkedList<Node> path = new LinkedList<Node>();
		for (; node != null; node = node._parentNode) {
			path.addFirst(node);
		}
		return path;
	}
}
