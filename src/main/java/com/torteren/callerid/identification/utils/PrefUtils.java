/*
 * Reads and writes two strings in the app's private preferences file named callerid: the contact
 * list JSON and the list saved by the block dialog. Each call fetches the preferences from the
 * given context, so any context of the app reaches the same store.
 */
package com.torteren.callerid.identification.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved strings. Each getter returns "" when nothing is saved.
 */
public class PrefUtils {
    private static final String CONTACT = "contact";
    private static final String CONTACT_FROM_BLOCK = "contact_from_block";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("callerid", Context.MODE_PRIVATE);
    }

    public static String getContact(Context context) {
        return getPreferences(context).getString(CONTACT, "");
    }

    public static void setContact(Context context, String value) {
        // apply writes to disk in the background, but a read made right afterwards already sees
        // the new value from memory.
        getPreferences(context).edit().putString(CONTACT, value).apply();
    }

    public static String getContactFromBlock(Context context) {
        return getPreferences(context).getString(CONTACT_FROM_BLOCK, "");
    }

    public static void setContactFromBlock(Context context, String value) {
        // The value is stored under its own key, so it never overwrites the contact list JSON.
        getPreferences(context).edit().putString(CONTACT_FROM_BLOCK, value).apply();
    }
}
