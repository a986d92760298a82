/*
 * An immutable event carrying one info string, read through getInfo().
 */
package com.zenreria.zdzq.entity.event;

public class ReceiveFileEvent {
    private final String info;

    public ReceiveFileEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
