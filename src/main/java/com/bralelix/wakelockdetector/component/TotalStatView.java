/*
 * A LinearLayout with no behaviour of its own beyond the standard constructors.
 */
package com.bralelix.wakelockdetector.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TotalStatView extends LinearLayout
{
    
    public TotalStatView(Context context)
    {
        // Delegates with null attributes, the same as having no XML attributes.
        this(context, null);
    }
    
    public TotalStatView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public TotalStatView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
}
