/*
 * Feeds the main list one row per app. setData takes the rows, refills the shared label-to-count
 * map, and picks the total that each share bar is measured against. getView fills a row's icon,
 * label, time, count and share bar, then adds one sub-row per wakelock tag. The constructor loads
 * the knowledge base's wakelock keys once; a tag that matches one gets a tip marker that opens the
 * tip or the purchase screen. The adapter is its own click listener for app settings, launch and
 * tip views, and tells them apart by view id.
 */
package com.bralelix.wakelockdetector.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.activity.PurchaseFeatureActivity;
import com.bralelix.wakelockdetector.activity.TipDescriptionActivity;
import com.bralelix.wakelockdetector.component.CustomProgressBar;
import com.bralelix.wakelockdetector.component.SubItemView;
import com.bralelix.wakelockdetector.core.PackageLookup;
import com.bralelix.wakelockdetector.core.StatsTotals;
import com.bralelix.wakelockdetector.db.KnowledgeBaseHelper;
import com.bralelix.wakelockdetector.db.WakelockKey;
import com.bralelix.wakelockdetector.model.AppStats;
import com.bralelix.wakelockdetector.model.WakelockUsage;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.util.AppActions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app rows of the main list; a row opens to its wakelock tags and the app's actions
 */
public class StatsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used for inflating rows, for the theme text colour and for reading preferences.
     */
    final MainActivity activity;
    private List<AppStats> stats;
    private HashMap<String, Integer> counts;
    private long totalTime;
    private boolean wakeupView;
    /**
     * Starts empty, so if the knowledge base cannot be read no tag gets a tip marker, rather than
     * the lookups failing.
     */
    private List<WakelockKey> tipKeys = new ArrayList<WakelockKey>();

    public StatsAdapter(MainActivity activity, List<AppStats> stats, HashMap<String, Integer> counts) {
        this.activity = activity;
        this.stats = stats;
        this.counts = counts;
        // If opening or reading the knowledge base throws IOException, the trace is printed and
        // tips stay off.
        try {
            KnowledgeBaseHelper knowledgeBase = new KnowledgeBaseHelper(activity);
            tipKeys = knowledgeBase.getWakelockKeys();
            knowledgeBase.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void setData(List<AppStats> stats, HashMap<String, Integer> counts, StatsTotals totals) {
        this.stats = stats;
        this.counts = counts;
        // The map passed in is emptied and refilled, so the caller's map and this adapter hold the
        // same contents; for duplicate labels the last row's count wins.
        counts.clear();
        // the shares are of the awake time, or of all rows where it is not known
        totalTime = totals.totalMillis;
        long rowsTime = 0;
        for (AppStats app : stats) {
            counts.put(app.label, app.count);
            rowsTime += app.totalTime;
        }
        // Example: if totalMillis is 0 and the rows hold 3000 ms and 1000 ms, the total becomes
        // 4000 ms and the bars show 75 and 25.
        if (totalTime <= 0) {
            totalTime = rowsTime;
        }
        notifyDataSetChanged();
    }

    // in the wakeups view a row's time is its number of wakeups
    public final void setWakelockView(boolean wakeups) {
        // The rows are redrawn at once, since the time and count text depend on this flag.
        wakeupView = wakeups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stats.size();
    }

    @Override
    public Object getItem(int position) {
        return stats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Recycled rows are reused; every view is set again below, and the sub-rows are rebuilt,
        // so nothing from the row's former app remains.
        if (row == null) {
            row = inflater.inflate(R.layout.item_stats, parent, false);
        }
        AppStats app = stats.get(position);
        ((ImageView) row.findViewById(R.id.imgIcon)).setImageDrawable(app.icon != null ? app.icon
                : activity.getResources().getDrawable(R.drawable.img_noicon));
        TextView label = (TextView) row.findViewById(R.id.txtLabel);
        label.setText(app.label);
        // Highlighted rows are red; the others use the theme's text colour.
        label.setTextColor(app.highlighted ? Color.RED : activity.textColor);
        // In the wakeups view the raw number is shown, such as 42, rather than a formatted
        // duration.
        setText(row, R.id.txtTime, wakeupView ? String.valueOf(app.totalTime) : PackageLookup.formatTime(app.totalTime));
        // The count comes from the map filled by setData, looked up by label; the wakeups view
        // leaves it blank.
        setText(row, R.id.txtCount, wakeupView ? "" : "x" + counts.get(app.label));
        ((ProgressBar) row.findViewById(R.id.barShare)).setProgress(share(app.totalTime, totalTime));

        LinearLayout subItems = (LinearLayout) row.findViewById(R.id.subItems);
        // The old sub-rows are removed first, because a recycled row still holds those of its
        // former app.
        subItems.removeAllViews();
        if (app.entries != null) {
            for (WakelockUsage entry : app.entries) {
                subItems.addView(subItem(inflater, subItems, app, entry));
            }
        }
        // The package name travels in the view tag, and onClick reads it back.
        row.findViewById(R.id.btnAppSettings).setTag(app.packageName);
        row.findViewById(R.id.btnAppSettings).setOnClickListener(this);
        row.findViewById(R.id.btnLaunch).setTag(app.packageName);
        row.findViewById(R.id.btnLaunch).setOnClickListener(this);
        return row;
    }

    // one wakelock tag, marked where the knowledge base has a tip for it
    private View subItem(LayoutInflater inflater, ViewGroup parent, AppStats app, WakelockUsage entry) {
        // The inflated layout must be a SubItemView; its view fields are filled here so the lines
        // below can use them.
        SubItemView item = (SubItemView) inflater.inflate(R.layout.item_sub, parent, false);
        item.iconView = (ImageView) item.findViewById(R.id.imgTip);
        item.titleText = (TextView) item.findViewById(R.id.txtSubTitle);
        item.timeText = (TextView) item.findViewById(R.id.txtSubTime);
        item.countText = (TextView) item.findViewById(R.id.txtSubCount);
        item.progressBar = (CustomProgressBar) item.findViewById(R.id.barSubShare);
        item.titleText.setText(entry.tag);
        item.timeText.setText(PackageLookup.formatTime(entry.time));
        item.countText.setText("x" + entry.count);
        // A tag's share is of its app's time, not of the total: 500 ms of an app's 2000 ms gives
        // 25.
        item.progressBar.setProgress(share(entry.time, app.totalTime));
        // indexOf compares with WakelockKey.equals, so the match covers only the fields that
        // method compares.
        int tip = tipKeys.indexOf(new WakelockKey(0, app.packageName, entry.tag));
        if (tip >= 0) {
            item.iconView.setVisibility(View.VISIBLE);
            // Only tagged sub-rows get this listener; the boxed row id is what onClick passes to
            // openTip.
            item.setTag(tipKeys.get(tip).getRowId());
            item.setOnClickListener(this);
        }
        return item;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the two buttons is taken to be a tip sub-row whose tag holds an
        // Integer.
        switch (view.getId()) {
            case R.id.btnAppSettings:
                AppActions.openAppSettings(activity, (String) view.getTag());
                break;
            case R.id.btnLaunch:
                AppActions.launchApp(activity, (String) view.getTag());
                break;
            default:
                openTip((Integer) view.getTag());
                break;
        }
    }

    // the tip opens where the knowledge base is owned, else the purchase screen
    private void openTip(int rowId) {
        String owned = activity.prefs.getString("in_app_products_knowledgedatabse", "");
        Intent intent = new Intent(activity, PurchaseFeatureActivity.class);
        // An empty preference never counts as owned; otherwise the intent keeps pointing to the
        // purchase screen.
        if (owned.length() > 0 && owned.equals(AppActions.getInAppProductsKey(activity.prefs))) {
            intent = new Intent(activity, TipDescriptionActivity.class);
            intent.putExtra("kbase_row_id", rowId);
        }
        activity.startActivity(intent);
    }

    static void setText(View row, int id, String text) {
        TextView view = (TextView) row.findViewById(id);
        view.setText(text);
    }

    static int share(long part, long whole) {
        // Capped at 100, and 0 when whole is 0 or less; integer division rounds down, so 2 of 3
        // gives 66.
        return whole > 0 ? (int) Math.min(100, part * 100 / whole) : 0;
    }
}
