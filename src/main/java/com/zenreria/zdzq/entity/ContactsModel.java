/*
 * Holds one text value, read through getContent().
 */
package com.zenreria.zdzq.entity;

public class ContactsModel {
    private String content;

    public String getContent() {
        return content;
    }
}
