/*
 * Starts the in-app purchase flow for one fixed product and records that product's id on the
 * activity first.
 */
package com.bralelix.wakelockdetector.activity;

/**
 * Starts the purchase of the knowledge database product
 */
final class PurchaseQueryRunnable implements Runnable {

      final PurchaseFeatureActivity activity;

      PurchaseQueryRunnable(PurchaseFeatureActivity purchaseFeatureActivity) {
            activity = purchaseFeatureActivity;
      }

      public final void run() {

            // Set before the launch, so the id is already in place before any callback of the flow
            // can read it.
            activity.pendingProductId = "in_app_products_knowledgedatabse";
            activity.billingHelper.launchPurchaseFlow(activity, "in_app_products_knowledgedatabse",
                    activity.purchaseFinishedListener);
      }
}
