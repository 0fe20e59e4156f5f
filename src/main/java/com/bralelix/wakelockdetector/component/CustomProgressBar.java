package com.bralelix.wakelockdetector.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.bralelix.wakelockdetector.noroot.R;

/**
 * <p>This class is the custom version of the standard progress bar, be able to 
 * display the horizontally tiled image pattern over the partial solid color.</p>
 * 
 * <p>This class works with layer drawables that have the progress and pattern layers.</p>
 * 
 * @see SubItemView
 */
public class CustomProgressBar extends ProgressBar
{
 
    public CustomProgressBar(Context context)
    {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Resizes the progress and pattern layers to the current fraction before the standard drawing
     * runs, so both reflect the latest value.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        Drawable d = getProgressDrawable();
        if (d != null && d instanceof LayerDrawable)
        {
            LayerDrawable drawable = (LayerDrawable) d;
            int width = 0;
            int progress = getProgress();
            float prog = 0;
            // A max of zero or less leaves the fraction at 0, so the bar draws empty instead of
            // dividing by zero.
            if(getMax() > 0)
                prog = ((float)progress) / getMax();
            
            Drawable bar = drawable.findDrawableByLayerId(R.id.progress);
            width = drawable.getBounds().right - drawable.getBounds().left;
            if (bar!=null)
            {
                Rect r = bar.getBounds();
                // Rounds to the nearest pixel, e.g. width 101 at progress 1 of 2 gives 50.5 + 0.5
                // = 51.
                r.right = r.left + (int) (width * prog + 0.5f);
                bar.setBounds(r);
            }

            Drawable pattern = drawable.findDrawableByLayerId(R.id.pattern);
            if (pattern!=null)
            {
                // keep the pattern inside the bar bounds when the bar layer exists
                if (bar != null)
                {
                    // copyBounds returns a new Rect, so insetting it leaves the bar untouched;
                    // e.g. bar 0..51 gives pattern 1..50.
                    Rect r = bar.copyBounds();
                    int old_left = r.left;
                    int old_right = r.right;
                    
                    // Left moves only while it stays within right, and right only while it is
                    // positive, so a zero-width bar never gets inverted bounds.
                    r.left = old_left + 1 <= old_right ? old_left + 1 : old_left;
                    r.right = old_right > 0 ? old_right - 1 : old_right;
                    pattern.setBounds(r);
                }
                else
                {
                    Rect r = pattern.getBounds();
                    r.right = r.left + (int) (width * prog + 0.5f);
                    pattern.setBounds(r);
                }
            }
        }
        
        super.onDraw(canvas);
    }
    
    /**
     * Invalidating makes onDraw recompute the layer bounds for the new value.
     */
    @Override
    public synchronized void setProgress(int progress)
    {
        super.setProgress(progress);
        
        this.invalidate();
    }
    
}
