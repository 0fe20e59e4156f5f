/*
 * On each start, runs a MediumWidgetUpdater task that redraws the medium widget. The color, stroke
 * and size fields are filled in by that task, which reads them back while drawing.
 */
package com.bralelix.wakelockdetector.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MediumWidgetService extends Service {
	int greenColor;
    int redColor;
    float ringStrokeWidth;
    float arcStrokeWidth;
    float widgetSize;
    
    @Override
    public IBinder onBind(Intent intent) {
    return null;
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
    new MediumWidgetUpdater(this, this).execute();
    }

    
   
}
