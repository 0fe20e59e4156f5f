/*
 * Five access modes; ordinals follow declaration order, starting with AUTO at 0.
 */
package com.bralelix.wakelockdetector.util;

public enum AccessMode {
	AUTO,
	SYSTEM,
	ROOT,
	ADB_TCP,
	PRIVILEGE
}
