/*
 * Shows whether each of two in-app products is owned and lets the user buy them. onCreate wires
 * the buttons, reads ownership from preferences, fills the views, then shows a loading dialog and
 * starts billing setup, whose PurchaseListener carries the flow on. A product counts as owned when
 * its preference equals the key from AppActions. The knowledge base purchase asks for confirmation
 * first: confirming runs a PurchaseQueryRunnable, while the negative button and cancelling go to
 * their own listeners.
 */
package com.bralelix.wakelockdetector.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralelix.wakelockdetector.noroot.R;
import com.bralelix.wakelockdetector.util.AppActions;
import com.c.a.a.a.d;
import com.c.a.a.a.h;
import com.c.a.a.a.j;

import java.util.Arrays;
import java.util.List;

/**
 * The products sold in the app: what is owned, and the purchase
 */
public class PurchaseFeatureActivity extends BaseActivity {

      /**
       * These ids also serve as preference keys, here and in StatsAdapter and WidgetStats, so the
       * spelling must match in every place.
       */
      final List<String> productIds = Arrays.asList("in_app_products_knowledgedatabse",
              "in_app_products_widgets");
      String pendingProductId;
      d billingHelper;
      h purchaseFinishedListener = new PurchaseFinishedListener(this);
      j inventoryListener = new InventoryListener(this);
      private boolean knowledgeOwned;
      private boolean widgetsOwned;
      private ProgressDialog loading;

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_purchase);
            findViewById(R.id.btnBuyKnowledge).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                        confirmKnowledgePurchase();
                  }
            });
            findViewById(R.id.btnBuyFull).setOnClickListener(new BuyClickListener(this));
            // The state is read before the views are filled, because updatePurchaseViews reads the
            // two flags.
            refreshPurchaseState();
            updatePurchaseViews();

            // set the billing up, then restore what is owned
            loading = ProgressDialog.show(this, null, getString(R.string.loading), true);
            billingHelper = new d(this);
            billingHelper.startSetup(new PurchaseListener(this));
      }

      void confirmKnowledgePurchase() {
            new AlertDialog.Builder(this).setMessage(R.string.st_confirm_purchase)
                    .setPositiveButton(R.string.st_buy,
                            new ConfirmClickListener(this, new PurchaseQueryRunnable(this)))
                    .setNegativeButton(android.R.string.cancel, new DismissClickListener(this))
                    .setOnCancelListener(new CancelListener(this)).show();
      }

      void dismissLoading() {
            // The check lets dismissLoading be called before the dialog exists without failing.
            if (loading != null) {
                  loading.dismiss();
            }
      }

      // a product is owned where its preference holds the product key
      void refreshPurchaseState() {
            String key = AppActions.getInAppProductsKey(prefs);
            // An absent preference yields the empty default.
            knowledgeOwned = prefs.getString("in_app_products_knowledgedatabse", "").equals(key);
            widgetsOwned = prefs.getString("in_app_products_widgets", "").equals(key);
      }

      void updatePurchaseViews() {
            ((TextView) findViewById(R.id.txtKnowledgeState)).setText(
                    knowledgeOwned ? R.string.st_owned : R.string.st_not_owned);
            ((TextView) findViewById(R.id.txtWidgetsState)).setText(
                    widgetsOwned ? R.string.st_owned : R.string.st_not_owned);
            // Only the knowledge base button hides once it is owned; the other buy button stays
            // visible either way.
            findViewById(R.id.btnBuyKnowledge).setVisibility(knowledgeOwned ? View.GONE : View.VISIBLE);
      }

      // the store does not know the product
      void onProductNotOwned() {
            // Shows the failure text as a long toast.
            showMessage(R.string.sorry_action_fail);
      }
}
