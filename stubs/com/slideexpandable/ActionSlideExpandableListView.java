// Stands in for the slide-expandable list view library: a list whose rows open an expandable
// part below their top part when the toggle view is clicked (one row open at a time).
package com.slideexpandable;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ActionSlideExpandableListView extends ListView {
    private int openPosition = -1;

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(final ListAdapter adapter, final int toggleId, final int expandableId) {
        openPosition = -1;
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            // the wrapped adapter's changes reach the list directly
            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = adapter.getView(position, convertView, parent);
                View expandable = row.findViewById(expandableId);
                if (expandable != null) {
                    expandable.setVisibility(position == openPosition ? VISIBLE : GONE);
                }
                View toggle = row.findViewById(toggleId);
                if (toggle != null) {
                    toggle.setOnClickListener(v -> {
                        openPosition = position == openPosition ? -1 : position;
                        showOpenRow(expandableId);
                    });
                }
                return row;
            }
        });
    }

    // shows the expandable part of the open row, hides it in the other rows on screen
    private void showOpenRow(int expandableId) {
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        for (int i = 0; i < getChildCount(); i++) {
            View expandable = getChildAt(i).findViewById(expandableId);
            if (expandable != null) {
                expandable.setVisibility(first + i == openPosition ? VISIBLE : GONE);
            }
        }
    }
}
