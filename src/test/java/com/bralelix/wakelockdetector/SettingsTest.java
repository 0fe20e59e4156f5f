/*
 * Walks the screens that the drawer and the settings page open. Each click is checked by what it
 * stores in the default preferences, what it broadcasts or which intent it starts. click and open
 * share one step: perform the click and take Robolectric's next started activity. open then builds
 * that activity as the class the intent names. The first test also restarts the main screen to
 * show a stored setting taking effect on the next load.
 */
package com.bralelix.wakelockdetector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.*;

import com.bralelix.wakelockdetector.activity.*;
import com.bralelix.wakelockdetector.core.RootMode;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Returns null when the click started no activity.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    // starts the screen that the click opens
    private static <T extends Activity> T open(Activity a, int id) throws Exception {
        Intent next = click(a, id);
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    private static int background(Activity a) {
        // Expects a plain colour background on the content view; any other drawable fails the
        // cast.
        return ((ColorDrawable) a.findViewById(android.R.id.content).getBackground()).getColor();
    }

    // the drawer's settings screens store their settings; since-unplug reaches the widgets and the next load
    @Test
    public void drawerSettingsAreStored() throws Exception {
        TestPhone.reset();
        TestPhone.install(10051, "com.example.chat", "Chat");
        // The only wakelock line is a u line, so under the default since-charged period the list
        // starts empty. Chat shows only after since-unplug is chosen.
        TestPhone.checkin("9,0,l,bt,0,1000,400,0,0\n9,10051,u,wl,Push,0,f,0,300,p,6,0,w,0\n");
        var main = Robolectric.buildActivity(MainActivity.class).setup();
        TestPhone.waitForLoad();
        ListView list = main.get().findViewById(R.id.listView);
        assertEquals(0, list.getAdapter().getCount());
        SettingActivity settings = open(main.get(), R.id.drawerSettings);
        click(settings, R.id.layout_advancedMode);
        assertTrue(prefs.getBoolean("prefs_advanced_mode", false));
        click(settings, R.id.layout_SinceUnPlug);
        assertEquals(RootMode.SINCE_UNPLUG, prefs.getInt("pref_last_stats_since_type", -1));
        // The first two broadcasts, in this order, must be the small and medium widgets' update
        // actions; filterEquals compares action and target class, not extras.
        var sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(new Intent(settings, SmallWidgetProvider.class).setAction("WLD_WIDGET_UPDATE").filterEquals(sent.get(0)));
        assertTrue(new Intent(settings, MediumWidgetProvider.class).setAction("WLD_WIDGET_UPDATE").filterEquals(sent.get(1)));
        // Stopping and restarting the same activity reloads the stats; the list found earlier is
        // the same view, so its adapter now holds the new rows.
        main.stop().restart();
        TestPhone.waitForLoad();
        assertEquals("Chat", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtLabel)).getText());
        // Clicking the checkbox itself toggles back, so both the row and the checkbox change the
        // setting.
        click(settings, R.id.chkSinceUnPlug);
        assertEquals(RootMode.SINCE_CHARGED, prefs.getInt("pref_last_stats_since_type", -1));

        SettingsWidgetActivity widgets = open(main.get(), R.id.drawerWidgets);
        click(widgets, R.id.btn_refresh);
        // The refresh button opens a dialog of choices; txt_20 stores 20 as the update interval in
        // minutes.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_20).performClick();
        assertEquals(20, prefs.getInt("pref_widget_update_freq", 0));
        click(widgets, R.id.txtRefreshOnTouch);
        assertTrue(prefs.getBoolean("pref_widget_update_ontouch", false));
    }

    // the theme's colours here and on the next screen, FAQ, more features, rate, about and its email
    @Test
    public void settingsButtons() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.selectThemeButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnThemeDark).performClick();
        assertEquals(1, prefs.getInt("prefs_current_theme", 0));
        // The dark theme applies at once to the open screen: black background, white button text.
        assertEquals(Color.BLACK, background(settings));
        assertEquals(Color.WHITE, ((TextView) settings.findViewById(R.id.faqButton)).getCurrentTextColor());
        FaqActivity faq = open(settings, R.id.faqButton);
        assertEquals(Color.BLACK, background(faq));
        // The FAQ text sits in the first child of the scroll view that fills the content.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) faq.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(faq.getString(R.string.faq_text), ((TextView) scroll.getChildAt(0)).getText().toString());
        assertEquals(PurchaseFeatureActivity.class.getName(), click(settings, R.id.moreFeatureButton).getComponent().getClassName());
        Intent rate = click(settings, R.id.rateButton);
        // Action and data are joined into one string, so a mismatch in either shows in a single
        // failure message.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + settings.getPackageName(), rate.getAction() + " " + rate.getData());
        click(settings, R.id.aboutButton);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.aboutVersionTextView)).getText().toString());
        about.findViewById(R.id.emailButton).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        // Same joining: action, first recipient, subject and body must all match the string
        // resources.
        assertEquals(Intent.ACTION_SEND + settings.getString(R.string.email_company_address) + settings.getString(R.string.email_title)
                + settings.getString(R.string.email_body), mail.getAction() + mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]
                + mail.getStringExtra(Intent.EXTRA_SUBJECT) + mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
