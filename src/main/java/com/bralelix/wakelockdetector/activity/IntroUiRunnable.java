/*
 * Runs on the UI thread once the intro delay has passed, and finishes the intro through the
 * activity held by the delay runnable.
 */
package com.bralelix.wakelockdetector.activity;

final class IntroUiRunnable implements Runnable {

      final IntroDelayRunnable delayRunnable;

      IntroUiRunnable(IntroDelayRunnable introRunnable) {
            delayRunnable = introRunnable;
      }

      public final void run() {
            IntroActivity.finishIntro(delayRunnable.activity);
      }
}
