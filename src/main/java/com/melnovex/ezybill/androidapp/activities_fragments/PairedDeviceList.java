/*
 * Builds two lists from the default adapter's bonded devices: the devices themselves, and their
 * "name\naddress" labels. Because the lists are in the same order, a tapped row's position points
 * straight into the device list. A tap writes that device's address to shared preferences, starts
 * the payment screen with this screen's extras copied onto its intent, and finishes.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnovex.ezybill.androidapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.BaseActivity;

/**
 * Card-reader pairing, opened from ConnectionDevice: lists the phone's paired Bluetooth devices. The one picked
 * becomes the card reader (its address is kept where PaymentTransactionActivity reads it) and the payment starts
 * again with the extras this screen was given.
 */
public class PairedDeviceList extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paired_device_list);
        // devices and names must be filled together and in the same order, because the list view
        // shows names while the click listener looks up the device by the same position.
        final List<BluetoothDevice> devices = new ArrayList<>();
        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // On hardware with no Bluetooth adapter getDefaultAdapter returns null, so bonded stays
        // null, both lists stay empty and the empty view is shown instead of rows.
        Set<BluetoothDevice> bonded = adapter == null ? null : adapter.getBondedDevices();
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                devices.add(device);
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        ListView list = (ListView) findViewById(R.id.paired_list);
        list.setEmptyView(findViewById(R.id.paired_empty));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the payment screen started below already reads the new address.
                getSharedPreferences(PaymentTransactionActivity.LOGIN_PREFS_NAME, MODE_PRIVATE).edit()
                        .putString(PaymentTransactionActivity.BLUETOOTH_MAC_KEY, devices.get(position).getAddress()).apply();
                Intent payment = new Intent(PairedDeviceList.this, PaymentTransactionActivity.class);
                // putExtras(Intent) copies every extra of the intent that opened this screen, so
                // the payment resumes with the same data it had before pairing.
                payment.putExtras(getIntent());
                startActivity(payment);
                // Finishing takes the list off the back stack, so pressing back from the payment
                // does not return here.
                finish();
            }
        });
    }
}
