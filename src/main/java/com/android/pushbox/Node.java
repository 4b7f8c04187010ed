package com.android.pushbox;

import android.graphics.Point;

/**
 * One cell of a PathFinder search: its place (row, column), the steps from the start, the
 * estimate to the end, and the cell it was reached from.
 */
public class Node {
	Point _pos;
	int _costFromStart;
	int _costToObject;
	Node _parentNode;

	Node(Point pos) {
		_pos = pos;
	}
}
