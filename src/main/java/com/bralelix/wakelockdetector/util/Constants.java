/*
 * Holds the default level, taken from FlavorCode.LEVEL.
 */
package com.bralelix.wakelockdetector.util;

public final class Constants {

	public static final int DEFAULT_LEVEL = FlavorCode.LEVEL;
}
