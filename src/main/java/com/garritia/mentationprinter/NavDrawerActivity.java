/*
 * Base screen that wraps any content view in a navigation drawer with a toolbar, sends drawer menu
 * picks to the app's screens, and tracks Bluetooth state for them. setContentView builds the
 * drawer layout and the NavDrawerToggle that onOptionsItemSelected later uses, so it has to run
 * before the home button is handled. onCreate loads the settings preferences and the list of
 * bonded devices and registers the shared ACL receiver, which onDestroy unregisters. These results
 * live in public static fields that any screen can read and that each new instance overwrites.
 */
package com.garritia.mentationprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garritia.mentationprinter.others.PrintImageActivity;

import compat.BaseCompatActivity;

import com.google.android.material.navigation.NavigationView;

import graphics.ArrowDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NavDrawerActivity extends BaseCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static SharedPreferences sharedPrefs;
    /**
     * Last ACL event seen by bluetoothReceiver: 1 after a connect, 0 after a disconnect, and -1
     * until either has arrived since the class was loaded.
     */
    public static int connectionState = -1;
    /**
     * Maps built by loadBondedPrinters, one per bonded device, holding ICON, PRINTERNAME and
     * PRINTERMAC; entry i describes the same device as entry i of bondedDevices.
     */
    public static ArrayList printerList;
    /**
     * BluetoothDevice objects in the same order as printerList; emptied and refilled on every
     * loadBondedPrinters call.
     */
    public static ArrayList bondedDevices;
    /**
     * Static, so one receiver is shared by all instances; each onCreate registers it and each
     * onDestroy unregisters it.
     */
    public static BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                connectionState = 1;
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                connectionState = 0;
            }
        }
    };
    public Button connectButton;
    public Button testButton;
    public Bitmap snapshot;
    public Intent launchIntent;
    public DrawerLayout drawerLayout;
    public NavDrawerToggle drawerToggle;
    public Menu navMenu;
    /**
     * Editor taken from sharedPrefs in onCreate; changes made through it take effect only once
     * committed or applied.
     */
    public SharedPreferences.Editor prefsEditor;

    @Override
    public void setContentView(View view) {
        // Inflated without a parent, the drawer layout becomes the real window root, and the
        // caller's view is placed inside its frame1 container.
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_drawer, null);
        FrameLayout container = (FrameLayout) drawerLayout.findViewById(R.id.frame1);
        container.addView(view);
        super.setContentView(drawerLayout);

        Toolbar toolbar = (Toolbar) drawerLayout.findViewById(R.id.toolbar);
        // Set through the delegate so the toolbar acts as the action bar; the home item handled in
        // onOptionsItemSelected comes from it.
        getDelegate().setSupportActionBar(toolbar);

        NavigationView navigationView = (NavigationView) drawerLayout.findViewById(R.id.nav_view);
        navMenu = navigationView.getMenu();
        navigationView.setNavigationItemSelectedListener(this);

        drawerToggle = new NavDrawerToggle(this, drawerLayout, toolbar);
        // register the toggle as a drawer listener
        drawerLayout.addDrawerListener(drawerToggle);

        // match the toggle's indicator to the current drawer state
        DrawerLayout toggleDrawer = drawerToggle.drawerLayout;
        // Position 1 draws the indicator as open and 0 as closed, so a drawer that is already open
        // when the view is set starts with the matching indicator.
        drawerToggle.setPosition(toggleDrawer.isDrawerOpen(Gravity.START) ? 1.0F : 0.0F);
        if (drawerToggle.drawerIndicatorEnabled) {
            ArrowDrawable slider = drawerToggle.slider;
            // The accessibility text names the next action: the close string while the drawer is
            // open, the open string while it is closed.
            int i = toggleDrawer.isDrawerOpen(Gravity.START)
                    ? drawerToggle.closeDrawerDescRes
                    : drawerToggle.openDrawerDescRes;
            // warnedForDisplayHomeAsUp makes this warning appear at most once per toggle.
            if (!drawerToggle.warnedForDisplayHomeAsUp && !drawerToggle.activityDelegate.isNavigationVisible()) {
                Log.w("ActionBarDrawerToggle",
                        "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                drawerToggle.warnedForDisplayHomeAsUp = true;
            }
            drawerToggle.activityDelegate.setActionBarUpIndicator(slider, i);
        }
    }

    /**
     * Shows the full, wrapped text of the clicked view in a dialog with an Ok button; v must be a
     * TextView or the cast throws.
     */
    public void showTitle(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView t = new TextView(getApplicationContext());
        t.setText(((TextView) v).getText().toString());
        t.setSingleLine(false);
        layout.addView(t);
        // AlertDialog closes itself when a button is pressed, so the Ok button needs no work of
        // its own.
        DialogInterface.OnClickListener listener = new NoOpDialogListener();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", listener);
        // The dialog shows this view in place of a layout resource.
        dialog.setView(layout);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each new instance replaces the static preferences handle, but every instance opens the
        // same private settings file.
        sharedPrefs = getSharedPreferences("settings", MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();

        // Snapshot taken at creation; devices paired later appear only after another
        // loadBondedPrinters call.
        printerList = (ArrayList) loadBondedPrinters();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // Disconnect-requested broadcasts are delivered too but match neither branch of the
        // receiver, so connectionState keeps its last value for them.
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Registered on this activity's context; the unregister in onDestroy has to run on the
        // same instance.
        registerReceiver(bluetoothReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(bluetoothReceiver);
        super.onDestroy();
    }

    /**
     * Builds one row map per bonded device and refills bondedDevices in the same order. With no
     * Bluetooth adapter the default adapter is null and both lists come back empty.
     */
    public final List<Map<String, Object>> loadBondedPrinters() {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        bondedDevices = new ArrayList();
        Map<String, Object> text1;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> paired = bluetoothAdapter.getBondedDevices();
            if (paired.size() > 0) {
                for (BluetoothDevice device : paired) {
                    bondedDevices.add(device);
                    text1 = new HashMap<>();
                    // ICON holds a drawable resource id as an Integer, not a drawable.
                    text1.put("ICON", android.R.drawable.stat_sys_data_bluetooth);
                    text1.put("PRINTERNAME", device.getName());
                    text1.put("PRINTERMAC", device.getAddress());
                    list.add(text1);
                }
            }
        }
        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item toggles the drawer only while the drawer indicator is on; otherwise, or
        // for any other item, the superclass handles it. drawerToggle is only assigned in
        // setContentView(View).
        if (item != null && item.getItemId() == android.R.id.home && drawerToggle.drawerIndicatorEnabled) {
            drawerToggle.toggle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the screen of the chosen menu item and closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Example: nav_print_pdf opens PrintImageActivity with print=pdf; any id not listed here
        // falls through to MainActivity.
        if (id == R.id.nav_printers) {
            launchIntent = new Intent(this, BluetoothConnectionActivity.class);
        } else if (id == R.id.nav_print_img) {
            launchIntent = new Intent(this, PrintImageActivity.class).putExtra("print", "img");
        } else if (id == R.id.nav_print_pdf) {
            launchIntent = new Intent(this, PrintImageActivity.class).putExtra("print", "pdf");
        } else if (id == R.id.nav_web) {
            launchIntent = new Intent(this, WebViewImage.class);
        } else {
            launchIntent = new Intent(this, MainActivity.class);
        }
        // Closed before the new screen starts so it is not left open behind it.
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(launchIntent);
        return true;
    }

    /**
     * Short toast centred on the screen, built on the application context.
     */
    public final void showToast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
