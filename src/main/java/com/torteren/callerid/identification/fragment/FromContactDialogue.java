/*
 * Dialog that lists the phone contacts on the device and caches them in preferences as JSON, so
 * later openings skip the contacts query. onActivityCreated sizes the window and then either
 * parses the cached JSON straight into the adapter or queries the contacts provider, asking for
 * the read-contacts permission first on Android 6.0 and later. The query cursor is kept in the
 * phones field and read by the LoadContact background task, which turns each row into a Contact,
 * saves the list and closes the cursor before onPostExecute shows it. When the permission has to
 * be requested, the query and the task start from onRequestPermissionsResult instead.
 */
package com.torteren.callerid.identification.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.callerid.identification.R;
import com.torteren.callerid.identification.adapter.FromContactListAdapter;
import com.torteren.callerid.identification.objects.Contact;
import com.torteren.callerid.identification.utils.PrefUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FromContactDialogue extends DialogFragment {
    private View view;
    /**
     * Cursor over device phone rows, opened on the main thread and then read and closed by
     * LoadContact.
     */
    Cursor phones;
    AVLoadingIndicatorView img_save_loader;
    RecyclerView contactlist;
    LinearLayoutManager mLayoutManager;
    FromContactListAdapter fromContactListAdapter;
    final Type type = new TypeToken<List<Contact>>() {
    }.getType();
    ArrayList<Contact> listContacts;

    public FromContactDialogue() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialogue_from_contact, container);
        // Removes the title bar and uses a transparent window background so only the inflated
        // layout shows, centered and cancelable.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(true);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // The dialog takes 80% of screen width and 90% of height; on a 1080 by 1920 screen that
        // gives 864 by 1728 pixels, with the cast dropping any fraction.
        int width = (int) (displaymetrics.widthPixels * 0.8);
        int height = (int) (displaymetrics.heightPixels * 0.90);
        getDialog().getWindow().setLayout(width, height);
        img_save_loader = view.findViewById(R.id.img_save_loader);
        contactlist = view.findViewById(R.id.numberlist);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        contactlist.setLayoutManager(mLayoutManager);
        // A non-empty cached string means contacts were loaded before, so the loader is hidden and
        // no query or permission check runs.
        if (!PrefUtils.getContactFromBlock(getActivity()).equals("")) {
            img_save_loader.setVisibility(View.GONE);
            listContacts = new Gson().fromJson(PrefUtils.getContactFromBlock(getActivity()), type);
            setDataFromPre();
        } else {
            listContacts = new ArrayList<>();
            // Runtime permissions exist only from Android 6.0; older versions query at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When this returns false the permission prompt is shown and loading continues in
                // onRequestPermissionsResult.
                if (Grant_Permission()) {
                    phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                    LoadContact loadContact = new LoadContact();
                    loadContact.execute();
                }
            } else {
                phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
                        null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                LoadContact loadContact = new LoadContact();
                loadContact.execute();
            }
        }
    }

    class LoadContact extends AsyncTask<Void, Void, Void> {
        /**
         * Captured when the task is built on the main thread, so the background step can show a
         * toast and save preferences without calling getActivity.
         */
        final Activity activity = getActivity();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            img_save_loader.setVisibility(View.VISIBLE);
            img_save_loader.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            listContacts = new ArrayList<>();
            if (phones != null) {
                Log.e("count", "" + phones.getCount());
                if (phones.getCount() == 0) {
                    // A toast has to be shown from the UI thread, so the message is posted from
                    // the worker thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "No contacts in your contact list.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                while (phones.moveToNext()) {
                    String id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phonenum = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Contact selectUser = new Contact();
                    selectUser.setName(name);
                    selectUser.setId(id);
                    selectUser.setPhone(phonenum);
                    // Skips a row whose Contact equals one already collected, as decided by
                    // Contact's equals.
                    if (!listContacts.contains(selectUser)) {
                        listContacts.add(selectUser);
                    }
                }
                // The cache is written before the cursor closes; an empty result is saved as an
                // empty JSON array, which the next opening also treats as cached.
                PrefUtils.setContactFromBlock(activity, new Gson().toJson(listContacts));
                phones.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after loading and replaces the spinner with the new list
            // adapter.
            img_save_loader.hide();
            fromContactListAdapter = new FromContactListAdapter(getActivity(), listContacts);
            contactlist.setAdapter(fromContactListAdapter);
        }
    }

    /**
     * Request code that links the permission request to its result in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 135;

    /**
     * Returns true only if READ_CONTACTS is already granted; otherwise it asks for it and returns
     * false.
     */
    public boolean Grant_Permission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_ASK_PERMISSIONS);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // One permission was requested, so a single granted result is required; on denial
                // nothing is queried and the list gets no adapter.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                    LoadContact loadContact = new LoadContact();
                    loadContact.execute();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the cached contacts without running LoadContact.
     */
    public void setDataFromPre() {
        fromContactListAdapter = new FromContactListAdapter(getActivity(), listContacts);
        contactlist.setAdapter(fromContactListAdapter);
    }
}
