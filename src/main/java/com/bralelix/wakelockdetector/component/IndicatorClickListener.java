/*
 * Handles a tap on an indicator dot: it reads the page index stored in the dot's tag and moves the
 * indicator's pager to that page.
 */
package com.bralelix.wakelockdetector.component;

import android.view.View;

final class IndicatorClickListener implements View.OnClickListener {

	final SimpleViewPagerIndicator indicator;

	IndicatorClickListener(SimpleViewPagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public final void onClick(View v) {
		int pos = (Integer) v.getTag();
		indicator.pager.setCurrentItem(pos);
	}

}
