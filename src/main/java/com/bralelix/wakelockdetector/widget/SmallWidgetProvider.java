/*
 * Widget provider that redraws through SmallWidgetService; scheduling and touch handling come from
 * WidgetProvider.
 */
package com.bralelix.wakelockdetector.widget;

import com.bralelix.wakelockdetector.background.SmallWidgetService;

public class SmallWidgetProvider extends WidgetProvider {

    public SmallWidgetProvider() {
        super(SmallWidgetService.class);
    }
}
