/*
 * Fills the small widget off the main thread with the awake percentage and the first app's label,
 * time and icon, then onPostExecute posts the views to every SmallWidgetProvider instance. The
 * apps arrive sorted by WidgetStats, so index 0 is the first one in its order.
 */
package com.bralelix.wakelockdetector.background;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.bralelix.wakelockdetector.b.PreferenceStore;
import com.bralelix.wakelockdetector.core.PackageLookup;
import com.bralelix.wakelockdetector.model.AppStats;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.widget.SmallWidgetProvider;
import com.bralelix.wakelockdetector.widget.WidgetProvider;

/**
 * Draws the small widget: the awake share and the app that kept the phone awake longest
 */
final class SmallWidgetUpdater extends AsyncTask {

    final Context context;

    /**
     * The service argument is not kept; only the context is used.
     */
    SmallWidgetUpdater(SmallWidgetService service, Context context) {
        super();
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_small);
        PreferenceStore prefs = new PreferenceStore(context);
        if (WidgetStats.canShow(context, prefs, views)) {
            WidgetStats read = WidgetStats.read(context, prefs);
            views.setTextViewText(R.id.txtAwake, context.getString(R.string.total_stats_awake) + " "
                    + (int) read.summary.awakePercent + "%");
            // With no app rows, the top-app views keep whatever the layout gives them.
            if (read.stats.size() > 0) {
                AppStats top = read.stats.get(0);
                views.setTextViewText(R.id.txtTopApp, top.label + " " + PackageLookup.formatTime(top.totalTime));
                if (top.icon != null) {
                    // RemoteViews cannot carry a Drawable, so the icon is drawn into a 48×48
                    // bitmap, with setBounds making it fill that size.
                    Bitmap bmp = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                    top.icon.setBounds(0, 0, 48, 48);
                    top.icon.draw(new Canvas(bmp));
                    views.setImageViewBitmap(R.id.imgTopApp, bmp);
                }
            }
            views.setOnClickPendingIntent(R.id.layout_main, WidgetProvider.touchIntent(context, SmallWidgetProvider.class));
        }
        return views;
    }

    @Override
    protected final void onPostExecute(Object result) {
        AppWidgetManager.getInstance(context).updateAppWidget(
                new ComponentName(context, SmallWidgetProvider.class), (RemoteViews) result);
    }
}
