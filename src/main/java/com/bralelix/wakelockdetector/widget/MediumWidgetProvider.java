/*
 * Widget provider that redraws through MediumWidgetService; scheduling and touch handling come
 * from WidgetProvider.
 */
package com.bralelix.wakelockdetector.widget;

import com.bralelix.wakelockdetector.background.MediumWidgetService;

public class MediumWidgetProvider extends WidgetProvider {

    public MediumWidgetProvider() {
        super(MediumWidgetService.class);
    }
}
