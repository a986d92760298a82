/*
 * Posted after every vertical add runnable, it closes the loading indicator on the main thread.
 */
package com.zenreria.zdzq.activty;

final class VerticalDoneRunnable implements Runnable {

    final VerticalSplicer splicer;

    VerticalDoneRunnable(VerticalSplicer splicer) {
        this.splicer = splicer;
    }

    public final void run() {
        SplicingActivity.dismissProgress(splicer.activity);
    }

}
