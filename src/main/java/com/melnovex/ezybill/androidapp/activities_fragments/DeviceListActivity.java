/*
 * Lets the user pick a Bluetooth device and returns its 17-character MAC address to the caller as
 * the EXTRA_DEVICE_ADDRESS extra. onCreate lists bonded devices and registers discoveryReceiver
 * for found and discovery-finished broadcasts. It then checks mytextfile.txt, and if that file
 * exists, the address saved there is returned at once and the screen closes. Otherwise the scan
 * button runs doDiscovery, whose results reach discoveryReceiver and fill the second list. Tapping
 * a row in either list runs deviceClickListener, which writes "address@name" to the file only if
 * the file does not exist yet, sets RESULT_OK and finishes. onDestroy cancels discovery and
 * unregisters the receiver.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovex.ezybill.androidapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import unnamed.BaseActivity;
import unnamed.ThemeHelper;

public class DeviceListActivity extends BaseActivity {

    // Return Intent extra
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    /**
     * First 17 characters of mytextfile.txt, which is the address part of the "address@name" text
     * written by deviceClickListener.
     */
    public String  savedAddress;
    public  String savedText;
    /**
     * Static, so the value outlives this activity; it holds the first line of the last tapped row,
     * which is the device name.
     */
    public static String deviceName;
    public static final boolean DEBUG = true;

    // Member fields
    public BluetoothAdapter bluetoothAdapter;

    // Member fields
    public ArrayAdapter<String> newDevicesAdapter;
    /**
     * Rows are "name\naddress", the same format as newDevicesAdapter, and deviceClickListener
     * depends on that format to split them.
     */
    public ArrayAdapter<String> pairedDevicesAdapter;
    public static final int REQUEST_CODE= 100;

    // Listener for clicking on a device in the list
    public AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Discovery is cancelled first because this method always ends with finish(), whether
            // or not the steps below succeed.
            bluetoothAdapter.cancelDiscovery();
            try{
                String temp = ((TextView) view).getText().toString();
                // The address is the last 17 characters of the row, for example
                // "Printer\n00:11:22:33:44:55" gives "00:11:22:33:44:55". A row shorter than 17
                // characters makes substring throw and jumps to the outer catch.
                String address = temp.substring(temp.length() - 17);
                // The regex matches the newline, so names[0] is the text before it ("Printer"),
                // and temp becomes "00:11:22:33:44:55@Printer".
                String names[] = temp.split("\\\n");
                deviceName = names[0];
                temp=address+"@"+deviceName;
                    // Only the first selection is stored; once the file exists, later taps take
                    // the else branch, which reads the file but never rewrites it.
                    File file = new File(getApplicationContext().getFilesDir(), "mytextfile.txt");
                    if (!file.exists()) {
                        // Opening with MODE_PRIVATE creates the file empty before the write below
                        // fills it.
                        openFileOutput("mytextfile.txt", Context.MODE_PRIVATE);
                        openFileInput("mytextfile.txt");
// Writing the string to the file
                        try {
                            // Mode 0 is Context.MODE_PRIVATE, so any existing content is replaced
                            // by temp.
                            FileOutputStream fstream = openFileOutput("mytextfile.txt", 0);
                            OutputStreamWriter strem = new OutputStreamWriter(fstream);
                            strem.write(temp);
                            strem.close();
                            Toast.makeText(getBaseContext(), "File saved successfully!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        catch(Exception e)
                            {
                                e.printStackTrace();
                            }

// Reading the string back from the file
                        try {
                            FileInputStream fstream = openFileInput("mytextfile.txt");
                            InputStreamReader stream1 = new InputStreamReader(fstream);
                            // The file is read in 100-character chunks, appending each chunk until
                            // read returns -1 at end of file.
                            char[] inputBuffer = new char[100];
                            String s1 = "";
                            int charRead;
                            while ((charRead = stream1.read(inputBuffer)) > 0) {
// Converting the character to a string
                                String string = String.copyValueOf(inputBuffer, 0, charRead);
                                s1 += string;
                            }
                            stream1.close();
                            // Shows the text just saved, which confirms the "address@name" write.
                            Toast.makeText(getBaseContext(), s1, Toast.LENGTH_SHORT).show();
                    }
                        catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                } //Reading the string back from the file

                else {
                    try {
                        // The file already exists, so the tapped device is not saved and the toast
                        // shows the earlier stored text instead.
                        FileInputStream fstream = openFileInput("mytextfile.txt");
                        InputStreamReader stream1 = new InputStreamReader(fstream);
                        char[] inputBuffer = new char[100];
                        String s1 = "";
                        int charRead;
                        while ((charRead = stream1.read(inputBuffer)) > 0) {
// Converting the character to a string
                            String string = String.copyValueOf(inputBuffer, 0, charRead);
                            s1 += string;
                        }
                        stream1.close();
                        Toast.makeText(getBaseContext(), s1, Toast.LENGTH_SHORT).show();
                    }
                        catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
//read ends here

    // Create the result Intent and include the MAC address
            Intent intent = new Intent();
            // The result carries the tapped row's address, even when the file still holds a
            // different, earlier device.
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
                setResult(RESULT_OK, intent);
             }


        catch(Exception e)
        {
         // Any exception in the block skips setResult, so the caller receives the RESULT_CANCELED
         // set in onCreate.
         e.printStackTrace();
        }

            // Finish this Activity
    finish();
        }

        };

        // The BroadcastReceiver that listens for discovered devices and
        // changes the title when discovery is finished
        public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // One receiver handles both registered actions, so the action string decides which
                // branch runs.
                String action = intent.getAction();

                // When discovery finds a device
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Get the BluetoothDevice object from the Intent
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Skip devices that are already paired
                    if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                        // Bonded devices are left out because onCreate has already listed them
                        // from getBondedDevices.
                        newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
                        newDevicesAdapter.notifyDataSetChanged();

                    }
                    // When discovery is finished, change the Activity title
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    setProgressBarIndeterminateVisibility(false);
                    setTitle(R.string.select_device);
                    // When a scan finds nothing, a placeholder row is added. The placeholder is
                    // still clickable and goes through deviceClickListener like a device row.
                    if (newDevicesAdapter.getCount() == 0) {
                        String noDevices = getResources().getText(R.string.none_found).toString();
                        newDevicesAdapter.add(noDevices);

                    }
                }
            }
        };

        @Override
        public void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            switch (LoginActivity.themeColor) {
                case 1:
                    ThemeHelper.applyTheme(DeviceListActivity.this,0);
                    break;
                case 2:
                    ThemeHelper.applyTheme(DeviceListActivity.this,1);
                    break;
                case 3:
                    ThemeHelper.applyTheme(DeviceListActivity.this,2);
                    break;
                case 4:
                    ThemeHelper.applyTheme(DeviceListActivity.this,3);
                    break;
                case 5:
                    ThemeHelper.applyTheme(DeviceListActivity.this,4);
                    break;
            }
            // Setup the window
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            // requestWindowFeature has to run before setContentView, which is why it comes before
            // the layout is set.
            setContentView(R.layout.device_list);
            // Set result CANCELED
            setResult(Activity.RESULT_CANCELED);
            // Initialize the button to perform device discovery
            Button scanButton = findViewById(R.id.button_scan);
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/gothic_0.TTF");
            scanButton.setTypeface(type);

            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding the button after starting the scan means it can only be used once per
                    // screen.
                    doDiscovery();
                    v.setVisibility(View.GONE);
                }
            });
            // Initialize array adapters. One for already paired devices and
            // one for newly discovered devices
            LinearLayout llDevices = findViewById(R.id.ll_dev);
            newDevicesAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
            pairedDevicesAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
            ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
            newDevicesListView.setAdapter(newDevicesAdapter);
            newDevicesListView.setOnItemClickListener(deviceClickListener);
            // Register for broadcasts when a device is discovered
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            this.registerReceiver(discoveryReceiver, filter);
            // Register for broadcasts when discovery has finished
            filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // The same receiver is registered a second time for a second action, and the single
            // unregisterReceiver call in onDestroy removes both registrations.
            this.registerReceiver(discoveryReceiver, filter);
            // Get the local Bluetooth adapter
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A device without Bluetooth has no adapter and nothing to list.
            if (bluetoothAdapter == null) {
                finish();
                return;
            }

            // Collects the saved file's text in the loop below.
            String str = "";
            ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
            pairedListView.setAdapter(pairedDevicesAdapter);
            pairedListView.setOnItemClickListener(deviceClickListener);
            // Already paired devices are listed here, since discovery skips bonded devices.
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
            try{
                // A saved file bypasses the lists completely: its address is returned and the
                // screen closes before the user can choose.
                File file = new File(getApplicationContext().getFilesDir(), "mytextfile.txt");
                if(file.exists()) {
                     try {
                        FileInputStream fstream = openFileInput("mytextfile.txt");
                        InputStreamReader stream1 = new InputStreamReader(fstream);
                        char[] inputBuffer = new char[100];
                        int charRead;
                        while ((charRead = stream1.read(inputBuffer)) > 0) {
                            // Converting the character to a string
                            String string = String.copyValueOf(inputBuffer, 0, charRead);
                            str += string;

                        }
                        // For saved text "00:11:22:33:44:55@Printer", the first 17 characters give
                        // "00:11:22:33:44:55".
                        savedAddress = str.substring(0, 17);
                        savedText = str;
                        stream1.close();
                        Toast.makeText(getBaseContext(), str, Toast.LENGTH_SHORT).show();
                        bluetoothAdapter.cancelDiscovery();

                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_DEVICE_ADDRESS, savedAddress);
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // With no saved device, the paired list is hidden when it is empty and the
                    // dialog offers only MainActivity. Its button finishes this screen without
                    // setting a result.
                    if (pairedDevicesAdapter.getCount() == 0) {
                        llDevices.setVisibility(View.INVISIBLE);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("No devices found ,Connect to device");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent= new Intent(DeviceListActivity.this,MainActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();


                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Catches exceptions from outside the inner try, such as while building the
                // dialog, and only shows a toast; the screen stays open.
                Toast.makeText(this, "No devices found ,Please select a device.", Toast.LENGTH_SHORT).show();


            }


        }

        @Override
        public void onDestroy () {
            super.onDestroy();

            // Make sure we're not doing discovery anymore
            if (bluetoothAdapter != null) {
                bluetoothAdapter.cancelDiscovery();

            }
            // Unregister broadcast listeners
            this.unregisterReceiver(discoveryReceiver);

        }

        /**
         * Start device discover with the BluetoothAdapter
         */
        public final void doDiscovery () {
        // Indicate scanning in the title
        setProgressBarIndeterminateVisibility(true);
        // The title set here is replaced with select_device when discoveryReceiver gets
        // ACTION_DISCOVERY_FINISHED.
        setTitle(R.string.scanning);

        // Turn on sub-title for new devices
        findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

        // If we're already discovering, stop it
        if (bluetoothAdapter.isDiscovering()) {
            // A scan already in progress is cancelled so that startDiscovery begins a new one. Its
            // results arrive asynchronously in discoveryReceiver.
            bluetoothAdapter.cancelDiscovery();
        }
        // Request discover from BluetoothAdapter
        bluetoothAdapter.startDiscovery();
        }


        }
