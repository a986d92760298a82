/*
 * Lists the four states that a transfer event or status model can report.
 */
package com.zenreria.zdzq.entity.event;

public enum TransmissionType {
    PROGRESS, SENDING, SUCCESS, FAIL
}
