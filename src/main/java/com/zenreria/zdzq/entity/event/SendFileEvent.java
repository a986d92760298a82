/*
 * An immutable event naming a position and a TransmissionType. Giving only a position means
 * SENDING; giving only a type means position -1.
 */
package com.zenreria.zdzq.entity.event;

public class SendFileEvent {
    /** Position in FileTransfer.pendingFiles, or -1 for the whole transfer. */
    private final int position;
    private final TransmissionType type;

    public SendFileEvent(int position) {
        this(position, TransmissionType.SENDING);
    }

    public SendFileEvent(TransmissionType type) {
        this(-1, type);
    }

    public SendFileEvent(int position, TransmissionType type) {
        this.position = position;
        this.type = type;
    }
}
