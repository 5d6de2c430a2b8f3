/*
 * A shared claim on which transform the current touch gesture drives.
 */
package com.pelvalia.player.fragments;

enum TouchTarget {
	SCALE, ROTATE, MOVE, SHOVE, POI;
}
