/*
 * Checks the paid-feature screen with no real store behind it. The unpaid test expects the licence
 * refusal to be logged while the app stays open. It also expects the purchase screen to be
 * reachable from the drawer and from settings. The owned test marks the knowledge base owned
 * before the main screen starts and expects the screen's restore to store its key. tearDown runs
 * after every test, whether it passed or failed.
 */
package com.bralelix.wakelockdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.bralelix.wakelockdetector.activity.MainActivity;
import com.bralelix.wakelockdetector.activity.PurchaseFeatureActivity;
import com.bralelix.wakelockdetector.activity.SettingActivity;
import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.util.AppActions;
import com.c.a.a.a.d;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Preference key for the knowledge base; the owned test also passes it to markOwned as the
     * product name.
     */
    static final String KB = "in_app_products_knowledgedatabse";

    @Before
    public void setUp() throws Exception {
        TestPhone.reset();
    }

    @After
    public void tearDown() {
        d.forgetPurchases();
    }

    // the purchase screen opened by a click on the given view
    static PurchaseFeatureActivity open(Activity from, int id) {
        // If the click opened any other screen, the class assertion fails before anything is built
        // from the intent.
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PurchaseFeatureActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PurchaseFeatureActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // unpaid: the licence check is refused and the app goes on; nothing is owned, buying owns nothing
    @Test
    public void unpaid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestPhone.waitForLoad();
        assertTrue(ShadowLog.getLogsForTag("WLD").stream().anyMatch(l -> l.msg.startsWith("DONT ALLOW")));
        assertFalse(main.isFinishing());
        // The settings page's more-features button must reach the same purchase screen; open
        // asserts the class.
        open(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.moreFeatureButton);
        PurchaseFeatureActivity screen = open(main, R.id.drawerPurchase);
        String notOwned = screen.getString(R.string.st_not_owned);
        assertEquals(notOwned, text(screen, R.id.txtKnowledgeState));
        assertEquals(notOwned, text(screen, R.id.txtWidgetsState));

        screen.findViewById(R.id.btnBuyKnowledge).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // waitFor runs the main looper for up to 500 rounds until the dialog is gone; assertFalse
        // then fails if it never closed.
        TestPhone.waitFor(() -> !confirm.isShowing());
        assertFalse(confirm.isShowing());
        assertEquals(notOwned, text(screen, R.id.txtKnowledgeState));
        // Both the shown state and the stored preference stay as they were before the click.
        assertEquals("", screen.prefs.getString(KB, ""));

        screen.findViewById(R.id.btnBuyFull).performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        // The full version is sold on its own store page, opened through a market URI.
        assertEquals("market://details?id=com.bralelix.wakelockdetector.full", market.getDataString());
    }

    // owned by the test's own call: the restore stores the product key and the screen shows it owned
    @Test
    public void owned() throws Exception {
        d.markOwned(KB);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestPhone.waitForLoad();
        PurchaseFeatureActivity screen = open(main, R.id.drawerPurchase);
        // The stored value must equal what getInAppProductsKey gives for the same preferences, not
        // merely be non-empty.
        assertEquals(AppActions.getInAppProductsKey(screen.prefs), screen.prefs.getString(KB, ""));
        assertEquals(screen.getString(R.string.st_owned), text(screen, R.id.txtKnowledgeState));
        // Owning the knowledge base leaves the widgets unowned; each product is tracked on its
        // own.
        assertEquals(screen.getString(R.string.st_not_owned), text(screen, R.id.txtWidgetsState));
    }
}
