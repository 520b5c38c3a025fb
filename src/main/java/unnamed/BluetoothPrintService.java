/*
 * Keeps one Bluetooth RFCOMM link to a receipt printer and turns billing data into print jobs,
 * sent either as plain text or as text mixed with command bytes. A caller passes a device to
 * connect. ConnectThread opens the socket away from the caller's thread and hands it to connected,
 * which wraps it in a ConnectedThread and reports progress to the Handler as messages 1, 4 and 5.
 * Each public print method checks for STATE_CONNECTED under the service lock, calls the matching
 * ConnectedThread formatter on its own thread, and then closes the socket. The formatters share
 * receiptText, dayTotal, reportCount and commandTable on the outer object, so a report with many
 * rows is built up over a series of calls, one call per row.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * connect, connected, start, stop, getState and setState all synchronize on this object.
 * ConnectThread locks the same monitor before it clears its own field, so the connection
 * bookkeeping changes under a single lock.
 */
public class BluetoothPrintService {
    public static final String TAG = "BluetoothChatService";
    public static final boolean DEBUG = true;

    /**
     * These values are stored in state and sent to the Handler as arg1 of message 1 on every
     * change. Only STATE_CONNECTED lets a print method go on; in any other state the print methods
     * return without writing anything.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    /**
     * Every status message goes to this Handler. setState, connected and notifyConnectFailure call
     * it with no null check, so it must be non-null for the service to work.
     */
    public final Handler handler;
    public final BluetoothAdapter bluetoothAdapter;
    /**
     * Written only through setState, which holds the lock. It is read under the same lock by
     * getState and by the guard at the top of each print method.
     */
    public int state;
    public ConnectThread connectThread;
    public ConnectedThread connectedThread;
    /**
     * Text buffer shared by every string-based formatter. Single-page formats set it to null, fill
     * it, and clear it again after a write succeeds. List reports keep appending to it across
     * calls until their last row, so two reports must not be interleaved.
     */
    public String receiptText = null;
    /**
     * Running sum that the miniday, collection and activated-package reports print on their TOTAL
     * AMOUNT line. Each of those formatters sets it back to 0 when it is called with index 0.
     */
    public double dayTotal = 0;
    /**
     * Row counter used by printReports in place of an index. A value of 0 means the next row
     * starts a new report and gets the header. The counter goes back to 0 after the final row, or
     * when the final write fails.
     */
    public int reportCount = 0;
    /**
     * Twenty rows of three bytes, all zero at first. initCommands fills rows 1 to 16, and
     * printReceipt writes some of those rows to the printer between text segments.
     */
    public byte[][] commandTable = new byte[20][3];

    public BluetoothPrintService(Context context, Handler handler) {
        // The adapter is fetched once here. ConnectThread.run uses it to stop discovery before
        // each connection attempt.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.state = STATE_NONE;
        this.handler = handler;
    }

