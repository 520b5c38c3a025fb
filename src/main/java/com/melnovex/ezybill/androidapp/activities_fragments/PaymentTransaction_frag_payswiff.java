/*
 * Runs a card-reader payment on screen: it reads the payment arguments and location, makes sure
 * Bluetooth is on, asks the user to confirm the reader is available, then starts one
 * PaymentInitialization call chosen by paymentType. The SDK reports back through a Handler built
 * in deviceConnection. That handler shows toasts or alerts, lets the user pick an EMV application
 * from a list, opens the signature or transaction-details fragment through
 * MainActivity.changeFragment, or finishes the activity. The lifecycle order matters: onCreateView
 * fills the fields, onStart asks for Bluetooth to be enabled, onResume shows the confirmation
 * dialog, and checkFlag stops that prompt once a connection has started.
 */
package com.melnovex.ezybill.androidapp.activities_fragments;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnovex.ezybill.androidapp.GPSTracker;
import com.melnovex.ezybill.androidapp.R;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.request.EMI;
import com.raltevan.sdk.vo.response.ICCTransactionResponse;

import java.util.ArrayList;

public class PaymentTransaction_frag_payswiff extends Fragment implements PaymentTransactionConstants {
	/**
	 * Becomes true once deviceConnection runs, and is set again on every handler message. While it
	 * is true, onStart and onResume skip the Bluetooth check and the confirmation dialog, so
	 * returning to this screen mid-transaction does not start a second connection.
	 */
	private boolean checkFlag;
	private String paymentType;
	private PaymentInitialization initialization;
	/**
	 * Request code sent with the enable-Bluetooth intent in onStart.
	 */
	public static final int REQUEST_ENABLE_BT = 1;
	private String merchantRefNo;
	View v;
	private BluetoothAdapter mBtAdapter;
	/**
	 * True once the default adapter is known to be enabled; onResume shows the confirmation dialog
	 * only while this is true.
	 */
	private boolean bluetoothOnFlag;
	private ListView emvList;
	private EMI emivo;
	private String paymentoptioncode;
	private String deviceName;
	private String deviceMACAddress;
	private int deviceCommMode;
	private String deviceSerial;
	/**
	 * Replaced in onCreateView by the "amount" argument, which is null if the caller did not put
	 * that key.
	 */
	private String amount = "11.00";
	private String cashBackAmount =null;
	private static String DEVICE_NAME = "devicename";
	private static String DEVICE_TYPE = "devicetype";
	private static String DEVICE_COMMUNICATION_MODE = "transactionmode";
	private static String MAC_ADDRESS = "macAddress";
	private String transactionType;
	GPSTracker gps;
	/**
	 * Set from GPSTracker in onCreateView, or 0.0 each when location is unavailable. Only the Card
	 * branch and the default payment branch pass these to the SDK; the other branches send fixed
	 * coordinates or 0.
	 */
	double lat,lang;
	String mobiles,str_customerName,str_pendingamount;
	int custid,billingId,altCustId;
	long mobile;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_paymenttransac, container, false);
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		gps = new GPSTracker(getActivity());
		if (gps.canGetLocation()) {
			lat = gps.getLatitude();
			lang = gps.getLongitude();
		}else {
			lat = 0.0;
			lang = 0.0;
		}
		// getArguments() must be non-null, so this fragment has to be created with a Bundle. A
		// missing custID or billingId key reads as 0.
		Bundle extras = this.getArguments();
		paymentType = extras.getString("paymentType");
		amount = extras.getString("amount");
		custid=extras.getInt("custID",0);
		billingId	=	extras.getInt("billingId",0);
		merchantRefNo=extras.getString("referanceno");
		// A missing or empty reference number, or the literal text "null", is replaced by the
		// decimal string of System.currentTimeMillis().
		if (merchantRefNo == null || merchantRefNo.equalsIgnoreCase("null")|| merchantRefNo.equalsIgnoreCase(""))
		{
			merchantRefNo =String.valueOf(System.currentTimeMillis());
		}
		// getLong returns 0 when "mobile" is absent, so mobiles then holds "0".
		mobile=extras.getLong("mobile");
		mobiles=String.valueOf(mobile);
		if (merchantRefNo == null || merchantRefNo.equalsIgnoreCase("null")||merchantRefNo.equalsIgnoreCase(""))
		{
			merchantRefNo =String.valueOf(System.currentTimeMillis());
		}
		// This is null on a device without Bluetooth; onStart and onResume then do nothing, and
		// the confirmation dialog never appears.
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!checkFlag) {
			if (mBtAdapter != null) {
				// Any ongoing discovery scan is cancelled whether or not the adapter is enabled,
				// since discovery slows Bluetooth connections.
				mBtAdapter.cancelDiscovery();
				if (!mBtAdapter.isEnabled()) {
					bluetoothOnFlag = false;
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// The result of this request is not handled in this class. bluetoothOnFlag
					// stays false here, and onResume checks the adapter state again.
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				} else {
					bluetoothOnFlag = true;

				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!checkFlag) {
			if (!bluetoothOnFlag && mBtAdapter != null) {
				bluetoothOnFlag = mBtAdapter.isEnabled();
			}
			// Each resume with Bluetooth on shows the confirmation dialog again, until choosing
			// Yes sets checkFlag.
			if (bluetoothOnFlag) {
				initiateConnection();

			}
		}
	}

	private void initiateConnection() {
			String msg = getString(R.string.pls_chk_cardreader_availble);
			isDeviceON(msg);
	}

	/**
	 * Shows a non-cancelable alert whose only button finishes the host activity, so every path
	 * that reaches it ends this payment screen. The Material alert theme is applied only on API 21
	 * and later.
	 */
	public void alertMessage(String msg) {
		AlertDialog.Builder builder;
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			builder = new AlertDialog.Builder(getContext(),
					android.R.style.Theme_Material_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(getContext());
		}
		builder.setTitle("Alert").setMessage(msg).setCancelable(false)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								getActivity().finish();
							}
						}).show();
	}

	/**
	 * Sets checkFlag first so later resumes do not prompt again. It then builds the Handler that
	 * receives the SDK callbacks and starts one SDK request, picked by a case-insensitive match of
	 * paymentType against the branches below.
	 */
	public void deviceConnection(String macAddress) {
		checkFlag = true;


		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				checkFlag = true;
				// Code 1008 is tested in its own if, separate from the chain below; a 1008 message
				// shows the alert and then matches none of the later branches.
				if (((msg.what == 1008))) {
					String valMsg = (String) msg.obj;
					alertMessage(valMsg);
				}if (msg.what == 2050) {
					Toast.makeText(getContext(), (String) msg.obj,
							Toast.LENGTH_LONG).show();
				} else if (msg.what == 1001
						|| msg.what == 1003) {
					ICCTransactionResponse vo = (ICCTransactionResponse) msg.obj;
					// A response that needs a signature goes to SignatureCapture_Fragment with
					// only the response and the payment type. Otherwise the details screen gets
					// the response, amount, billingId, custID and a fixed approved message.
					if (vo.isSignatureRequired()) {
						MainActivity mainActivity = (MainActivity) getActivity();
						Bundle bundle = new Bundle();
						Fragment signatureFrag = new SignatureCapture_Fragment();
						bundle.putSerializable("vo", vo);
						bundle.putString("paymentType", paymentType);
						mainActivity.changeFragment(signatureFrag, true);
						signatureFrag.setArguments(bundle);
					} else {
						MainActivity mainActivity = (MainActivity) getActivity();
						Bundle bundle = new Bundle();
						Fragment paymentFrag = (Fragment) new TransactionDetails_Frag_payswiff();
						bundle.putSerializable("vo", vo);
						bundle.putString("message", "TRANSACTION APPROVED");
						bundle.putString("amount", amount);
						bundle.putInt("billingId", billingId);
						bundle.putInt("custID", custid);
						mainActivity.changeFragment(paymentFrag, true);
						paymentFrag.setArguments(bundle);
					}

				} else if (msg.what == 1033) {
					alertMessage((String) msg.obj);
				} else if (msg.what == 1012) {
					Toast.makeText(getContext(), msg.obj.toString(),
							Toast.LENGTH_LONG).show();
				} else if (msg.what == -1) {
					// For code -1, a response object produces a toast of its code and message,
					// then finishes the activity. Any other payload is cast to String and shown in
					// the finishing alert.
					if (msg.obj instanceof ICCTransactionResponse) {
						ICCTransactionResponse vo = (ICCTransactionResponse) msg.obj;
						Toast.makeText(
								getContext(),
								vo.getResponseCode() + ":"
										+ vo.getResponseMessage(),
								Toast.LENGTH_LONG).show();
						getActivity().finish();
					} else {
						alertMessage((String) msg.obj);

					}
				} else if (msg.what == -2) {
					Toast.makeText(getContext(), (String) msg.obj,
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 2048) {
					// Code 2048 carries a list of application names, which is shown in the list
					// view. A tap sends the tapped position back to the SDK listener, so positions
					// follow the order the SDK sent; the tap is ignored while initialization is
					// null.
					@SuppressWarnings("unchecked")
					ArrayList<String> rsltAppList = (ArrayList<String>) msg.obj;
					emvList = (ListView) v.findViewById(R.id.application_list1);
					emvList.setVisibility(View.VISIBLE);
					ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
							getContext(),
							android.R.layout.simple_list_item_1, rsltAppList);
					emvList.setAdapter(arrayAdapter);

					emvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
												final View view, int position, long id) {
							if (initialization != null) {
								initialization.getQposListener()
										.executeSelectedEMVApplication(position);
								emvList.setVisibility(View.GONE);
							}
						}
					});
				} else if (msg.what == 1018) {
					// Code 1018 finishes this activity and starts a fresh MainActivity.
					Toast.makeText(getContext(), (String) msg.obj,
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getContext(),
							MainActivity.class);
					getActivity().finish();
					getContext().startActivity(intent);
				} else if (msg.what == 1002 || msg.what == 1004) {
					// Codes 1002 and 1004 always open the details screen, without the signature
					// check done for 1001 and 1003.
					ICCTransactionResponse vo=(ICCTransactionResponse) msg.obj;
					MainActivity mainActivity = (MainActivity) getActivity();
					Bundle bundle = new Bundle();
					Fragment paymentFrag = (Fragment) new TransactionDetails_Frag_payswiff();
					bundle.putSerializable("vo", vo);
					bundle.putString("message", "TRANSACTION APPROVED");
					bundle.putString("amount", amount);
					bundle.putInt("billingId", billingId);
					bundle.putInt("custID", custid);
					mainActivity.changeFragment(paymentFrag, true);
					paymentFrag.setArguments(bundle);
				}
				else if (msg.what == 1032) {
					ICCTransactionResponse vo = null;
					// vo stays null when msg.obj is not a response. For EMI, null is then passed
					// to the details screen; for other types, the toast shows msg.obj instead.
					if (msg.obj instanceof ICCTransactionResponse) {
						vo=(ICCTransactionResponse) msg.obj;
					}
					// EMI payments open the details screen here as well; any other type shows the
					// status toast and finishes.
					if(paymentType.equalsIgnoreCase("EMI")){
						MainActivity mainActivity = (MainActivity) getActivity();
						Bundle bundle = new Bundle();
						Fragment paymentFrag = (Fragment) new TransactionDetails_Frag_payswiff();
						bundle.putSerializable("vo", vo);
						bundle.putString("message", "TRANSACTION APPROVED");
						bundle.putString("amount", amount);
						bundle.putInt("billingId", billingId);
						bundle.putInt("custID", custid);
						mainActivity.changeFragment(paymentFrag, true);
						paymentFrag.setArguments(bundle);
					}else{
						Toast.makeText(
								getContext(),
								"Transaction Status : " + (vo != null ? vo.getResponseCode()
										+ ":" + vo.getResponseMessage() : String.valueOf(msg.obj)),
								Toast.LENGTH_LONG).show();
						getActivity().finish();
					}
				}
				else if (msg.what == 1034) {
					// The suffix is appended with no separator, so a payload "Txn1" displays as
					// "Txn1Pending status".
					Toast.makeText(getContext(), ((String) msg.obj)+"Pending status",
							Toast.LENGTH_SHORT).show();
					getActivity().finish();
				}
			}
		};

		if (paymentType.equalsIgnoreCase("EMI")) {
			// The option code "emilist" sends the EMI object through initiateTransaction; any
			// other code goes through the option-code EMI call instead.
			if (paymentoptioncode.equalsIgnoreCase("emilist")) {
				initialization = new PaymentInitialization(getContext());
				initialization.initiateTransaction(handler, deviceName,
						deviceMACAddress, amount, paymentType, "Credit", null,
						null, 71.000001, 17.000001, merchantRefNo, null,
						emivo, deviceCommMode, merchantRefNo, null,null);
			} else {
				initialization = new PaymentInitialization(getContext());
				initialization.initiateEMITransactionWithPaymentOptionCode(
						handler, deviceName, deviceMACAddress, amount,
						paymentType, "Credit", null, null, 71.000001,
						17.000001, merchantRefNo, null, paymentoptioncode,
						deviceCommMode);
			}
		} else if (paymentType.equalsIgnoreCase("devicestatus")) {
			// This branch only asks whether the reader at macAddress is available, with the reply
			// arriving through the same handler. A RuntimeException from the SDK is printed, and
			// the user sees nothing further.
			try {
				initialization = new PaymentInitialization(
						getContext());
				initialization.isQPOSCardReaderAvailable(
						handler, deviceCommMode, macAddress);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} else if(paymentType.equalsIgnoreCase("Sale with cash back")){
			initialization = new PaymentInitialization(
					getContext());
			initialization.initiateTransaction(handler,
					deviceName, macAddress,
					amount, paymentType, null, null,
					null, 0, 0,
					merchantRefNo, cashBackAmount, deviceCommMode, merchantRefNo,"","");
		} else if(paymentType.equalsIgnoreCase("Card"))
		{
			// Card payments use initiateCashTransaction, with no device name, MAC address or
			// communication mode, and pass the customer name and current location.
			initialization = new PaymentInitialization(
					getContext());
			initialization.initiateCashTransaction(handler,
					amount, paymentType, "POS", null, str_customerName,lat,lang,
					merchantRefNo,"","");
		}else if(paymentType.equalsIgnoreCase("vasSale"))
		{
			initialization = new PaymentInitialization(
					getContext());
			initialization.initiateTransaction(handler,
					deviceName, macAddress,
					amount, paymentType, "POS", null, null,
					71.000001, 17.000001,
					merchantRefNo, null, deviceCommMode, merchantRefNo,"","");
		}else if (paymentType.equalsIgnoreCase("serialNumber")) {
			initialization = new PaymentInitialization(
					getContext());
			// Requests the device serial number; the result comes back as a handler message.
			initialization.getDeviceeserialNumber(handler,
					deviceName, deviceCommMode, macAddress);
		}
		else if(paymentType.equalsIgnoreCase("MICROATM")){
			initialization = new PaymentInitialization(
					getContext());
			initialization.initiateTransaction(handler,
					deviceName, macAddress,
					amount, "MICROATM", "POS", null, null,
					71.000001, 17.000001,
					merchantRefNo, null, deviceCommMode, merchantRefNo,null,null);
		}
		else {
			// Any unmatched paymentType uses MainActivity.DeviceModel as the device name,
			// communication mode 0 and the current location; a RuntimeException here is only
			// printed.
			try {
				initialization = new PaymentInitialization(
						getContext());
				initialization.initiateTransaction(handler,
						MainActivity.DeviceModel, macAddress,
						amount, paymentType, "POS", null, str_customerName,lat,lang,
						merchantRefNo, null, 0, merchantRefNo,"","");
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Confirmation dialog shown from onResume: No finishes the activity, and Yes starts
	 * deviceConnection with deviceMACAddress. It is not cancelable, so one of the two buttons must
	 * be chosen.
	 */
	public void isDeviceON(String msg) {
		AlertDialog.Builder builder;
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			builder = new AlertDialog.Builder(getContext(),
					android.R.style.Theme_Material_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(getContext());
		}
		builder.setTitle("Alert")
				.setMessage(msg)
				.setCancelable(false)
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								getActivity().finish();

							}
						})
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								deviceConnection(deviceMACAddress);

							}
						}).show();

	}
}
