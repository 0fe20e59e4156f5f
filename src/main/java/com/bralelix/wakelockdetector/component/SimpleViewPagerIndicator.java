/*
 * Draws one dot image for each pager page in a horizontal row and keeps the highlighted dot in
 * step with the pager. setViewPager makes this view the pager's page change listener. populateDots
 * then builds the dots from the adapter's current count, and onPageSelected restyles them on each
 * page change. Dot taps go through IndicatorClickListener, which uses the package-private pager
 * field. Scroll callbacks are passed on to pageListener when it is set.
 */
package com.bralelix.wakelockdetector.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralelix.wakelockdetector.noroot.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener 
{
    /**
     * Optional listener that gets each page callback after the indicator has handled it; when it
     * is null, callbacks stop here.
     */
    private ViewPager.OnPageChangeListener pageListener;
    private Context context;
    private int spacing;
    private List<ImageView> indicators;
    /**
     * Package-private so IndicatorClickListener can move it. It stays null until setViewPager
     * runs, and populateDots and onPageSelected check it first.
     */
    ViewPager pager;
    
    /**
     * All dots share this one listener; each dot carries its own page index in its tag.
     */
    private OnClickListener clickListener = new IndicatorClickListener(this);
    
    public SimpleViewPagerIndicator(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }
    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    
    private void initViews() 
    {
        indicators = new ArrayList<ImageView>();
        // Right margin between dots is 6 dp turned into pixels and truncated; for example, 6 at
        // density 2.0 gives 12 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
    }
    
    public final void populateDots() 
    {
        // Without a pager or adapter the row is left unchanged, so setViewPager must be called,
        // and the pager must have an adapter, before dots appear.
        if (pager != null && pager.getAdapter() != null) 
        {
            this.removeAllViews();
            // Removing the list's own elements from itself empties it, which keeps indicators in
            // step with the cleared child views.
            indicators.removeAll(indicators);
            
            for (int i = 0; i < pager.getAdapter().getCount(); i++) 
            {
                ImageView image = new ImageView(context);
                
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, spacing, 0);
                image.setLayoutParams(lp);
                
                // The dot for the pager's current page gets the highlighted image; with 3 pages on
                // page 1, dots 0 and 2 get the plain one.
                if (i == pager.getCurrentItem())
                    image.setImageResource(R.drawable.coverflow_on);
                else
                    image.setImageResource(R.drawable.coverflow);
                
                // Boxed Integer tag that IndicatorClickListener reads back to choose the page.
                image.setTag(i);
                image.setOnClickListener(clickListener);
                
                indicators.add(image);
                this.addView(image);
            }
        }
    }
    
    @Override
    public final void onPageSelected(int position) 
    {
        if (pager!=null && pager.getAdapter()!=null) 
        {
            int count = pager.getAdapter().getCount();
            // Indexes indicators by the adapter's current count, so populateDots must be rerun
            // whenever that count changes; otherwise get fails for an index past the list.
            for (int j=0; j<count; j++)
            {
                ImageView v = indicators.get(j);
                
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, spacing, 0);
                v.setLayoutParams(lp);
                
                if (v!=null)
                {
                    if (j == position)
                        v.setImageResource(R.drawable.coverflow_on);
                    else
                        v.setImageResource(R.drawable.coverflow);
                }
            }
        }
        
        if (pageListener!=null)
            pageListener.onPageSelected(position);
    }
    
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
    {
        if (pageListener!=null)
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
    
    @Override
    public final void onPageScrollStateChanged(int state) 
    {
        if (pageListener != null)
            pageListener.onPageScrollStateChanged(state);
    }
    
    public final void setViewPager(ViewPager viewPager) 
    {
        pager = viewPager;
        // Replaces any listener set on the pager before with this view; a null argument throws
        // here.
        pager.setOnPageChangeListener(this);
    }
}
