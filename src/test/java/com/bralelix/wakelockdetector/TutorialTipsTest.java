/*
 * Covers the tutorial pager and the wakelock tips on the main list. start builds the main screen
 * and waits for its load. tip and click then search every row's sub items for a tag, so start must
 * have run on a check-in containing that tag. Ownership decides the tip path: unpaid, a tip opens
 * the purchase screen; owned, it opens the tip screen. Ownership is stored by building the
 * purchase screen once.
 */
package com.bralelix.wakelockdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.activity.PurchaseFeatureActivity;
import com.bralelix.wakelockdetector.activity.TipDescriptionActivity;
import com.bralelix.wakelockdetector.activity.TutorialActivity;
import com.bralelix.wakelockdetector.noroot.R;
import com.c.a.a.a.d;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTipsTest {

    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestPhone.reset();
    }

    @After
    public void tearDown() {
        d.forgetPurchases();
    }

    void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestPhone.waitForLoad();
    }

    // the dot shown as the current page
    static int dotOn(ViewGroup dots) {
        // Returns -1 when no dot shows the current-page drawable, so a missing highlight fails the
        // assertion instead of throwing.
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.coverflow_on) {
                return i;
            }
        }
        return -1;
    }

    // the shown page with the USB settings button
    static Button usb(Activity tutorial) {
        ViewGroup pager = tutorial.findViewById(R.id.viewPager);
        // Pages held by the pager are checked in child order; the loop has no bound, so some page
        // must have a visible USB button.
        for (int i = 0; ; i++) {
            Button button = pager.getChildAt(i).findViewById(R.id.btnUsb);
            if (button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
    }

    // the tutorial: four pages, the USB button by adb state, dots and pager follow each other
    @Test
    public void tutorial() throws Exception {
        start();
        // The adb setting is in place before the tutorial is built; the later case builds a new
        // tutorial after changing it.
        Settings.Secure.putInt(main.getContentResolver(), "adb_enabled", 0);
        main.findViewById(R.id.btnTutorial).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        Button usb = usb(tutorial);
        assertEquals("USB Settings", usb.getText().toString());
        usb.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS,
                shadowOf(tutorial).getNextStartedActivity().getAction());

        ViewPager pager = tutorial.findViewById(R.id.viewPager);
        ViewGroup dots = tutorial.findViewById(R.id.viewPagerIndicator);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(0, dotOn(dots));
        // Clicking the third dot moves the pager to index 2.
        dots.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // a swipe to the next page: down, two moves, up
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            // Actions 0, 2 and 1 are down, move and up. x falls 300, 220, 140, 60, a 240 px drag
            // to the left over 30 ms, which the pager takes as a swipe from page 2 to page 3.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? 0 : i == 3 ? 1 : 2, 300 - i * 80, 100, 0));
        }
        assertEquals(3, pager.getCurrentItem());
        // The dots follow the pager as well, not only the pager the dots.
        assertEquals(3, dotOn(dots));

        Settings.Secure.putInt(main.getContentResolver(), "adb_enabled", 1);
        usb = usb(Robolectric.buildActivity(TutorialActivity.class).setup().get());
        assertEquals("Already Enabled", usb.getText().toString());
        assertFalse(usb.isEnabled());
    }

    // the wakelock tag's sub item on the main list
    View tip(String tag) {
        ListView list = main.findViewById(R.id.listView);
        // Returns null when no row has a sub item titled with the tag.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup subs = list.getAdapter().getView(i, null, list).findViewById(R.id.subItems);
            for (int j = 0; j < subs.getChildCount(); j++) {
                if (((TextView) subs.getChildAt(j).findViewById(R.id.txtSubTitle)).getText().equals(tag)) {
                    return subs.getChildAt(j);
                }
            }
        }
        return null;
    }

    // the screen a click on the tag's tip opens
    Intent click(String tag) {
        View sub = tip(tag);
        // A visible tip icon is required before the click, so a tag without a tip fails here
        // rather than at the intent.
        assertEquals(View.VISIBLE, sub.findViewById(R.id.imgTip).getVisibility());
        sub.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    // tips: keys match in any case and any tag of a row; unpaid they sell the knowledge base, owned they open,
    // the knowledge base is copied once; a tip screen with no row does not crash
    @Test
    public void tips() throws Exception {
        TestPhone.install(10014, "com.google.android.gms", "Google Play services");
        TestPhone.install(10051, "com.example.chat", "Chat");
        // The vers and bt lines carry extra trailing fields the reader has to tolerate. Uid 10014
        // gets three tags: two with tips, differing in letter case, and Other, which has none.
        TestPhone.checkin("9,0,i,vers,18,116,K,K\n9,0,l,bt,0,8640000,2880000,9000000,3000000,0,0,0\n"
                + "9,10014,l,wl,nlpwakelock,0,f,0,600000,p,40,0,w,0\n9,10014,l,wl,NlpCollectorWakeLock,0,f,0,150000,p,18,0,w,0\n"
                + "9,10014,l,wl,Other,0,f,0,150000,p,18,0,w,0\n9,10051,l,wl,PushService,0,f,0,90000,p,60,0,w,0\n");
        start();
        assertEquals(View.GONE, tip("Other").findViewById(R.id.imgTip).getVisibility());
        assertEquals(PurchaseFeatureActivity.class.getName(), click("nlpwakelock").getComponent().getClassName());

        d.markOwned("in_app_products_knowledgedatabse");
        // Building the purchase screen runs its restore, which stores the ownership marked above
        // before the next tips are clicked.
        Robolectric.buildActivity(PurchaseFeatureActivity.class).setup();
        // The owned tip passes the knowledge base row id as an extra; this tag maps to row 1.
        assertEquals(1, click("NlpCollectorWakeLock").getIntExtra("kbase_row_id", 0));
        Intent intent = click("PushService");
        assertEquals(TipDescriptionActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TipDescriptionActivity.class, intent).setup().get();
        // The app name comes from the label installed for uid 10051.
        assertEquals("Chat", ((TextView) screen.findViewById(R.id.txtAppname)).getText().toString());
        assertEquals("PushService\nKeepAlive", ((TextView) screen.findViewById(R.id.txtWakelocktagname)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.txtAppdescLbl).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtSolutionLbl).getVisibility());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(main).getInt("pref_knowledgebase_version", 0));
        Robolectric.buildActivity(TipDescriptionActivity.class).setup();
    }
}
