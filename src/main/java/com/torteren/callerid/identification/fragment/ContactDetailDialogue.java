/*
 * Builds a dialog without a title from a Contact passed in its arguments and fills two containers
 * with child fragments, one for numbers and one for emails. It must be made through newInstance,
 * because onViewCreated reads the contact from the arguments.
 */
package com.torteren.callerid.identification.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torteren.callerid.identification.R;
import com.torteren.callerid.identification.objects.Contact;

/**
 * Dialog with one Contact's numbers (DialoguePhoneFragment) above its emails
 * (DialogueEmailFragment).
 */
public class ContactDetailDialogue extends DialogFragment {

    public static ContactDetailDialogue newInstance(Contact contact) {
        ContactDetailDialogue dialogue = new ContactDetailDialogue();
        Bundle args = new Bundle();
        // Stored as Serializable so the contact is still there when the dialog is re-created from
        // its arguments; Contact and its data classes implement Serializable for this.
        args.putSerializable("contact", contact);
        dialogue.setArguments(args);
        return dialogue;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature has to be requested before the dialog's content is set, which is why
        // this happens in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialogue_contact_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On re-creation the child fragment manager restores both lists itself.
        if (savedInstanceState == null) {
            Contact contact = (Contact) getArguments().getSerializable("contact");
            // Both replaces commit in one transaction, so the two lists appear together;
            // dialogue_contact_detail must contain phone_container and email_container.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.phone_container, DialoguePhoneFragment.newInstance(contact))
                    .replace(R.id.email_container, DialogueEmailFragment.newInstance(contact))
                    .commit();
        }
    }
}
