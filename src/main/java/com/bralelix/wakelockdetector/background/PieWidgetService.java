/*
 * On each start, launches a PieWidgetUpdater task with the application context; onBind returns
 * null, so the service cannot be bound.
 */
package com.bralelix.wakelockdetector.background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PieWidgetService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
    return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	new PieWidgetUpdater(this, getApplicationContext()).execute();
    }
}
