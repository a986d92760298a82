/*
 * Records the status of one transfer position: its TransmissionType and a progress value, which
 * the two-argument constructor sets to 0.
 */
package com.zenreria.zdzq.entity;

import com.zenreria.zdzq.entity.event.TransmissionType;

public class TransmissionStatusModel {
    private final int position;
    private final TransmissionType type;
    private final int progress;

    public TransmissionStatusModel(int position, TransmissionType type) {
        this(position, type, 0);
    }

    /**
     * All fields are final, so each change of status needs a new model.
     */
    public TransmissionStatusModel(int position, TransmissionType type, int progress) {
        this.position = position;
        this.type = type;
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public TransmissionType getType() {
        return type;
    }
}
