/*
 * Inflates the block page and wires its one button to show a new FromContactDialogue, tagged
 * from_contact, in the fragment manager that holds this fragment.
 */
package com.torteren.callerid.identification.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torteren.callerid.identification.R;

/**
 * Block tab: its one button shows the device's phone contacts in FromContactDialogue.
 */
public class BlockFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block, container, false);
        view.findViewById(R.id.btnFromContacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager is the manager this fragment lives in, not its child manager,
                // so the dialog must be looked up there by its tag.
                new FromContactDialogue().show(getFragmentManager(), "from_contact");
            }
        });
        return view;
    }
}
