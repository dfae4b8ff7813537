/*
 * Filters the contact list saved by ContactsFragment against the text typed in etSearch. Every
 * edit runs search again, which reads and parses the saved JSON anew, so the results always
 * reflect the latest save. Names match without regard to case, while numbers must match literally.
 */
package com.torteren.callerid.identification.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.callerid.identification.R;
import com.torteren.callerid.identification.adapter.SearchListAdapter;
import com.torteren.callerid.identification.objects.Contact;
import com.torteren.callerid.identification.objects.ContactNumberData;
import com.torteren.callerid.identification.utils.PrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Search tab: lists the saved contacts whose name or one of whose numbers contains the typed text.
 */
public class SearchFragment extends Fragment {
    View view;
    EditText etSearch;
    RecyclerView contactlist;
    LinearLayoutManager mLayoutManager;
    /**
     * The full generic type Gson needs to rebuild the saved List of Contact.
     */
    final Type type = new TypeToken<List<Contact>>() {
    }.getType();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        etSearch = view.findViewById(R.id.etSearch);
        contactlist = view.findViewById(R.id.listContact);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        contactlist.setLayoutManager(mLayoutManager);
        // Only afterTextChanged is used; the other two callbacks exist because the interface
        // requires them.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        // Runs once before any typing. With an empty query every saved contact matches, because
        // every string contains the empty string.
        search();
        return view;
    }

    public void search() {
        // Lowercased once, so names can be compared without regard to case. Numbers are checked
        // against this same text, and lowercasing leaves digits unchanged.
        String text = etSearch.getText().toString().toLowerCase();
        ArrayList<Contact> searchContactDatas = new ArrayList<>();
        // When nothing is saved, the result is an empty list rather than a parse of an empty
        // string.
        if (!PrefUtils.getContact(getActivity()).equals("")) {
            ArrayList<Contact> contactDatas = new Gson().fromJson(PrefUtils.getContact(getActivity()), type);
            for (Contact contact : contactDatas) {
                // A null name becomes the text "null", so typing "nul" matches a contact without a
                // name.
                boolean found = String.valueOf(contact.getName()).toLowerCase().contains(text);
                // Typing "0102" matches "555 0102", but typing "5550" does not, because the saved
                // number keeps its space.
                for (ContactNumberData number : contact.getContactNumberDatas()) {
                    // Once found is true, the || skips the remaining contains calls.
                    found = found || number.getNumber().contains(text);
                }
                if (found) {
                    searchContactDatas.add(contact);
                }
            }
        }
        // Each keystroke sets a new adapter, which replaces the previous results entirely.
        contactlist.setAdapter(new SearchListAdapter(getActivity(), searchContactDatas));
    }
}