    public void printInvoiceHistory(String printerModeltpe, String customername, String invoiceno, String invoicedate, String duedate,
                                    String baseprice, String setupprice, String taxamount, String pendingamount, String discount, String totalamount, String adhocbills) {
        ConnectedThread r;
        // The state check and the read of connectedThread happen together under the lock, so the
        // method never picks up a thread while connect or connected is swapping it. If the state
        // is anything but connected, the method returns and nothing is printed.
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return;
            r = connectedThread;
        }
        // The formatting, the blocking socket write and the three-second sleep after flushing all
        // run on the thread that called this method. The ConnectedThread here only acts as a
        // holder for the socket and its stream.
        r.printInvoiceHistory(printerModeltpe, customername, invoiceno, invoicedate, duedate,
                baseprice, setupprice, taxamount, pendingamount, discount, totalamount, adhocbills);
        // Closes the socket once the job has been written, so the connection is used for just this
        // one print.
        connectedThread.cancel();
    }


    public void printPaymentHistory(String printerModeltpe, String customername, String paymentdate, String paymentid,
                                    String paymentmode, String amount, String receiptno, String remarks) {
        ConnectedThread r;
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return;
            r = connectedThread;
        }
        // Passes the arguments straight through in the same order. The layout is chosen inside the
        // formatter from the model string.
        r.printPaymentHistory(printerModeltpe, customername, paymentdate, paymentid,
                paymentmode, amount, receiptno, remarks);
        connectedThread.cancel();
    }

    public synchronized void connect(BluetoothDevice device) {
        Log.d(TAG, "connect to: " + device);
        // A pending attempt is cancelled only while the state is STATE_CONNECTING. Closing its
        // socket makes the blocking connect in that thread throw, so the thread ends through its
        // failure path and sends message 5.
        if (state == STATE_CONNECTING) {
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
        }
        // Any live connection is dropped before the new device is dialled, so at most one socket
        // stays open at a time.
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        // setState is called after start, but ConnectThread.run must take this object's monitor
        // before it reports success, and connect holds that monitor until it returns. So on
        // success, STATE_CONNECTING always reaches the Handler before STATE_CONNECTED.
        connectThread = new ConnectThread(device);
        connectThread.start();
        setState(STATE_CONNECTING);
    }

    /**
     * Reached from ConnectThread.run on the connecting thread once the socket is open. It takes
     * over the socket and makes the service ready to print.
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        if(DEBUG)Log.d(TAG, "connected");
        // Both old threads are cleared so that only the new ConnectedThread owns a socket. run has
        // already set connectThread to null, so a successful attempt never gets its own socket
        // closed here.
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();
        // Message 4 carries the device name under the key "device_name". It is sent before
        // setState, so the Handler gets it ahead of message 1 with STATE_CONNECTED.
        Message msg = handler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }


    /**
     * Opens the socket for one device on its own thread, so the blocking connect does not hold up
     * the caller. On success it passes the socket to connected; on any failure it sends message 5
     * through notifyConnectFailure.
     */
    public class ConnectThread extends Thread {

        public final BluetoothDevice device;
        public final BluetoothSocket socket;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
            BluetoothSocket tmp = null;
            // Insecure RFCOMM socket on channel 1, created through reflection
            try {
                Method method = device.getClass().getMethod("createInsecureRfcommSocket", new Class[] {int.class});
                // If the reflective lookup or the invoke fails, the exception is logged and socket
                // stays null. run checks for null and reports a failure instead of trying to
                // connect.
                tmp = (BluetoothSocket) method.invoke(device, 1);
            }
            catch (Exception e) {
                Log.e(TAG, "Socket Type: create() failed", e);
            }
            socket = tmp;
        }

        /**
         * Works even when socket is null. Closing the socket is how connect, connected, start and
         * stop end a blocked connect in run.
         */
        public void cancel(){
            if (socket == null)
                return;
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect  socket failed", e);
            }
        }

        @Override
        public void run() {
            setName("ConnectThread");
            // Discovery is stopped before connecting because an active discovery scan slows an
            // RFCOMM connect on Android.
            bluetoothAdapter.cancelDiscovery();
            if (socket == null) {
                notifyConnectFailure();
                return;
            }
            try {
                // Blocks until the link is up or the attempt fails. A cancel from another thread
                // also lands in the catch block below.
                socket.connect();
            } catch (IOException connectException) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Log.e(TAG, "unable to close()  socket during connection failure", e);
                }
                notifyConnectFailure();
                return;
            }
            // The field is cleared under the service lock before connected is called. Without
            // this, connected would call cancel on this thread and close the socket that was just
            // opened.
            synchronized (BluetoothPrintService.this) {
                connectThread = null;
            }
            connected(socket, device);
        }
    }

    /**
     * Message 5 carries a fixed text under the key "toast". The method is not synchronized, so
     * ConnectThread can call it without waiting for the service lock.
     */
    public final void notifyConnectFailure() {
        Message msg = handler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", "Unable to connect device");
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    public synchronized int getState() {
        return state;
    }

    /**
     * Logs the change from the old state to the new one and posts message 1 with the new state as
     * arg1 and -1 as arg2. A message is posted on every call, even when the state has not changed.
     */
    public final synchronized void setState(int state) {
        if(DEBUG)Log.d(TAG, "setState() " + this.state + " -> " + state);
        this.state = state;
        handler.obtainMessage(1, state, -1).sendToTarget();
    }

    /**
     * Tears down both threads and sets STATE_LISTEN. The report buffers receiptText, dayTotal and
     * reportCount are left untouched.
     */
    public synchronized void start() {
        if(DEBUG)Log.d(TAG, "start");
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        setState(STATE_LISTEN);
    }

    /**
     * Like start, but ends in STATE_NONE. It also leaves the shared report buffers as they are.
     */
    public synchronized void stop() {
        if(DEBUG)Log.d(TAG, "stop");
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        setState(STATE_NONE);
    }


    public void printReceipt(String printerModel, String CustomerName, String CustomerNumber, String MobileNo,
                             String CustomerAddress, String ReceiptNo, String Billamt, String Paidamt, String Outstandingamt) {
        ConnectedThread r;
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return;
            r = connectedThread;
        }
        // ConnectedThread.printReceipt takes the customer fields first and the model sixth. So the
        // argument order here differs from this method's own parameter order.
        r.printReceipt(CustomerName, CustomerNumber, MobileNo, CustomerAddress, ReceiptNo, printerModel, Billamt, Paidamt, Outstandingamt);
        connectedThread.cancel();
    }

    public void printChequeReceipt(String printerModel, String CustomerName, String CustomerNumber, String MobileNo,
                                   String CustomerAddress, String ReceiptNo, String Billamt, String Dueamt, String Paidamt, String chequeno, String bankrname, String branch) {
        ConnectedThread r;
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return;
            r = connectedThread;
        }
        // The cheque formatter sleeps about five seconds in total while writing, and the caller's
        // thread is blocked for all of that time.
        r.printChequeReceipt(printerModel, CustomerName, CustomerNumber, MobileNo, CustomerAddress, ReceiptNo, Billamt, Dueamt,
                Paidamt, chequeno, bankrname, branch);
        connectedThread.cancel();
    }


    public void printSimpleReceipt(String printerModel, String CustomerName, String CustomerNumber, String MobileNo,
                                   String CustomerAddress, String ReceiptNo, String Billamt, String Paidamt, String Outstandingamt) {
        ConnectedThread r;
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return;
            r = connectedThread;
        }
        // Same arguments and order as this method's own parameters. The formatter picks its layout
        // from the model string.
        r.printSimpleReceipt(printerModel, CustomerName, CustomerNumber, MobileNo,
                CustomerAddress, ReceiptNo, Billamt, Paidamt, Outstandingamt);
        connectedThread.cancel();
    }


    public void printPayments(String printerModel, ArrayList<MiniDayItem> miniDayItems) {
        ConnectedThread r;
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return;
            r = connectedThread;
        }
        // Each row is passed with its index and the list size. The formatter resets dayTotal and
        // writes the header when i is 0, and adds the total and writes to the socket when i equals
        // size minus 1. For three payment modes, the calls use i = 0, 1 and 2, and only the call
        // with i = 2 writes. An empty list writes nothing, but the socket is still closed.
        for (int i = 0; i < miniDayItems.size(); i++) {
            r.printMinidayReport(printerModel, i, miniDayItems.get(i).getPaymentMode(), miniDayItems.get(i).getCount(), miniDayItems.get(i).getTotal(), miniDayItems.size());
        }
        connectedThread.cancel();
    }

    public void printReports(String printerModel, ArrayList<ReportEntry> reportEntries) {
        ConnectedThread r;
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return;
            r = connectedThread;
        }
        // The size and an empty time string are passed in, but not the index i. printReports
        // tracks its position in reportCount, so a new report starts only after the previous one
        // reached its final row.
        for (int i = 0; i < reportEntries.size(); i++) {
            r.printReports(printerModel, reportEntries.size(), reportEntries.get(i).getId(),
                    String.valueOf(reportEntries.get(i).getCustomerName()), reportEntries.get(i).getAmount(), reportEntries.get(i).getMode(), "");
        }
        connectedThread.cancel();
    }


    public void printCollections(String printerModel, ArrayList<CollectionEntry> collectionEntries) {
        ConnectedThread r;
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return;
            r = connectedThread;
        }
        // d is the 1-based serial number printed in the S.NO column, and it always equals i + 1.
        // For example, the third entry is sent with i = 2 and d = 3.
        int d = 1;
        for (int i = 0; i < collectionEntries.size(); i++) {
            r.printCollectionReport(printerModel, i, d, collectionEntries.get(i).getName(),
                    collectionEntries.get(i).getAmount(), collectionEntries.size());
            d++;
        }
        connectedThread.cancel();
    }

    public void printActivatedPackages(String printerModel, ArrayList<SelectedPackage> activatedPackages) {
        ConnectedThread r;
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return;
            r = connectedThread;
        }
        for (int i = 0; i < activatedPackages.size(); i++) {
            // The amount string must parse as a double. A non-numeric amount throws
            // NumberFormatException, and a null amount throws NullPointerException. Either one
            // escapes the loop before that row is formatted, and the socket-closing call after the
            // loop is never reached.
            r.printActivatedPackages(printerModel, i, activatedPackages.get(i).getName(), activatedPackages.get(i).getStartDate(),
                    activatedPackages.get(i).getEndDate(), Double.parseDouble(activatedPackages.get(i).getAmount()), activatedPackages.size());
        }
        connectedThread.cancel();
    }

    /**
     * Holds a connected socket and its output stream, and contains every formatter. The service's
     * print methods call the formatters directly, so all writes happen on the caller's thread.
     */
    public class ConnectedThread extends Thread {
        public final BluetoothSocket socket;
        public final OutputStream outputstream;

        public ConnectedThread(BluetoothSocket socket) {
            Log.d(TAG, "create ConnectedThread: ");
            this.socket = socket;
            OutputStream tmpOut = null;
            // Get the BluetoothSocket output stream
            try {
                // If getOutputStream throws, the exception is logged and outputstream stays null.
                // Every formatter writes to this field.
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "temp sockets not created", e);
            }
            outputstream = tmpOut;
        }


        public void printInvoiceHistory(String printerModeltpe, String customername, String invoiceno, String invoicedate, String duedate,
                                        String baseprice, String setupprice, String taxamount, String pendingamount, String discount, String totalamount, String adhocbills) {
            receiptText = null;
            initCommands();
            // Date.toString gives six space-separated fields in the form "EEE MMM dd HH:mm:ss zzz
            // yyyy". After split, index 0 is the weekday, 1 the month, 2 the day, 3 the time, 4
            // the zone and 5 the year.
            String date = Calendar.getInstance().getTime().toString();
            String[] split = split(date, " ");

            // The model string must have at least five characters. The substring call runs first
            // and throws StringIndexOutOfBoundsException on anything shorter, before the second
            // comparison is tried.
            if (printerModeltpe.substring(0, 5).equalsIgnoreCase("ANTHERMAL") || printerModeltpe.equalsIgnoreCase("AT2TV")) {
                // Reorders the date fields and drops the zone. For example, "Tue Mar 04 09:15:30
                // UTC YYYY" becomes "Tue Mar 04 YYYY 09:15:30" followed by a newline.
                String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                receiptText = ""
                        + "................................\n"
                        + "        INVOICE HISTORY         \n"
                        + "................................\n"
                        + newdate
                        + "................................\n"
                        + "CUSTOMER NAME    :" + customername + "\n"
                        + "INVOICE NO.      :" + invoiceno + "\n"
                        + "INVOICE DATE     :" + invoicedate + "\n"
                        + "DUE DATE         :" + duedate + "\n"
                        + "BASE PRICE       :" + baseprice + "\n"
                        + "SET UP PRICE     :" + setupprice + "\n"
                        + "TAX AMOUNT       :" + taxamount + "\n"
                        + "PENDING AMOUNT   :" + pendingamount + "\n"
                        + "DISCOUNT AMOUNT  :" + discount + "\n"
                        + "TOTAL AMOUNT     :" + totalamount + "\n"
                        + "ADHOC BILLS      :" + adhocbills + "\n"
                        + "................................\n\n\n\n";
                try {
                    Log.i("qwer",receiptText);
                    // String.getBytes uses the platform default charset, so any non-ASCII
                    // character in a customer field is encoded in whatever way that charset does.
                    outputstream.write(receiptText.getBytes());
                    outputstream.flush();
                    // Blocks the calling thread for three seconds after flushing and before
                    // returning to the caller, who then closes the socket.
                    SystemClock.sleep(3000);
                    // receiptText is cleared only after the write succeeds. After an IOException
                    // the text stays in receiptText until the next formatter replaces it.
                    receiptText = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (printerModeltpe.substring(0, 5).equalsIgnoreCase("97BT-")) {
                // The seven leading spaces indent the date within the 40-column dash-ruled layout
                // used by this model branch.
                String newdate = "       " + split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                receiptText = ""
                        + "----------------------------------------\n"
                        + "          INVOICE HISTORY         \n"
                        + "----------------------------------------\n"
                        + newdate
                        + "----------------------------------------\n"
                        + "CUSTOMER NAME    :" + customername + "\n"
                        + "INVOICE NO.      :" + invoiceno + "\n"
                        + "INVOICE DATE     :" + invoicedate + "\n"
                        + "DUE DATE         :" + duedate + "\n"
                        + "BASE PRICE       :" + baseprice + "\n"
                        + "SET UP PRICE     :" + setupprice + "\n"
                        + "TAX AMOUNT       :" + taxamount + "\n"
                        + "PENDING AMOUNT   :" + pendingamount + "\n"
                        + "DISCOUNT AMOUNT  :" + discount + "\n"
                        + "TOTAL AMOUNT     :" + totalamount + "\n"
                        + "ADHOC BILLS      :" + adhocbills + "\n"
                        + "----------------------------------------\n\n\n\n";
                try {
                    outputstream.write(receiptText.getBytes());
                    outputstream.flush();
                    SystemClock.sleep(3000);
                    receiptText = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Every model that matches neither test above gets the 32-column dotted layout.
                // This block is the same as the first branch apart from the spacing of the title
                // line.
                String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                receiptText = ""
                        + "................................\n"
                        + "        INVOICE HISTORY        \n"
                        + "................................\n"
                        + newdate
                        + "................................\n"
                        + "CUSTOMER NAME    :" + customername + "\n"
                        + "INVOICE NO.      :" + invoiceno + "\n"
                        + "INVOICE DATE     :" + invoicedate + "\n"
                        + "DUE DATE         :" + duedate + "\n"
                        + "BASE PRICE       :" + baseprice + "\n"
                        + "SET UP PRICE     :" + setupprice + "\n"
                        + "TAX AMOUNT       :" + taxamount + "\n"
                        + "PENDING AMOUNT   :" + pendingamount + "\n"
                        + "DISCOUNT AMOUNT  :" + discount + "\n"
                        + "TOTAL AMOUNT     :" + totalamount + "\n"
                        + "ADHOC BILLS      :" + adhocbills + "\n"
                        + "................................\n\n\n\n";
                try {
                    Log.i("qwer",receiptText);
                    outputstream.write(receiptText.getBytes());
                    outputstream.flush();
                    SystemClock.sleep(3000);
                    receiptText = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public void printPaymentHistory(String printerModeltpe, String customername, String paymentdate, String paymentid,
                                        String paymentmode, String amount, String receiptno, String remarks) {
            receiptText = null;
            initCommands();
            String date = Calendar.getInstance().getTime().toString();
            String[] split = split(date, " ");
            // Makes the same three-way layout choice as printInvoiceHistory, with the same
            // five-character requirement on the model string. Only the title and the field lines
            // differ.
            if (printerModeltpe.substring(0, 5).equalsIgnoreCase("ANTHERMAL") || printerModeltpe.equalsIgnoreCase("AT2TV")) {
                String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                receiptText = ""
                        + "................................\n"
                        + "        PAYMENT HISTORY         \n"
                        + "................................\n"
                        + newdate
                        + "................................\n"
                        + "CUSTOMER NAME    :" + customername + "\n"
                        + "PAYMENT DATE     :" + paymentdate + "\n"
                        + "PAYMENT ID       :" + paymentid + "\n"
                        + "PAYMENT MODE     :" + paymentmode + "\n"
                        + "AMOUNT           :" + amount + "\n"
                        + "RECEIPT NO       :" + receiptno + "\n"
                        + "REMARKS          :" + remarks + "\n"
                        + "................................\n\n\n\n";
                try {
                    Log.i("qwer",receiptText);
                    outputstream.write(receiptText.getBytes());
                    outputstream.flush();
                    SystemClock.sleep(3000);
                    receiptText = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (printerModeltpe.substring(0, 5).equalsIgnoreCase("97BT-")) {
                String newdate = "       " + split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                receiptText = ""
                        + "----------------------------------------\n"
                        + "          PAYMENT HISTORY         \n"
                        + "----------------------------------------\n"
                        + newdate
                        + "----------------------------------------\n"
                        + "CUSTOMER NAME    :" + customername + "\n"
                        + "PAYMENT DATE     :" + paymentdate + "\n"
                        + "PAYMENT ID       :" + paymentid + "\n"
                        + "PAYMENT MODE     :" + paymentmode + "\n"
                        + "AMOUNT           :" + amount + "\n"
                        + "RECEIPT NO       :" + receiptno + "\n"
                        + "REMARKS          :" + remarks + "\n"
                        + "----------------------------------------\n\n\n\n";
                try {
                    outputstream.write(receiptText.getBytes());
                    outputstream.flush();
                    SystemClock.sleep(3000);
                    receiptText = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                receiptText = ""
                        + "................................\n"
                        + "        PAYMENT HISTORY        \n"
                        + "................................\n"
                        + newdate
                        + "................................\n"
                        + "CUSTOMER NAME    :" + customername + "\n"
                        + "PAYMENT DATE     :" + paymentdate + "\n"
                        + "PAYMENT ID       :" + paymentid + "\n"
                        + "PAYMENT MODE     :" + paymentmode + "\n"
                        + "AMOUNT           :" + amount + "\n"
                        + "RECEIPT NO       :" + receiptno + "\n"
                        + "REMARKS          :" + remarks + "\n"
                        + "................................\n\n\n\n";
                try {
                    Log.i("qwer",receiptText);
                    outputstream.write(receiptText.getBytes());
                    outputstream.flush();
                    SystemClock.sleep(3000);
                    receiptText = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // Printer command bytes ESC 'K' n, stored at indexes 1..16
        public void initCommands() {
            // Every formatter calls this first. It rebuilds rows 1 to 16 each time and replaces
            // whatever arrays were stored there. Rows 0 and 17 to 19 keep their initial
            // zero-filled arrays.
            commandTable[1] = new byte[]{0x1B, 0x4B, 0x00};
            commandTable[2] = new byte[]{0x1B, 0x4B, 0x01};
            commandTable[3] = new byte[]{0x1B, 0x4B, 0x02};
            commandTable[4] = new byte[]{0x1B, 0x4B, 0x03};
            commandTable[5] = new byte[]{0x1B, 0x4B, 0x04};
            commandTable[6] = new byte[]{0x1B, 0x4B, 0x05};
            commandTable[7] = new byte[]{0x1B, 0x4B, 0x06};
            commandTable[8] = new byte[]{0x1B, 0x4B, 0x07};
            commandTable[9] = new byte[]{0x1B, 0x4B, 0x08};
            commandTable[10] = new byte[]{0x1B, 0x4B, 0x09};
            commandTable[11] = new byte[]{0x1B, 0x4B, 0x0A};
            commandTable[12] = new byte[]{0x1B, 0x4B, 0x0B};
            commandTable[13] = new byte[]{0x1B, 0x4B, 0x0C};
            commandTable[14] = new byte[]{0x1B, 0x4B, 0x0D};
            commandTable[15] = new byte[]{0x1B, 0x4B, 0x0E};
            commandTable[16] = new byte[]{0x1B, 0x4B, 0x0F};
        }


        public void cancel() {
            try {
                // Closes the socket that the service's print methods write to. It is called after
                // each print job, and also by connect, connected, start and stop.
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }

        /**
         * Each character of strDelimiter counts as a separator. A run of separators produces no
         * empty tokens, and leading or trailing separators are dropped. For example, split("Tue
         * Mar 04", " ") gives {"Tue", "Mar", "04"}, and an empty input gives a zero-length array.
         */
        public String[] split(String strString, String strDelimiter) {
            StringBuffer sbStr = new StringBuffer();
            String[] values;
            Vector<String> vec = new Vector<String>();
            char[] arrStr = strString.toCharArray();
            for (int k = 0; k < arrStr.length; k++) {
                if (strDelimiter.indexOf(arrStr[k]) != -1) {
                    if (sbStr.length() > 0) {
                        vec.addElement(sbStr.toString());
                        sbStr.setLength(0);
                    }
                } else {
                    sbStr.append(arrStr[k]);
                }
            }
            // Adds the last token, which has no separator after it. Without this step the year
            // would be missing from the date split.
            if (sbStr.length() > 0) {
                vec.addElement(sbStr.toString());
            }
            values = new String[vec.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = (String) vec.elementAt(i).toString();
            }
            return values;
        }


        public void printReceipt(String CustomerName, String CustomerNumber, String MobileNo,
                                 String CustomerAddress, String ReceiptNo, String unusedValue, String Billamt, String Paidamt, String Outstandingamt) {
            // The single byte in FS is written after each field and three times at the end. Each
            // text segment is preceded by a commandTable row, so the receipt is sent as many small
            // writes instead of one string.
            byte[] FS = {0x0D};
            try {

                // Must run before the commandTable rows are written below. Otherwise rows 12, 13
                // and 15 would still be their initial zero bytes.
                initCommands();
                String date = Calendar.getInstance().getTime().toString();
                String[] split = split(date, " ");
                // Unlike the string-based layouts, the date has no trailing newline here, because
                // FS is written after it.
                String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3];
                outputstream.write(commandTable[13]);
                outputstream.write("         PAYMENT RECEIPT".getBytes());
                outputstream.write(FS);
                outputstream.write(commandTable[12]);
                outputstream.write("------------------------------------------------".getBytes());
                outputstream.write(commandTable[13]);
                outputstream.write(newdate.getBytes());
                outputstream.write(FS);
                outputstream.write(commandTable[12]);
                outputstream.write("------------------------------------------------".getBytes());

                outputstream.write(commandTable[15]);
                outputstream.write(("CUSTOMER NAME:" + CustomerName).getBytes());
                outputstream.write(FS);

                outputstream.write(commandTable[15]);
                outputstream.write(("CUSTOMER NUMBER:" + CustomerNumber).getBytes());
                outputstream.write(FS);

                outputstream.write(commandTable[15]);
                outputstream.write(("CUSTOMER ADDRESS:" + CustomerAddress).getBytes());
                outputstream.write(FS);

                outputstream.write(commandTable[15]);
                outputstream.write(("RECEIPT NUMBER:" + ReceiptNo).getBytes());
                outputstream.write(FS);

                outputstream.write(commandTable[12]);
                outputstream.write("------------------------------------------------".getBytes());
                outputstream.write(commandTable[15]);
                outputstream.write(("TOT.DUE.AMT:" + Billamt).getBytes());
                outputstream.write(FS);

                outputstream.write(commandTable[15]);
                outputstream.write(("PAID.AMT   :" + Paidamt).getBytes());
                outputstream.write(FS);

                outputstream.write(commandTable[12]);
                outputstream.write("------------------------------------------------".getBytes());
                outputstream.write(commandTable[15]);
                outputstream.write(("O/S.AMT    :" + Outstandingamt).getBytes());
                outputstream.write(FS);
                outputstream.write(commandTable[12]);
                outputstream.write("------------------------------------------------".getBytes());
                outputstream.write(commandTable[13]);
                outputstream.write("           POWERED BY".getBytes());
                // Row 2 is written in the middle of the footer, between its two text parts.
                outputstream.write(commandTable[2]);
                outputstream.write("      ACMESOFT".getBytes());
                outputstream.write(FS);
                outputstream.write(FS);
                outputstream.write(FS);
                // A single flush at the end, with no sleep afterwards. If an IOException occurs,
                // it is only logged, and the bytes written before the failure may already have
                // reached the printer.
                outputstream.flush();
            } catch (IOException e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        public void printChequeReceipt(String printermodeltype, String CustomerName, String CustomerNumber, String MobileNo, String CustomerAddress, String ReceiptNo, String Billamt, String Dueamt, String Paidamt, String chequeno, String bankrname, String branch) {
            receiptText = null;
            initCommands();

            String date = Calendar.getInstance().getTime().toString();
            String[] split = split(date, " ");
            // There are only two layouts here: the prefix match gets the 40-column form, and every
            // other model gets the 32-column dash-ruled form. The model string still needs at
            // least five characters.
            if (printermodeltype.substring(0, 5).equalsIgnoreCase("97BT-")) {
                String newdate = "       " + split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                receiptText = ""
                        + "----------------------------------------\n"
                        + "              PAYMENT RECEIPT        \n"
                        + "----------------------------------------\n"
                        + newdate
                        + "----------------------------------------\n"
                        + "CUSTOMER NAME    :" + CustomerName + "\n"
                        + "Customer ID      :" + CustomerNumber + "\n"
                        + "MOBILE no.       :" + MobileNo + "\n"
                        + "CUSTOMER ADDRESS :" + CustomerAddress + "\n"
                        + "RECEIPT NUMBER   :" + ReceiptNo + "\n"
                        + "BILL.AMT         :" + Billamt + "\n"
                        + "PAID.AMT         :" + Paidamt + "\n"
                        + "CHEQUE NO.       :" + chequeno + "\n"
                        + "BANK NAME        :" + bankrname + "\n"
                        + "BRANCH           :" + branch + "\n"
                        + "----------------------------------------\n\n\n\n";
                try {
                    // The sleeps of one second before the write, one second before the flush and
                    // three seconds after it keep the caller's thread blocked for about five
                    // seconds.
                    SystemClock.sleep(1000);
                    Log.i("97bt-",receiptText);
                    Log.i("97bt1-",receiptText.getBytes().toString());
                    outputstream.write(receiptText.getBytes());
                    SystemClock.sleep(1000);
                    outputstream.flush();
                    SystemClock.sleep(3000);
                    receiptText = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                receiptText = ""
                        + "--------------------------------\n"
                        + "         PAYMENT RECEIPT       \n"
                        + "--------------------------------\n"
                        + newdate
                        + "--------------------------------\n"
                        + "CUSTOMER NAME    :" + CustomerName + "\n"
                        + "Customer ID      :" + CustomerNumber + "\n"
                        + "MOBILE no.       :" + MobileNo + "\n"
                        + "CUSTOMER ADDRESS :" + CustomerAddress + "\n"
                        + "RECEIPT NUMBER   :" + ReceiptNo + "\n"
                        + "BILL.AMT         :" + Billamt + "\n"
                        + "PAID.AMT         :" + Paidamt + "\n"
                        + "CHEQUE NO.       :" + chequeno + "\n"
                        + "BANK NAME        :" + bankrname + "\n"
                        + "BRANCH           :" + branch + "\n"
                        + "--------------------------------\n\n\n\n";

                try {
                    SystemClock.sleep(1000);
                    outputstream.write(receiptText.getBytes());
                    SystemClock.sleep(1000);
                    outputstream.flush();
                    SystemClock.sleep(3000);
                    receiptText = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Same as printChequeReceipt without the cheque, bank and branch lines.
         */
        public void printSimpleReceipt(String printerModetype, String CustomerName, String CustomerNumber, String MobileNo, String CustomerAddress, String ReceiptNo, String Billamt, String Paidamt, String Outstandingamt) {
            receiptText = null;
            initCommands();
            String date = Calendar.getInstance().getTime().toString();
            String[] split = split(date, " ");
            // Uses the same two-way layout choice and sleep pattern as printChequeReceipt, without
            // the cheque lines.
            if (printerModetype.substring(0, 5).equalsIgnoreCase("97BT-")) {
                String newdate = "       " + split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                receiptText = ""
                        + "----------------------------------------\n"
                        + "              PAYMENT RECEIPT        \n"
                        + "----------------------------------------\n"
                        + newdate
                        + "----------------------------------------\n"
                        + "CUSTOMER NAME    :" + CustomerName + "\n"
                        + "Customer ID      :" + CustomerNumber + "\n"
                        + "MOBILE no.       :" + MobileNo + "\n"
                        + "CUSTOMER ADDRESS :" + CustomerAddress + "\n"
                        + "RECEIPT NUMBER   :" + ReceiptNo + "\n"
                        + "BILL.AMT         :" + Billamt + "\n"
                        + "PAID.AMT         :" + Paidamt + "\n"
                        + "----------------------------------------\n\n\n\n";
                try {
                    SystemClock.sleep(1000);
                    Log.i("97bt-",receiptText);
                    Log.i("97bt1-",receiptText.getBytes().toString());
                    outputstream.write(receiptText.getBytes());
                    SystemClock.sleep(1000);
                    outputstream.flush();
                    SystemClock.sleep(3000);
                    receiptText = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                receiptText = ""
                        + "--------------------------------\n"
                        + "         PAYMENT RECEIPT       \n"
                        + "--------------------------------\n"
                        + newdate
                        + "--------------------------------\n"
                        + "CUSTOMER NAME    :" + CustomerName + "\n"
                        + "Customer ID      :" + CustomerNumber + "\n"
                        + "MOBILE no.       :" + MobileNo + "\n"
                        + "CUSTOMER ADDRESS :" + CustomerAddress + "\n"
                        + "RECEIPT NUMBER   :" + ReceiptNo + "\n"
                        + "BILL.AMT         :" + Billamt + "\n"
                        + "PAID.AMT         :" + Paidamt + "\n"
                        + "--------------------------------\n\n\n\n";

                try {
                    SystemClock.sleep(1000);
                    outputstream.write(receiptText.getBytes());
                    Log.i("analogics-",receiptText.getBytes().toString());
                    Log.i("analogics111-",receiptText);
                    SystemClock.sleep(1000);
                    outputstream.flush();
                    SystemClock.sleep(3000);
                    receiptText = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Callers must pass i from 0 to size minus 1 in order. i = 0 starts the header and resets
         * dayTotal, each call appends one row, and i = size minus 1 adds the total and performs
         * the only write. A sequence that stops early leaves its text in receiptText, and the next
         * call with i = 0 overwrites it.
         */
        public void printMinidayReport(String printermodeltype, int i, String ModeType, int ModeCount, double ModeAmount, int size) {
            if (i == 0)
                dayTotal = 0;

            initCommands();
            String date = Calendar.getInstance().getTime().toString();
            String[] split = split(date, " ");
            // Builds one row from three padded columns of widths 8, 12 and 10 using the
            // AppConstants helpers. The count and the amount are first turned into strings with
            // String.valueOf.
            String s = AppConstants.padText(String.valueOf(ModeType), 8) + AppConstants.padText(String.valueOf(ModeCount), 12) + AppConstants.padAmount(String.valueOf(ModeAmount), 10) + "\n";
            try {
                // This is a full-string, case-insensitive comparison, unlike the prefix tests
                // elsewhere. A matching model never reaches the substring call, so the
                // five-character requirement applies only to other models.
                if (printermodeltype.equalsIgnoreCase("anthermal")) {
                    if (i == 0) {
                        String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                        receiptText = ""
                                + "................................\n"
                                + "      MINIDAY  REPORT           \n"
                                + "................................\n"
                                + newdate
                                + "................................\n"
                                + "MODE    COUNT            AMOUNT\n"
                                + "................................\n"
                                + s;
                    } else {
                        receiptText = receiptText + s;
                    }
                    // dayTotal is kept on the service, is reset on the first row and grows with
                    // every row of this report. Its running value is what prints on the TOTAL
                    // AMOUNT line.
                    dayTotal = dayTotal + ModeAmount;
                    // Double.toString formats the total. For example, amounts of 100.0 and 250.5
                    // give "350.5". Totals of ten million or more switch to exponent form, so
                    // 10000000.0 prints as "1.0E7".
                    String am = Double.toString(dayTotal);
                    if (size - 1 == i) {
                        receiptText = receiptText + "................................\n"
                                + AppConstants.padText("TOTAL AMOUNT", 25)
                                + AppConstants.padAmount(am, 10) + "\n"
                                + "................................\n\n\n\n";
                        // Reached only on the last row. Earlier rows just add text to receiptText.
                        outputstream.write(receiptText.getBytes());
                        outputstream.flush();
                        SystemClock.sleep(3000);
                        receiptText = null;
                    }

                } else {
                    if (printermodeltype.substring(0, 5).equalsIgnoreCase("97BT-")) {
                        if (i == 0) {
                            String newdate = "       " + split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                            receiptText = ""
                                    + "----------------------------------------\n"
                                    + "           MINIDAY  REPORT           \n"
                                    + "----------------------------------------\n"
                                    + newdate
                                    + "----------------------------------------\n"
                                    + "MODE    COUNT            AMOUNT\n"
                                    + "----------------------------------------\n"
                                    + s;
                        } else {
                            receiptText = receiptText + s;
                        }
                        // Same running total as the branch above. The only differences are the
                        // dash rules and a 20-column label before the amount.
                        dayTotal = dayTotal + ModeAmount;
                        String am = Double.toString(dayTotal);
                        if (size - 1 == i) {
                            receiptText = receiptText + "----------------------------------------\n"
                                    + AppConstants.padText("TOTAL AMOUNT-", 20)
                                    + AppConstants.padAmount(am, 10) + "\n"
                                    + "----------------------------------------\n\n\n\n";
                            outputstream.write(receiptText.getBytes());
                            outputstream.flush();
                            SystemClock.sleep(3000);
                            receiptText = null;
                        }
                    } else {
                        if (i == 0) {
                            String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                            receiptText = ""
                                    + "................................\n"
                                    + "      MINIDAY  REPORT           \n"
                                    + "................................\n"
                                    + newdate
                                    + "................................\n"
                                    + "MODE    COUNT      AMOUNT\n"
                                    + "................................\n"
                                    + s;
                        } else {
                            receiptText = receiptText + s;
                        }
                        // Other models get the dotted rules together with the shorter header and
                        // the 20-column total label.
                        dayTotal = dayTotal + ModeAmount;
                        String am = Double.toString(dayTotal);
                        if (size - 1 == i) {

                            receiptText = receiptText + "................................\n"
                                    + AppConstants.padText("TOTAL AMOUNT-", 20)
                                    + AppConstants.padAmount(am, 10) + "\n"
                                    + "................................\n\n\n\n";
                            outputstream.write(receiptText.getBytes());
                            outputstream.flush();
                            SystemClock.sleep(3000);
                            receiptText = null;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Unlike the other list reports, the row position comes from reportCount, not from an
         * index argument. The time parameter is not placed in the row.
         */
        public void printReports(String printermodeltype, int size, String id, String name, double amount, String mode, String time) {
            initCommands();
            String date = Calendar.getInstance().getTime().toString();
            String[] split = split(date, " ");

            // Each row is name, amount and mode, padded to widths 12, 15 and 10. The amount is
            // rendered with String.valueOf, so 250 prints as "250.0".
            String s = AppConstants.padText(String.valueOf(name), 12) + AppConstants.padText(String.valueOf(amount), 15) + AppConstants.padText(String.valueOf(mode), 10) + "\n";
            if (printermodeltype.substring(0, 5).equalsIgnoreCase("ANTHERMAL")) {
                // A header is written only when reportCount is 0, which means at the start of a
                // report or after the previous report finished.
                if (reportCount == 0) {
                    String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                    receiptText = ""
                            + "................................\n"
                            + "        REPORTS      \n"
                            + "................................\n"
                            + newdate
                            + "................................\n"
                            + "ID          AMOUNT         MODE\n"
                            + "................................\n"
                            + s;
                } else {
                    receiptText = receiptText + s;
                }
                reportCount++;
                // Large reports are sent in chunks of 15 lines
                if (size > 15) {
                    // Worked example with 20 rows: at reportCount 15, the header and rows 1 to 15
                    // are written, followed by a three-second sleep. At reportCount 20, rows 16 to
                    // 20 and the closing rule are written, followed by a six-second sleep, and
                    // reportCount returns to 0.
                    if (size == reportCount || reportCount % 15 == 0) {
                        try {
                            if (size == reportCount) {
                                receiptText = receiptText + "................................\n" + "\n\n";
                            }
                            outputstream.write(receiptText.getBytes());
                            outputstream.flush();
                            SystemClock.sleep(3000);

                            if (size == reportCount) {
                                reportCount = 0;
                                SystemClock.sleep(3000);

                            }
                            // An empty string rather than null is used here. reportCount is not 0
                            // after an intermediate chunk, so the next chunk continues with no
                            // header.
                            receiptText = "";
                        } catch (IOException e) {
                            e.printStackTrace();
                            // When an intermediate chunk fails, receiptText and reportCount are
                            // left as they are. The unsent rows then stay at the front of the next
                            // chunk and are written along with it.
                            if (size == reportCount) {
                                receiptText = null;
                                reportCount = 0;
                            }
                        }
                    }

                } else {
                    // With 15 rows or fewer, the whole report is written once, on the final row,
                    // with no sleep afterwards.
                    if (size == reportCount) {
                        try {
                            receiptText = receiptText + "................................\n" + "\n\n";
                            outputstream.write(receiptText.getBytes());
                            outputstream.flush();
                            // receiptText and reportCount are cleared after the write, and also
                            // when it throws, so the next report starts with its header.
                            receiptText = null;
                            reportCount = 0;
                        } catch (IOException e) {
                            e.printStackTrace();
                            receiptText = null;
                            reportCount = 0;
                        }
                    }
                }


            } else {
                // The dash-ruled variant. It follows the same header rule, the same 15-row
                // chunking and the same resets as the branch above.
                if (printermodeltype.substring(0, 5).equalsIgnoreCase("97BT-")) {
                    if (reportCount == 0) {
                        String newdate = "       " + split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                        receiptText = ""
                                + "----------------------------------------\n"
                                + "                REPORTS        \n"
                                + "----------------------------------------\n"
                                + newdate
                                + "----------------------------------------\n"
                                + "ID          AMOUNT         MODE\n"
                                + "----------------------------------------\n"
                                + s;
                    } else {
                        receiptText = receiptText + s;
                    }
                    reportCount++;
                    if (size > 15) {

                        if (size == reportCount || reportCount % 15 == 0) {
                            try {
                                if (size == reportCount) {
                                    receiptText = receiptText + "----------------------------------------\n" + "\n\n";
                                }
                                outputstream.write(receiptText.getBytes());
                                outputstream.flush();
                                SystemClock.sleep(3000);
                                if (size == reportCount) {
                                    reportCount = 0;
                                    SystemClock.sleep(3000);

                                }
                                receiptText = "";
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (size == reportCount) {
                                    receiptText = null;
                                    reportCount = 0;
                                }
                            }
                        }
                    } else {
                        if (size == reportCount) {
                            try {
                                receiptText = receiptText + "----------------------------------------\n" + "\n\n";
                                outputstream.write(receiptText.getBytes());
                                outputstream.flush();
                                receiptText = null;
                                reportCount = 0;
                            } catch (IOException e) {
                                e.printStackTrace();
                                receiptText = null;
                                reportCount = 0;
                            }
                        }
                    }
                } else {
                    // Every other model uses the dotted layout with the same counting and chunking
                    // rules.
                    if (reportCount == 0) {

                        String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                        receiptText = ""
                                + "................................\n"
                                + "        REPORTS      \n"
                                + "................................\n"
                                + newdate
                                + "................................\n"
                                + "ID          AMOUNT         MODE\n"
                                + "................................\n"
                                + s;
                    } else {
                        receiptText = receiptText + s;
                    }
                    reportCount++;
                    if (size > 15) {
                        if (size == reportCount || reportCount % 15 == 0) {
                            try {
                                if (size == reportCount) {
                                    receiptText = receiptText + "................................\n" + "\n\n";
                                }
                                outputstream.write(receiptText.getBytes());
                                outputstream.flush();
                                SystemClock.sleep(3000);

                                if (size == reportCount) {
                                    reportCount = 0;
                                    SystemClock.sleep(3000);
                                }
                                receiptText = "";
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (size == reportCount) {
                                    receiptText = null;
                                    reportCount = 0;
                                }
                            }
                        }
                    } else {
                        if (size == reportCount) {
                            try {
                                receiptText = receiptText + "................................\n" + "\n\n";
                                outputstream.write(receiptText.getBytes());
                                outputstream.flush();
                                receiptText = null;
                                reportCount = 0;
                            } catch (IOException e) {
                                e.printStackTrace();
                                receiptText = null;
                                reportCount = 0;
                            }
                        }
                    }
                }

            }

        }

        /**
         * Follows the same i and size contract as printMinidayReport. The extra d argument is only
         * printed as the serial number and plays no part in deciding the header or the final
         * write.
         */
        public void printCollectionReport(String printermodeltype, int i, int d, String name, double amount, int size) {
            if (i == 0)
                dayTotal = 0;
            initCommands();
            String date = Calendar.getInstance().getTime().toString();
            String[] split = split(date, " ");

            // Builds one row from the serial number, the name and the amount, padded to widths 8,
            // 12 and 10.
            String s = AppConstants.padText(String.valueOf(d), 8) + AppConstants.padText(String.valueOf(name), 12) + AppConstants.padAmount(String.valueOf(amount), 10) + "\n";
            try {
                if (printermodeltype.equalsIgnoreCase("anthermal")) {
                    if (i == 0) {
                        String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                        receiptText = ""
                                + "................................\n"
                                + "      COLLECTION  REPORT           \n"
                                + "................................\n"
                                + newdate
                                + "................................\n"
                                + "S.NO    NAME                AMOUNT\n"
                                + "................................\n"
                                + s;
                    } else {
                        receiptText = receiptText + s;
                    }
                    dayTotal = dayTotal + amount;
                    String am = Double.toString(dayTotal);
                    // On the last row, the running dayTotal is added as the TOTAL AMOUNT line, and
                    // the report is written and cleared.
                    if (size - 1 == i) {
                        receiptText = receiptText + "................................\n"
                                + AppConstants.padText("TOTAL AMOUNT", 25)
                                + AppConstants.padAmount(am, 10) + "\n"
                                + "................................\n\n\n\n";
                        outputstream.write(receiptText.getBytes());
                        outputstream.flush();
                        SystemClock.sleep(3000);
                        receiptText = null;
                    }

                } else {
                    // The prefix test runs only when the full-name comparison above fails, so the
                    // five-character requirement applies only on this path.
                    if (printermodeltype.substring(0, 5).equalsIgnoreCase("97BT-")) {
                        if (i == 0) {
                            String newdate = "       " + split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                            receiptText = ""
                                    + "----------------------------------------\n"
                                    + "           COLLECTION  REPORT           \n"
                                    + "----------------------------------------\n"
                                    + newdate
                                    + "----------------------------------------\n"
                                    + "S.NO    NAME            AMOUNT\n"
                                    + "----------------------------------------\n"
                                    + s;
                        } else {
                            receiptText = receiptText + s;
                        }
                        dayTotal = dayTotal + amount;
                        String am = Double.toString(dayTotal);
                        if (size - 1 == i) {
                            receiptText = receiptText + "----------------------------------------\n"
                                    + AppConstants.padText("TOTAL AMOUNT-", 20)
                                    + AppConstants.padAmount(am, 10) + "\n"
                                    + "----------------------------------------\n\n\n\n";
                            outputstream.write(receiptText.getBytes());
                            outputstream.flush();
                            SystemClock.sleep(3000);
                            receiptText = null;
                        }
                    } else {
                        if (i == 0) {
                            String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                            receiptText = ""
                                    + "................................\n"
                                    + "      COLLECTION  REPORT           \n"
                                    + "................................\n"
                                    + newdate
                                    + "................................\n"
                                    + "S.NO    NAME      AMOUNT\n"
                                    + "................................\n"
                                    + s;
                        } else {
                            receiptText = receiptText + s;
                        }
                        dayTotal = dayTotal + amount;
                        String am = Double.toString(dayTotal);
                        if (size - 1 == i) {

                            receiptText = receiptText + "................................\n"
                                    + AppConstants.padText("TOTAL AMOUNT-", 20)
                                    + AppConstants.padAmount(am, 10) + "\n"
                                    + "................................\n\n\n\n";
                            outputstream.write(receiptText.getBytes());
                            outputstream.flush();
                            SystemClock.sleep(3000);
                            receiptText = null;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void printActivatedPackages(String printermodeltype, int i, String modelname, String start_date, String end_date, double amount, int size) {
            if (i == 0)
                dayTotal = 0;
            initCommands();
            String date = Calendar.getInstance().getTime().toString();
            String[] split = split(date, " ");

            // The start date and end date are joined with a newline and passed to
            // AppConstants.formatDateRange with 1. The amount is then padded to width 10 after
            // that text.
            String s = AppConstants.padText(String.valueOf(modelname), 12) + AppConstants.formatDateRange(start_date + "\n" + end_date, 1) + AppConstants.padAmount(String.valueOf(amount), 10) + "\n";
            try {
                if (printermodeltype.equalsIgnoreCase("anthermal")) {
                    if (i == 0) {
                        String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                        receiptText = ""
                                + "................................\n"
                                + "          ACTIVATED PACKAGES           \n"
                                + "................................\n"
                                + newdate
                                + "................................\n"
                                + "Name       Start & End Date            Amount\n"
                                + "................................\n"
                                + s;
                    } else {
                        receiptText = receiptText + s;
                    }
                    // Adds this package's amount to the running total that the last row prints.
                    // The total started at 0 when i was 0.
                    dayTotal = dayTotal + amount;
                    String am = Double.toString(dayTotal);
                    if (size - 1 == i) {
                        receiptText = receiptText + "................................\n"
                                + AppConstants.padText("TOTAL AMOUNT", 25)
                                + AppConstants.padAmount(am, 10) + "\n"
                                + "................................\n\n\n\n";
                        outputstream.write(receiptText.getBytes());
                        outputstream.flush();
                        SystemClock.sleep(3000);
                        receiptText = null;
                    }

                } else {
                    // Same dash-ruled form and 20-column total label as the other list reports.
                    // Every other model falls through to the dotted layout below.
                    if (printermodeltype.substring(0, 5).equalsIgnoreCase("97BT-")) {
                        if (i == 0) {
                            String newdate = "       " + split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                            receiptText = ""
                                    + "----------------------------------------\n"
                                    + "         ACTIVATED PACKAGES           \n"
                                    + "----------------------------------------\n"
                                    + newdate
                                    + "----------------------------------------\n"
                                    + "Name       Start & End Date         Amount\n"
                                    + "----------------------------------------\n"
                                    + s;
                        } else {
                            receiptText = receiptText + s;
                        }
                        dayTotal = dayTotal + amount;
                        String am = Double.toString(dayTotal);
                        if (size - 1 == i) {
                            receiptText = receiptText + "----------------------------------------\n"
                                    + AppConstants.padText("TOTAL AMOUNT-", 20)
                                    + AppConstants.padAmount(am, 10) + "\n"
                                    + "----------------------------------------\n\n\n\n";
                            outputstream.write(receiptText.getBytes());
                            outputstream.flush();
                            SystemClock.sleep(3000);
                            receiptText = null;
                        }
                    } else {
                        if (i == 0) {
                            String newdate = split[0] + " " + split[1] + " " + split[2] + " " + split[5] + " " + split[3] + "\n";
                            receiptText = ""
                                    + "................................\n"
                                    + "         ACTIVATED PACKAGES           \n"
                                    + "................................\n"
                                    + newdate
                                    + "................................\n"
                                    + "Name       Start & End Date            Amount\n"
                                    + "................................\n"
                                    + s;
                        } else {
                            receiptText = receiptText + s;
                        }
                        dayTotal = dayTotal + amount;
                        String am = Double.toString(dayTotal);
                        if (size - 1 == i) {

                            receiptText = receiptText + "................................\n"
                                    + AppConstants.padText("TOTAL AMOUNT-", 20)
                                    + AppConstants.padAmount(am, 10) + "\n"
                                    + "................................\n\n\n\n";
                            outputstream.write(receiptText.getBytes());
                            outputstream.flush();
                            SystemClock.sleep(3000);
                            receiptText = null;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
