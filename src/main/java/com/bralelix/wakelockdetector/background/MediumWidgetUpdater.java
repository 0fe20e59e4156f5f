/*
 * Draws the medium home-screen widget off the main thread and then pushes it to the home screen.
 * doInBackground first stores colors, stroke widths and widget size on the owning service. If
 * WidgetStats.canShow allows, it renders one round bitmap per app for up to eleven image slots: a
 * dark disc, the app icon clipped to a circle, a full green ring, and a red arc whose sweep is the
 * app's share of total time. It then wires click intents, and onPostExecute sends the RemoteViews
 * to every instance of MediumWidgetProvider.
 */
package com.bralelix.wakelockdetector.background;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.bralelix.wakelockdetector.b.PreferenceStore;
import com.bralelix.wakelockdetector.core.StatsTotals;
import com.bralelix.wakelockdetector.model.AppStats;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.widget.MediumWidgetProvider;
import com.bralelix.wakelockdetector.widget.WidgetProvider;

import java.util.List;

final class MediumWidgetUpdater extends AsyncTask {
	
	final Context context;
	final MediumWidgetService service;
	
    MediumWidgetUpdater(MediumWidgetService service, Context context)
    {
    	super();
    	this.service = service;
    	this.context = context;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Resources res = context.getResources();
        
        // These values are written onto the service, and the drawing code below reads them from
        // there; 6 dip becomes 12 px on a density-2 screen.
        service.greenColor = Color.argb(200, 40, 240, 30);
        service.redColor = Color.argb( 200, 220, 50, 40);
        service.ringStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, res.getDisplayMetrics());
        service.arcStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, res.getDisplayMetrics());
        service.widgetSize = res.getDimension(R.dimen.medium_widget_height);
        // Eleven slots, filled in this order by the loop below, so the first stats entry lands in
        // img_00.
        int[] resIds = new int[] { R.id.img_00, R.id.img_01, R.id.img_02, R.id.img_03, R.id.img_04, R.id.img_05,
                R.id.img_10, R.id.img_11, R.id.img_12, R.id.img_13, R.id.img_14 };

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_medium);

        PreferenceStore prefs = new PreferenceStore(context);
        if (WidgetStats.canShow(context, prefs, views)) {
            WidgetStats read = WidgetStats.read(context, prefs);
            List<AppStats> stats = read.stats;
            StatsTotals summary = read.summary;

                    // Every slot is hidden first. Only slots with a matching entry, the first
                    // min(11, size), become visible again, so stale images left from a longer list
                    // disappear.
                    for (int j = 0; j < 11; j++) {
                        views.setViewVisibility(resIds[j], View.INVISIBLE);
                        if (j >= stats.size()) continue;
                        views.setViewVisibility(resIds[j], View.VISIBLE);
                        AppStats entry = stats.get(j);

                        // Entries without an icon get a placeholder, which is stored on the entry
                        // itself.
                        if (entry.icon == null) {
                            entry.icon = res.getDrawable(R.drawable.img_noicon);
                        }

                        float phoneTime = summary.totalMillis;
                        float appTime = entry.totalTime;
                        // Share of total time in percent: an app with 900,000 ms out of 3,600,000
                        // ms gives 25.
                        float percent = appTime/phoneTime*100;


                        int width = (int) service.widgetSize, height = (int) service.widgetSize;
                        // create a bitmap
                        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                        Path circle = new Path();
                        // A circle centred in the bitmap with radius half the height, computed
                        // with integer division, so a 101 px bitmap gets radius 50.
                        circle.addCircle(width / 2, height / 2, height / 2, Path.Direction.CCW);
                        // initialize the canvas
                        // that the bitmap will save
                        Canvas canvas = new Canvas(bmp);

                        Paint paint = new Paint();
                        paint.setColor(service.redColor);
                        paint.setStrokeCap(Paint.Cap.ROUND);
                        paint.setStrokeWidth(service.arcStrokeWidth);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAntiAlias(true);
                        Paint ringPainter = new Paint();
                        ringPainter.setColor(service.greenColor);
                        ringPainter.setStrokeWidth(service.ringStrokeWidth);
                        ringPainter.setStyle(Paint.Style.STROKE);
                        ringPainter.setAntiAlias(true);
                        Paint colorPainter = new Paint();
                        colorPainter.setColor(Color.argb(120, 10, 10, 10));
                        colorPainter.setStyle(Paint.Style.FILL);
                        colorPainter.setAntiAlias(true);

                        Path path = new Path();
                        Path ringPath = new Path();
                        Path backgroundPath = new Path();
                        RectF drawRect = new RectF();
                        // Insetting the arc bounds by half the ring stroke keeps the stroked ring
                        // fully inside the bitmap instead of losing its outer half.
                        drawRect.left = service.ringStrokeWidth / 2;
                        drawRect.right = width - drawRect.left;
                        drawRect.top = service.ringStrokeWidth / 2;
                        drawRect.bottom = height - drawRect.top;

                        backgroundPath.addArc(drawRect, 0f, 360);
                        // A translucent dark fill that sits under everything else.
                        canvas.drawPath(backgroundPath, colorPainter);

                        //clip the canvas to a circle
                        canvas.save();
                        // Clipping to the circle makes the icon, inset by the arc stroke width on
                        // each side, show as a round picture. The save and restore calls limit
                        // this clip to the icon alone.
                        canvas.clipPath(circle);
                        entry.icon.setBounds((int) service.arcStrokeWidth, (int) service.arcStrokeWidth, (int) (width -
                                service.arcStrokeWidth), (int) (height -
                                service.arcStrokeWidth));
                        entry.icon.draw(canvas);
                        canvas.restore();

                        ringPath.addArc(drawRect, 0f, 360);
                        canvas.drawPath(ringPath, ringPainter);


                        // slice
                        path.addArc(drawRect, -90, (percent / 100) * 360);
                        // The slice starts at -90 degrees, the top, and sweeps clockwise by the
                        // app's share of 360: 25 percent gives 90 degrees, ending at the right
                        // side.
                        canvas.drawPath(path, paint);

                        views.setImageViewBitmap(resIds[j], bmp);
                    }
                    // Tapping img_15 broadcasts WLD_WIDGET_UPDATE to MediumWidgetProvider; with
                    // request code 0 and flags 0, repeated updates get the same PendingIntent.
                    Intent intent = new Intent(context, MediumWidgetProvider.class);
                    intent.setAction("WLD_WIDGET_UPDATE");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

                    views.setOnClickPendingIntent(R.id.img_15, pendingIntent);
            //Show main activity on clicking the widget area
            views.setOnClickPendingIntent(R.id.layout_main, WidgetProvider.touchIntent(context, MediumWidgetProvider.class));
        }
        // When canShow is false, the views go out without any slot images or click handlers set in
        // this method.
        return views;
    }

    @Override
    protected final void onPostExecute(Object result) {
        RemoteViews views = (RemoteViews) result;

        // Push update for this widget to the home screen
        ComponentName thisWidget = new ComponentName(context, MediumWidgetProvider.class);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // updateAppWidget with a ComponentName replaces the views of every placed instance of this
        // provider.
        manager.updateAppWidget(thisWidget, views);
    }
}
