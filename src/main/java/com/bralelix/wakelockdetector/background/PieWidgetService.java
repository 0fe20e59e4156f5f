package com.bralelix.wakelockdetector.background;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PieWidgetService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
    return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	Context con = this.getApplicationContext();
    	new PieWidgetUpdater(this,con).execute();
    }
}
