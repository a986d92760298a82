/*
 * Posted after every horizontal add runnable, it closes the loading indicator on the main thread.
 */
package com.zenreria.zdzq.activty;

final class HorizontalDoneRunnable implements Runnable {
    final HorizontalSplicer splicer;



    HorizontalDoneRunnable( HorizontalSplicer splicer) {
        this.splicer = splicer;
    }

    public final void run() {
        SplicingActivity.dismissProgress(splicer.activity);
    }
}
