/*
 * Fragment that lists one contact's phone numbers in a vertical RecyclerView, built the same way
 * as the email list. newInstance stores the Contact in the arguments under the key number,
 * onCreate restores it, and onCreateView inflates the shared list layout and calls init, which
 * binds a NumberListAdapter to the contact's number data. It must be created through newInstance,
 * because onCreate reads the arguments without checking for null.
 */
package com.torteren.callerid.identification.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torteren.callerid.identification.R;
import com.torteren.callerid.identification.adapter.NumberListAdapter;
import com.torteren.callerid.identification.objects.Contact;

public class DialoguePhoneFragment extends Fragment {
    View view;
    Contact contact;
    LinearLayoutManager mLayoutManager;
    RecyclerView numRecyclerView;

    public static DialoguePhoneFragment newInstance(Contact contact) {
        DialoguePhoneFragment fragment = new DialoguePhoneFragment();
        Bundle args = new Bundle();
        args.putSerializable("number", contact);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contact = (Contact) getArguments().getSerializable("number");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lout_custom_didlogue_list, container, false);
        init();
        return view;
    }

    public void init() {
        numRecyclerView = view.findViewById(R.id.numberlist);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        numRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the number list of the contact restored in onCreate, so each row comes
        // from that contact.
        numRecyclerView.setAdapter(new NumberListAdapter(getActivity(),
                contact.getContactNumberDatas()));
    }

}
