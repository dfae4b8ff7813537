/*
 * Binds a list of ContactNumberData to RecyclerView rows, one number per row, using the platform's
 * one-line list item.
 */
package com.torteren.callerid.identification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.callerid.identification.objects.ContactNumberData;

import java.util.List;

/**
 * One phone number a row.
 */
public class NumberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ContactNumberData> numbers;

    public NumberListAdapter(Context context, List<ContactNumberData> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is a TextView, so onBindViewHolder can cast itemView to
        // it directly.
        View row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract and these rows
        // need no cached views.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(numbers.get(position).getNumber());
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }
}
