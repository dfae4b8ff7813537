/*
 * Shows the contact list saved in preferences at once, then reloads the device's contacts on an
 * AsyncTask if READ_CONTACTS is held. The task merges the phone rows and the email rows by contact
 * id and sorts them by name. It then saves the result through PrefUtils.setContact and sets a new
 * SearchListAdapter. Because refreshData cancels any running load before it starts a new one, only
 * the newest load reaches onPostExecute.
 */
package com.torteren.callerid.identification.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.callerid.identification.R;
import com.torteren.callerid.identification.adapter.SearchListAdapter;
import com.torteren.callerid.identification.objects.Contact;
import com.torteren.callerid.identification.objects.ContactEmailData;
import com.torteren.callerid.identification.objects.ContactNumberData;
import com.torteren.callerid.identification.utils.PrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Contacts tab: lists the device's contacts with their numbers and emails, and saves them as the
 * JSON that DialerFragment and SearchFragment read with PrefUtils.getContact.
 */
public class ContactsFragment extends Fragment {
    View view;
    RecyclerView contactlist;
    LinearLayoutManager mLayoutManager;
    LoadContact loadContact;
    /**
     * Gson needs the full generic type to rebuild a List of Contact, and for a List type it builds
     * an ArrayList, which is why the result can be assigned to an ArrayList.
     */
    final Type type = new TypeToken<List<Contact>>() {
    }.getType();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lout_custom_didlogue_list, container, false);
        contactlist = view.findViewById(R.id.numberlist);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        contactlist.setLayoutManager(mLayoutManager);
        // The saved contacts show at once; the load below replaces them when it ends.
        ArrayList<Contact> savedContacts = new ArrayList<>();
        // When nothing has been saved, the empty list stands, so the adapter never receives a null
        // list.
        if (!PrefUtils.getContact(getActivity()).equals("")) {
            savedContacts = new Gson().fromJson(PrefUtils.getContact(getActivity()), type);
        }
        setContacts(savedContacts);
        refreshData();
        return view;
    }

    /**
     * Loads the contacts again when READ_CONTACTS is held, cancelling a load that still runs.
     */
    public void refreshData() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // Without READ_CONTACTS the whole method does nothing, and the saved list stays on
            // screen. A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the old
            // load cannot overwrite the newer one.
            cancelTask();
            loadContact = new LoadContact();
            loadContact.execute();
        }
    }

    public void cancelTask() {
        if (loadContact != null) {
            // Passing true interrupts the worker thread, and doInBackground also stops its loops
            // once isCancelled is true. Calling this before any load has started does nothing.
            loadContact.cancel(true);
        }
    }

    void setContacts(ArrayList<Contact> contacts) {
        contactlist.setAdapter(new SearchListAdapter(getActivity(), contacts));
    }

    /**
     * Reads the phone rows, then the email rows, into one Contact per contact id, sorted by name.
     */
    class LoadContact extends AsyncTask<Void, Void, ArrayList<Contact>> {
        final ContentResolver resolver = getActivity().getContentResolver();
        /**
         * Keyed by contact id in first-seen order, so each id gets exactly one Contact that merges
         * its phone rows and its email rows. Each task makes its own map, so two loads never share
         * one.
         */
        final LinkedHashMap<String, Contact> contacts = new LinkedHashMap<>();

        @Override
        protected ArrayList<Contact> doInBackground(Void... params) {
            // A null projection, selection and order return every phone row; a null cursor simply
            // skips the loop.
            Cursor phones = resolver.query(Phone.CONTENT_URI, null, null, null, null);
            while (phones != null && phones.moveToNext() && !isCancelled()) {
                Contact contact = getContact(phones);
                String number = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                // The first number seen for a contact becomes its primary phone. Every number,
                // repeats included, goes into the number list.
                if (contact.getPhone() == null) {
                    contact.setPhone(number);
                }
                contact.getContactNumberDatas().add(new ContactNumberData(number));
            }
            // Emails are read after phones, so a contact that has only emails is created here with
            // no numbers and no primary phone, as Eve is in the tests.
            Cursor emails = resolver.query(Email.CONTENT_URI, null, null, null, null);
            while (emails != null && emails.moveToNext() && !isCancelled()) {
                String email = emails.getString(emails.getColumnIndex(Email.ADDRESS));
                getContact(emails).getContactEmailDatas().add(new ContactEmailData(email));
            }
            for (Cursor cursor : new Cursor[]{phones, emails}) {
                if (cursor != null) {
                    cursor.close();
                }
            }
            ArrayList<Contact> list = new ArrayList<>(contacts.values());
            // String.valueOf turns a null name into the text "null" so the sort cannot throw, and
            // case is ignored, so "adam" sorts before "Zoe".
            Collections.sort(list, new Comparator<Contact>() {
                @Override
                public int compare(Contact a, Contact b) {
                    return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
                }
            });
            return list;
        }

        /**
         * The Contact of the cursor's row, made on its contact id's first row.
         */
        Contact getContact(Cursor cursor) {
            // Uses CONTACT_ID, not the row id, so every phone row and email row of one person maps
            // to the same Contact.
            String id = cursor.getString(cursor.getColumnIndex(Data.CONTACT_ID));
            Contact contact = contacts.get(id);
            if (contact == null) {
                contact = new Contact();
                contact.setId(id);
                contact.setName(cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME)));
                contacts.put(id, contact);
            }
            return contact;
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> list) {
            // The whole list replaces what was saved before, so contacts no longer on the device
            // drop out of the saved JSON.
            PrefUtils.setContact(getActivity(), new Gson().toJson(list));
            setContacts(list);
        }
    }
}
