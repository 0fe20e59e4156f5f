/*
 * Receives the loaded per-app stats list, which may be null, together with its totals once a
 * background load ends.
 */
package com.bralelix.wakelockdetector.background;

import com.bralelix.wakelockdetector.core.StatsTotals;
import com.bralelix.wakelockdetector.model.AppStats;

import java.util.List;

public interface LoadCallback {
	
	void onStatsLoaded(List<AppStats> stats,StatsTotals summary);
	
}
