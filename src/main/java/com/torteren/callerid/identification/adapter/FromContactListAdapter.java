/*
 * Binds an ArrayList of Contact to the platform's two-line rows, with the name on the first line
 * and the text from getDetail on the second. The list is held by reference, and subclasses change
 * the second line by overriding getDetail.
 */
package com.torteren.callerid.identification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.callerid.identification.objects.Contact;

import java.util.ArrayList;

/**
 * One phone contact a row: its name above its phone.
 */
public class FromContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<Contact> contacts;

    public FromContactListAdapter(Context context, ArrayList<Contact> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_2 provides the android.R.id.text1 and text2 views that onBindViewHolder
        // fills.
        View row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Contact contact = contacts.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(contact.getName());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(getDetail(contact));
    }

    /**
     * The second line of a row.
     */
    String getDetail(Contact contact) {
        // The contact's primary phone is the first number the load saw for it. A contact with only
        // emails has none, and its second line is left empty.
        return contact.getPhone();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }
}
