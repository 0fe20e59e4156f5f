/*
 * Checks the small, medium and pie widgets. Each test creates a widget with Robolectric, lets its
 * provider start the widget's service, runs that service by hand and reads the redrawn view. The
 * custom shadow and always-recreated views together let update() detect a redraw as a new view
 * object for the widget id. Paid widgets need buy() first, which marks the product owned and runs
 * the purchase screen so it is stored. setUp's check-in gives 40% awake and Chat as the top app.
 */
package com.bralelix.wakelockdetector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;

import com.bralelix.wakelockdetector.activity.*;
import com.bralelix.wakelockdetector.background.*;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.widget.*;
import com.c.a.a.a.d;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.Widgets.class)
public class WidgetsTest {

    // Robolectric drops widget updates by provider: pass them to the provider's widgets
    @Implements(AppWidgetManager.class)
    public static class Widgets extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
    /**
     * Set by each test's createWidget; update() reads it, so it must be set before any update
     * call.
     */
    private int id;

    @Before
    public void setUp() throws Exception {
        TestPhone.reset();
        TestPhone.install(10050, "com.example.mail", "Mail");
        TestPhone.install(10051, "com.example.chat", "Chat");
        // 400000 of 1000000 ms gives Awake 40%; Chat's 300000 ms (5m 0s) beats Mail's 60000 and
        // makes it the top app.
        TestPhone.checkin("9,0,l,bt,0,1000000,400000,0,0\n9,10050,l,wl,Sync,0,f,0,60000,p,25,0,w,0\n9,10051,l,wl,Push,0,f,0,300000,p,9,0,w,0\n");
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
    }

    @After
    public void tearDown() {
        d.forgetPurchases();
    }

    // the store owns the widgets; the purchase screen's restore stores them
    private void buy() {
        d.markOwned("in_app_products_widgets");
        Robolectric.buildActivity(PurchaseFeatureActivity.class).setup();
    }

    // the provider started the widget's service (Robolectric broadcasts to all providers), which redraws it
    private View update(Class<? extends Service> service) throws Exception {
        View before = widgets.getViewFor(id);
        // Idling delivers the broadcasts queued by createWidget or sendBroadcast, whose providers
        // start their services.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while (!(started = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(service.getName()));
        Robolectric.buildService(service, started).create().startCommand(0, 0);
        // The redraw arrives through the main looper, so the looper runs until the widget's view
        // object changes.
        TestPhone.waitFor(() -> widgets.getViewFor(id) != before);
        assertNotSame(before, widgets.getViewFor(id));
        return widgets.getViewFor(id);
    }

    private Intent touch(View widget) {
        widget.findViewById(R.id.layout_main).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // unpaid, each touch opens the purchase screen; paid, WLD_WIDGET_UPDATE draws the awake share and top app
    @Test
    public void smallWidget() throws Exception {
        id = widgets.createWidget(SmallWidgetProvider.class, R.layout.widget_small);
        View widget = update(SmallWidgetService.class);
        assertEquals(PurchaseFeatureActivity.class.getName(), touch(widget).getComponent().getClassName());
        assertEquals(PurchaseFeatureActivity.class.getName(), touch(widget).getComponent().getClassName());
        buy();
        // The update action sent to the provider makes it start its service again, so the paid
        // view gets drawn.
        app.sendBroadcast(new Intent(app, SmallWidgetProvider.class).setAction("WLD_WIDGET_UPDATE"));
        widget = update(SmallWidgetService.class);
        assertEquals("Awake 40% Chat 5m 0s", text(widget, R.id.txtAwake) + " " + text(widget, R.id.txtTopApp));
        assertEquals(MainActivity.class.getName(), touch(widget).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), touch(widget).getComponent().getClassName());
    }

    // the medium widget: a ring for each app, its size in dp; its provider updates it every pref_widget_update_freq minutes
    @Test
    @Config(qualifiers = "xhdpi")
    public void mediumWidget() throws Exception {
        buy();
        prefs.putInt("pref_widget_update_freq", 20).commit();
        id = widgets.createWidget(MediumWidgetProvider.class, R.layout.widget_medium);
        View widget = update(MediumWidgetService.class);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.img_01).getVisibility());
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.img_02).getVisibility());
        // At xhdpi one dp is two pixels, so the 80 px bitmap is a 40 dp ring.
        assertEquals(80, ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.img_00)).getDrawable()).getBitmap().getWidth());
        var alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // 20 minutes from the preference is 20 × 60000 = 1200000 ms between alarms.
        assertEquals(20 * 60000, alarm.interval);
        assertEquals("WLD_WIDGET_UPDATE", shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    // the pie widget draws the shares; with pref_widget_update_ontouch a touch refreshes it
    @Test
    public void pieWidget() throws Exception {
        buy();
        prefs.putBoolean("pref_widget_update_ontouch", true).commit();
        id = widgets.createWidget(PieWidgetProvider.class, R.layout.widget_pie);
        View widget = update(PieWidgetService.class);
        assertNotNull(((ImageView) widget.findViewById(R.id.imgPie)).getDrawable());
        // With update-on-touch on, a touch starts no activity. It broadcasts the update to the pie
        // provider instead, and that must lead to another redraw.
        assertNull(touch(widget));
        assertTrue(new Intent(app, PieWidgetProvider.class).setAction("WLD_WIDGET_UPDATE").filterEquals(shadowOf(app).getBroadcastIntents().get(0)));
        update(PieWidgetService.class);
    }
}
