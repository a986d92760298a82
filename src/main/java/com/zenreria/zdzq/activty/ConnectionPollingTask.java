/*
 * A single shared Runnable whose thread calls FileTransfer.receiveFiles over and over, in a loop
 * with no exit.
 */
package com.zenreria.zdzq.activty;

import com.zenreria.zdzq.permission.FileTransfer;

final class ConnectionPollingTask implements Runnable {

    public static final ConnectionPollingTask instance = new ConnectionPollingTask();

    @Override
    public void run() {
        while (true) {
            FileTransfer.receiveFiles();
        }
    }

}
