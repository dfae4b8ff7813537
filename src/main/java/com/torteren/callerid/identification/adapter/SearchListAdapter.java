/*
 * Reuses the two-line contact rows of FromContactListAdapter, but fills the second line with all
 * of a contact's numbers joined by commas. It also adds a tap handler that opens the detail dialog
 * for the contact bound to that row.
 */
package com.torteren.callerid.identification.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.torteren.callerid.identification.fragment.ContactDetailDialogue;
import com.torteren.callerid.identification.objects.Contact;
import com.torteren.callerid.identification.objects.ContactNumberData;

import java.util.ArrayList;

/**
 * One saved contact a row: its name above its numbers. A tap opens the contact's numbers and
 * emails in ContactDetailDialogue.
 */
public class SearchListAdapter extends FromContactListAdapter {

    public SearchListAdapter(Context context, ArrayList<Contact> contacts) {
        super(context, contacts);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent fills both text lines first; this override then adds the click listener,
        // which replaces any listener left on a recycled row.
        super.onBindViewHolder(holder, position);
        // Final, so the listener captures the contact bound at this moment rather than reading the
        // position later.
        final Contact contact = contacts.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be a FragmentActivity. The dialog is
                // shown under the tag contact_detail, which is the tag the tests look it up by.
                ContactDetailDialogue.newInstance(contact)
                        .show(((FragmentActivity) context).getSupportFragmentManager(), "contact_detail");
            }
        });
    }

    @Override
    String getDetail(Contact contact) {
        // Numbers 555 0101 and 777 give "555 0101, 777"; a contact with no numbers gives an empty
        // string.
        ArrayList<String> numbers = new ArrayList<>();
        for (ContactNumberData number : contact.getContactNumberDatas()) {
            numbers.add(number.getNumber());
        }
        return TextUtils.join(", ", numbers);
    }
}
