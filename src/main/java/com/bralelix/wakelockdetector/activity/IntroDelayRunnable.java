package com.bralelix.wakelockdetector.activity;

/**
 * Waits, then finishes the intro on the UI thread
 */
final class IntroDelayRunnable implements Runnable {

      final IntroActivity activity;

      IntroDelayRunnable(IntroActivity introActivity) {
            activity = introActivity;
      }

      /**
       * Blocks for the whole delay, so it has to run off the UI thread. An interrupted sleep is
       * swallowed, and the intro then finishes early.
       */
      public final void run() {

            // keep the intro visible for the configured delay
            try {
                  Thread.sleep(activity.delayMillis);
            } catch (Exception e) {
            }

            activity.runOnUiThread(new IntroUiRunnable(this));
      }
}
