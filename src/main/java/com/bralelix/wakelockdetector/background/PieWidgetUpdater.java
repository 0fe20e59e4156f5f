/*
 * Builds the pie widget's picture off the main thread and posts it to every pie widget.
 * doInBackground asks WidgetStats whether widgets may show; if so it reads the stats, draws a
 * 100×100 grey circle, paints one coloured slice per leading app (five at most), then sets the
 * picture and the touch action. Otherwise only the purchase click set by canShow remains.
 * onPostExecute runs on the main thread and hands the views to AppWidgetManager for all
 * PieWidgetProvider instances.
 */
package com.bralelix.wakelockdetector.background;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.bralelix.wakelockdetector.b.PreferenceStore;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.widget.PieWidgetProvider;
import com.bralelix.wakelockdetector.widget.WidgetProvider;

/**
 * Draws the pie widget: the top apps' shares of the awake time
 */
final class PieWidgetUpdater extends AsyncTask {

    /**
     * One colour per slice; the array's length caps the number of slices.
     */
    static final int[] COLORS = { Color.RED, Color.rgb(255, 140, 0), Color.YELLOW, Color.GREEN, Color.BLUE };
    final Context context;

    /**
     * The service argument is not kept; only the context is used.
     */
    PieWidgetUpdater(PieWidgetService service, Context context) {
        super();
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_pie);
        PreferenceStore prefs = new PreferenceStore(context);
        if (WidgetStats.canShow(context, prefs, views)) {
            WidgetStats read = WidgetStats.read(context, prefs);
            Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            RectF oval = new RectF(0, 0, 100, 100);
            // the awake time of the other apps and the system
            paint.setColor(Color.LTGRAY);
            canvas.drawOval(oval, paint);
            // Canvas angles run clockwise from 3 o'clock, so -90 starts the first slice at 12
            // o'clock.
            float start = -90;
            // The loop does not run when totalMillis is 0, so there is no division by zero.
            for (int i = 0; i < Math.min(COLORS.length, read.stats.size()) && read.summary.totalMillis > 0; i++) {
                // Example: 2500 ms of a 10000 ms total gives 90°; the cap stops the slices at
                // 270°, one full turn from -90, so if 300° are already drawn the next slice gets
                // at most 60°.
                float sweep = Math.min(360f * read.stats.get(i).totalTime / read.summary.totalMillis, 270 - start);
                paint.setColor(COLORS[i]);
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
            views.setImageViewBitmap(R.id.imgPie, bmp);
            views.setOnClickPendingIntent(R.id.layout_main, WidgetProvider.touchIntent(context, PieWidgetProvider.class));
        }
        return views;
    }

    @Override
    protected final void onPostExecute(Object result) {
        AppWidgetManager.getInstance(context).updateAppWidget(
                new ComponentName(context, PieWidgetProvider.class), (RemoteViews) result);
    }
}
