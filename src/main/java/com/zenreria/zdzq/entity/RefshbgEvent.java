/*
 * An event with no data; only its type carries meaning.
 */
package com.zenreria.zdzq.entity;

public class RefshbgEvent {
}
