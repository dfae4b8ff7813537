/*
 * Hosts the home fragment declared in the layout and routes three events to it: a granted
 * READ_CONTACTS reloads its contacts, the search menu action moves it to page 1, and destruction
 * cancels its running task. At creation it asks for READ_CONTACTS and CALL_PHONE together when
 * either one is missing.
 */
package com.torteren.callerid.identification;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.torteren.callerid.identification.fragment.HomeFragment;

/**
 * The launcher: holds HomeFragment and the search action, and asks for the contacts and call
 * permissions at its start.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Pairs the request with its answer in onRequestPermissionsResult; results carrying any other
     * code are passed to super and otherwise ignored.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1;
    HomeFragment homeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Looked up, not created, so activity_main must declare the fragment under R.id.home; the
        // handlers below call it directly.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.home);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Both are requested together even when only one is missing, so the result arrays hold
            // two entries in this order.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS,
                    Manifest.permission.CALL_PHONE}, REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // The two arrays run in parallel, and only a granted READ_CONTACTS reloads the list,
            // so a lone CALL_PHONE grant changes nothing here. With results {GRANTED, DENIED}, the
            // first entry triggers the refresh.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_CONTACTS)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    homeFragment.RefreshContactList();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            homeFragment.setFragment(1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so that a load still running does not deliver into a screen that
        // is going away.
        homeFragment.CancelTask();
        super.onDestroy();
    }
}
