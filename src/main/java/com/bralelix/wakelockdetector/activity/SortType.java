/*
 * The three orders the main list can be sorted by, chosen from the menu.
 */
package com.bralelix.wakelockdetector.activity;

public enum SortType {
	NAME,
	DURATION,
	GROUPED
}
