/*
 * Base provider for the widget sizes, where each subclass passes in the service that redraws it. A
 * system update and the custom broadcast both start that service and re-arm a repeating alarm. The
 * alarm's PendingIntent sends the custom broadcast back to the same subclass, so updates keep
 * recurring without another system update.
 */
package com.bralelix.wakelockdetector.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.b.PreferenceStore;

/**
 * A widget's provider: starts the widget's service on an update and on WLD_WIDGET_UPDATE,
 * and again every pref_widget_update_freq minutes
 */
public class WidgetProvider extends AppWidgetProvider {

    /**
     * The service class started on every update.
     */
    private final Class<?> service;

    WidgetProvider(Class<?> service) {
        this.service = service;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        update(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("WLD_WIDGET_UPDATE".equals(intent.getAction())) {
            update(context);
        } else {
            // Other actions go to AppWidgetProvider, which dispatches them to onUpdate and its
            // other callbacks.
            super.onReceive(context, intent);
        }
    }

    private void update(Context context) {
        context.startService(new Intent(context, service));
        // The setting is in minutes with a default of 30, giving 30 * 60000 = 1,800,000 ms; the
        // long literal keeps large settings from overflowing int.
        long period = new PreferenceStore(context).getInt("pref_widget_update_freq", 30) * 60000L;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, and an alarm set with an equal PendingIntent
        // replaces the earlier one instead of adding another.
        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + period, period,
                updateIntent(context, getClass()));
    }

    // a touch on a widget refreshes it where pref_widget_update_ontouch is set, else opens the main screen
    public static PendingIntent touchIntent(Context context, Class<?> provider) {
        if (new PreferenceStore(context).getBoolean("pref_widget_update_ontouch", false)) {
            return updateIntent(context, provider);
        }
        // Opens the main screen with request code 0 and no flags.
        return PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
    }

    private static PendingIntent updateIntent(Context context, Class<?> provider) {
        Intent intent = new Intent(context, provider);
        intent.setAction("WLD_WIDGET_UPDATE");
        // Request code 0 and a fixed action mean each call for one provider yields an equal
        // PendingIntent, which is what lets a new alarm replace the old one.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
