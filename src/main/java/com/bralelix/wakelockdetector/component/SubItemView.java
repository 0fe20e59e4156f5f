/*
 * A plain LinearLayout that exposes its title, time, count, progress bar and icon child views as
 * public fields for callers to fill.
 */
package com.bralelix.wakelockdetector.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SubItemView extends LinearLayout
{

    /**
     * None of these constructors assign the fields, so each one stays null until it is set from
     * outside.
     */
    public TextView titleText;
    public TextView timeText;
    public TextView countText;
    public CustomProgressBar progressBar;
    public ImageView iconView;
    
    public SubItemView(Context context)
    {
        this(context, null);
    }
    
    public SubItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public SubItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
}
