/*
 * Builds the printer list from the inherited printerList rows. A tap connects the shared
 * BluetoothService to the device at the same position in bondedDevices and reports the result in a
 * toast. The static service outlives this screen, so the printing screens use the link made here.
 */
package com.garritia.mentationprinter;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

/**
 * Lists the paired printers; a tap on one connects to it.
 */
public class BluetoothConnectionActivity extends NavDrawerActivity implements AdapterView.OnItemClickListener {
    /**
     * The one link to the printer, under the two names that the screens read.
     */
    public static BluetoothService bluetoothService = new BluetoothService();
    /**
     * Both fields hold the same object, so a connect through one is seen through the other.
     */
    public static BluetoothService connection = bluetoothService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_bluetooth, null, false);
        ListView list = root.findViewById(R.id.printer_list);
        list.setAdapter(new SimpleAdapter(this, printerList, R.layout.printer_item,
                new String[]{"ICON", "PRINTERNAME", "PRINTERMAC"},
                new int[]{R.id.printer_icon, R.id.printer_name, R.id.printer_mac}));
        list.setOnItemClickListener(this);
        setContentView(root);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes bondedDevices, so that list's order must match printerList's.
        BluetoothDevice device = (BluetoothDevice) bondedDevices.get(position);
        if (bluetoothService.connect(device)) {
            showToast("Connected to " + device.getName());
        } else {
            showToast("Could not connect to " + device.getName());
        }
    }
}
