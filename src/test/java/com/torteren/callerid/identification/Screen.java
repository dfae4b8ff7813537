/*
 * Builds MainActivity under Robolectric against an in-memory contacts provider, and holds
 * AsyncTasks on a paused executor until the test drains them. setUpDevice runs before each test;
 * tests then fill contacts and call start(), which grants permissions, creates the activity and
 * drains its first work. finish() and answerPermissions() move the activity forward in steps, and
 * page() and texts() read the result off the view tree.
 */
package com.torteren.callerid.identification;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static android.provider.ContactsContract.CommonDataKinds.Email;
import static android.provider.ContactsContract.Data;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' base: MainActivity on a device whose contacts are in Contacts below and whose
 * AsyncTasks wait until finish(); and what StartApp and the tests read off the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screen {
    /**
     * Key for the permission names in both the request intent and the reply, so the activity reads
     * them back from the same extra.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * Queued AsyncTasks stay here and do not run until runAll().
     */
    final PausedExecutorService background = new PausedExecutorService();
    Contacts contacts;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUpDevice() {
        // Must come before the activity is built, so that every task it starts lands on the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Registered under the real contacts authority, so the app's resolver queries reach this
        // provider; tests add rows before start().
        contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    void start(String... grantedPermissions) {
        // Permissions are granted before setup, so the activity already holds them when it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(grantedPermissions);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        finish();
    }

    <T extends Fragment> T page(Class<T> type) {
        // Returns the first child fragment of the home fragment that is of the type, or null if
        // none is.
        for (Fragment fragment : activity.homeFragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Runs what waits on the main thread, the AsyncTasks that wait, then what they post. */
    void finish() {
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        // The second idle delivers what the tasks posted back; a task started from that point
        // waits for the next finish().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the oldest permission request as the system's dialog would (0 grants). */
    void answerPermissions(int... results) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(NAMES);
        // results must have at least as many entries as names. For example, names {A, B} with
        // results (0, -1) grants only A, and B stays denied.
        for (int i = 0; i < names.length; i++) {
            if (results[i] == 0) {
                shadowOf(activity.getApplication()).grantPermissions(names[i]);
            }
        }
        // The reply carries the same names and codes that the framework's permission dialog would
        // return.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        finish();
    }

    /** The texts that show in the view, in order, once laid out on a 480x2000 screen. */
    static List<String> texts(View view) {
        // A fixed exact size gives every layout a definite frame, and list views only create their
        // item views during layout.
        view.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        view.layout(0, 0, 480, 2000);
        return shown(view, new ArrayList<String>());
    }

    static List<String> shown(View view, List<String> texts) {
        // A view that is invisible or gone hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // EditText is a TextView, so a field's typed text is listed too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first order: a view's own text comes before its children's.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    /**
     * The device's contacts provider: phone and email rows (contact id, name, number or address)
     * in memory, sorted by name when a sort order is given.
     */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is {contact id, name, number or address}.
         */
        final List<String[]> phones = new ArrayList<>();
        final List<String[]> emails = new ArrayList<>();
        /**
         * Counts every query() call, so tests can check how often the app read contacts.
         */
        public int queries;

        public Contacts phone(String id, String name, String number) {
            phones.add(new String[]{id, name, number});
            return this;
        }

        public Contacts email(String id, String name, String address) {
            emails.add(new String[]{id, name, address});
            return this;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            queries++;
            // Any uri other than the email one gets the phone rows; the copy keeps the stored
            // lists in insertion order.
            List<String[]> rows = new ArrayList<>(uri.equals(Email.CONTENT_URI) ? emails : phones);
            if (sortOrder != null) {
                // Sorts by name whatever the sort order says; the sort is stable, so equal names
                // keep insertion order.
                rows.sort(Comparator.comparing((String[] row) -> row[1]));
            }
            // row[2] goes in the DATA1 column, where the app reads the number or the address.
            MatrixCursor cursor = new MatrixCursor(new String[]{Data.CONTACT_ID, Data.DISPLAY_NAME, Data.DATA1});
            rows.forEach(cursor::addRow);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Rows change only through phone() and email(): getType and insert return null, and
            // delete and update report 0 rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
