/*
 * Widget provider that redraws through PieWidgetService; scheduling and touch handling come from
 * WidgetProvider.
 */
package com.bralelix.wakelockdetector.widget;

import com.bralelix.wakelockdetector.background.PieWidgetService;

public class PieWidgetProvider extends WidgetProvider {

    public PieWidgetProvider() {
        super(PieWidgetService.class);
    }
}
