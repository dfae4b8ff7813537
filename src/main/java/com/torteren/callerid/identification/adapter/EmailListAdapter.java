/*
 * Binds a list of ContactEmailData to RecyclerView rows, one address per row, using the platform's
 * one-line list item.
 */
package com.torteren.callerid.identification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.callerid.identification.objects.ContactEmailData;

import java.util.List;

/**
 * One email address a row.
 */
public class EmailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ContactEmailData> emails;

    public EmailListAdapter(Context context, List<ContactEmailData> emails) {
        this.context = context;
        this.emails = emails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is itself a TextView, which is why onBindViewHolder casts
        // itemView directly. Passing false leaves the attaching to the RecyclerView.
        View row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract and the rows
        // cache no views.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(emails.get(position).getEmail());
    }

    @Override
    public int getItemCount() {
        return emails.size();
    }
}
