/*
 * Shows a dialing keypad that builds a number one key at a time, mirrors it in a text field and
 * filters the contacts saved in preferences down to those with a phone number containing it.
 * onCreateView inflates the layout and calls init, which binds the views, parses the saved contact
 * list from JSON, shows all of it and then wires the keys through buttonClick. Every key press and
 * backspace changes the Number field and then calls setEditText, which rebuilds the filtered list
 * and swaps in a new adapter. The call button dials the field's text only when the phone-call
 * permission is already granted.
 */
package com.torteren.callerid.identification.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.callerid.identification.R;
import com.torteren.callerid.identification.adapter.SearchListAdapter;
import com.torteren.callerid.identification.objects.Contact;
import com.torteren.callerid.identification.utils.PrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DialerFragment extends Fragment {
    LinearLayout call;
    /**
     * Stays null until setEditText parses a non-empty saved string, and keeps its last parsed
     * value when a later saved string is empty.
     */
    ArrayList<Contact> contactDatas;
    RecyclerView contactlist;
    EditText etNumber;
    ImageView ivCancel;
    LinearLayoutManager mLayoutManager;
    LinearLayout num_0;
    LinearLayout num_1;
    LinearLayout num_2;
    LinearLayout num_3;
    LinearLayout num_4;
    LinearLayout num_5;
    LinearLayout num_6;
    LinearLayout num_7;
    LinearLayout num_8;
    LinearLayout num_9;
    LinearLayout num_hash;
    LinearLayout num_star;
    /**
     * Contacts currently shown, replaced by a fresh list on each setEditText call.
     */
    ArrayList<Contact> searchContactDatas;
    SearchListAdapter searchListAdapter;
    View view;
    /**
     * Characters typed so far and the only source of etNumber's text, appended to by the keys and
     * trimmed by removeEdittext.
     */
    String Number = "";
    /**
     * Captures the generic List<Contact> type so Gson can rebuild Contact elements, which type
     * erasure would otherwise lose.
     */
    final Type type = new TypeToken<List<Contact>>() {
    }.getType();

    public DialerFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_dialer, container, false);
        init();
        return view;
    }

    public void init() {
        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        num_1 = view.findViewById(R.id.num_1);
        num_2 = view.findViewById(R.id.num_2);
        num_3 = view.findViewById(R.id.num_3);
        num_4 = view.findViewById(R.id.num_4);
        num_5 = view.findViewById(R.id.num_5);
        num_6 = view.findViewById(R.id.num_6);
        num_7 = view.findViewById(R.id.num_7);
        num_8 = view.findViewById(R.id.num_8);
        num_9 = view.findViewById(R.id.num_9);
        num_0 = view.findViewById(R.id.num_0);
        num_star = view.findViewById(R.id.num_star);
        num_hash = view.findViewById(R.id.num_hash);
        call = view.findViewById(R.id.call);
        etNumber = view.findViewById(R.id.etNumber);
        // digits come only from the on-screen keypad
        etNumber.setInputType(InputType.TYPE_NULL);
        ivCancel = view.findViewById(R.id.ivCancel);
        // With no saved contacts the list starts empty instead of parsing an empty string;
        // otherwise every saved contact is shown before any key is pressed.
        if (!PrefUtils.getContact(getActivity()).equals("")) {
            searchContactDatas = new Gson().fromJson(PrefUtils.getContact(getActivity()), type);
        } else {
            searchContactDatas = new ArrayList<>();
        }
        contactlist = view.findViewById(R.id.listContact);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        contactlist.setLayoutManager(mLayoutManager);
        // This adapter is created once here and is later replaced, not updated, by setEditText.
        searchListAdapter = new SearchListAdapter(getActivity(), searchContactDatas);
        contactlist.setAdapter(searchListAdapter);
        buttonClick();
    }

    public void buttonClick() {
        // Each key appends its character to Number and then refreshes the field and the list, so
        // pressing 1, 2 and 3 leaves the text 123.
        num_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = Number + "0";
                setEditText();
            }
        });
        num_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = Number + "1";
                setEditText();
            }
        });
        num_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = Number + "2";
                setEditText();
            }
        });
        num_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = Number + "3";
                setEditText();
            }
        });
        num_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = Number + "4";
                setEditText();
            }
        });
        num_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = Number + "5";
                setEditText();
            }
        });
        num_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = Number + "6";
                setEditText();
            }
        });
        num_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = Number + "7";
                setEditText();
            }
        });
        num_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = Number + "8";
                setEditText();
            }
        });
        num_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = Number + "9";
                setEditText();
            }
        });
        num_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = Number + "*";
                setEditText();
            }
        });
        num_hash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Number = Number + "#";
                setEditText();
            }
        });
        // Backspace removes only the last character rather than clearing the whole number.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeEdittext();
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field rather than Number; both hold the same text, because the field
                // is set only from Number.
                String num = etNumber.getText().toString();
                if (num != null && !num.equals("")) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.fromParts("tel", num, null));
                    // Without a granted CALL_PHONE permission the click does nothing, and no
                    // permission request is made here.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    }
                }
            }
        });
    }

    /**
     * Re-reads the saved contacts on every call, so changes in preferences show up on the next key
     * press.
     */
    public void setEditText() {
        etNumber.setText(Number);
        searchContactDatas = new ArrayList<>();
        if (!PrefUtils.getContact(getActivity()).equals("")) {
            contactDatas = new Gson().fromJson(PrefUtils.getContact(getActivity()), type);
        }
        // filter saved contacts by any number containing the typed digits
        if (contactDatas != null && contactDatas.size() > 0) {
            for (int i = 0; i < contactDatas.size(); i++) {
                if (contactDatas.get(i).getContactNumberDatas().size() > 0) {
                    for (int j = 0; j < contactDatas.get(i).getContactNumberDatas().size(); j++) {
                        // Spaces are stripped from the stored number only; with Number 12, a
                        // stored +91 1234 becomes +911234, which contains 12 and matches. An empty
                        // Number matches every contact that has at least one number.
                        if (contactDatas.get(i).getContactNumberDatas().get(j).getNumber()
                                .replace(" ", "").contains(Number)) {
                            searchContactDatas.add(contactDatas.get(i));
                            // Stops at the first matching number, so a contact is added once even
                            // when several of its numbers match.
                            break;
                        }
                    }
                }
            }
            // Skipped when there are no contacts, which leaves the previous adapter and rows on
            // screen.
            searchListAdapter = new SearchListAdapter(getActivity(), searchContactDatas);
            contactlist.setAdapter(searchListAdapter);
        }
    }

    public void removeEdittext() {
        // Does nothing on an empty number; otherwise drops one character, so 123 becomes 12, and
        // filters again.
        if (Number.length() != 0) {
            Number = Number.substring(0, Number.length() - 1);
            setEditText();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the search action item while this page's menu is prepared.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }
}
