package com.bralelix.wakelockdetector.util;

public final class FlavorCode {

	/**
	 * LEVEL is a constant, so checks against it are fixed when compiled.
	 */
	public static final int NO_ROOT = 0;
	public static final int UNLOCKED = 1;
	public static final int MORE_FEATURES = 2;

	// the flavour of this build
	public static final int LEVEL = NO_ROOT;
}
