/*
 * Holds one address read from an email row. It is Serializable so it can travel inside a Contact
 * in a dialog's arguments.
 */
package com.torteren.callerid.identification.objects;

import java.io.Serializable;

/**
 * One email address of a Contact.
 */
public class ContactEmailData implements Serializable {
    private String email;

    public ContactEmailData(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
