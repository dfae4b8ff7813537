/*
 * Holds one number read from a phone row. It is Serializable so it can travel inside a Contact in
 * a dialog's arguments.
 */
package com.torteren.callerid.identification.objects;

import java.io.Serializable;

/**
 * One phone number of a Contact.
 */
public class ContactNumberData implements Serializable {
    private String number;

    public ContactNumberData(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
