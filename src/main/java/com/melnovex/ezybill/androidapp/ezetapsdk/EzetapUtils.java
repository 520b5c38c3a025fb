/*
 * Starts Ezetap payment-service operations (sale, void, login, settlement, report, cancel, print,
 * receipt, refund) by forwarding each call to the EzetapServiceHelper singleton with the caller's
 * Activity and request code. Most operations first check the caller's authentication flag or token
 * against the compile-time EzetapConfig.LOGIN_AUTH_MODE and do nothing if they don't match. A
 * dialog offers to download the service app from EzetapConfig.SERVICE_URL, and a lookup checks
 * whether that app handles a given Intent. The class holds no mutable state, so instances are
 * interchangeable.
 */
package com.melnovex.ezybill.androidapp.ezetapsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.widget.Toast;

import java.util.Hashtable;
import java.util.List;

import unnamed.AppInstaller;

/**
 * Instance methods here only read static config, so any instance, or a fresh one per call, behaves
 * the same.
 */
public class EzetapUtils
{
    public static final String LOG_TAG = "EzeUtils";

    /**
     * Starts Ezetap sale transaction.
     * @param invoiceNumber Invoice number of the transaction.
     * @param userAuthenticationToken Authentication Token to verify the user.
     * @param hashParametersForEzeService Hash of the transaction details.
     * @param customerAuthentication <code>True</code> - if custom authentication is used, or else <code>False</code>.
     */
    public void startSale(double Amount, double cashAtPos, String customerMobile,
    		Activity requestProcessingDialog, String userAuthenticationToken, String invoiceNumber, String merchantName, 
               int REQUEST_PAYMENT_OOBP, Hashtable<String, Object> hashParametersForEzeService, boolean customerAuthentication) {
        // Proceeds if customerAuthentication is true under CUSTOM mode, if it is false under
        // PROMPT mode, or if the token is non-null under BYPASS mode. With LOGIN_AUTH_MODE set to
        // PROMPT, customerAuthentication=true fails all three clauses, so the sale is skipped with
        // no error or callback.
        if ((customerAuthentication && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_CUSTOM)
                || (!customerAuthentication && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_PROMPT)
                || (userAuthenticationToken != null && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_BYPASS)) {
            // The request code is passed through unchanged, so the caller must use the same code
            // to recognise this sale's result.
            EzetapServiceHelper.getInstance().startSale(requestProcessingDialog, REQUEST_PAYMENT_OOBP, invoiceNumber, Amount, merchantName, cashAtPos, customerMobile, hashParametersForEzeService);
        }
    }


    /**
     * Starts Ezetap sale void transaction.
     * @param transactionId Transaction ID or Transaction reference number.
     * @param userAuthenticationToken Authentication Token to verify the user.
     * @param customerAuthentication <code>True</code> - if custom authentication is used, or else <code>False</code>.
     */
    public void startVoid(double amount, double cashAtPos, String customerMobile,
    		Activity requestProcessingDialog, String userAuthenticationToken, String invoiceNumber,String merchantName, String transactionId, int REQUEST_VOID_OOBP,
            boolean customerAuthentication) {
        // Same three-way auth gate as startSale; a mismatch returns without starting the void.
        if ((customerAuthentication && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_CUSTOM)
                || (!customerAuthentication && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_PROMPT)
                || (userAuthenticationToken != null && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_BYPASS)) {
            // The void is identified by transactionId, and the amount and invoice fields are sent
            // alongside it.
            EzetapServiceHelper.getInstance().startVoid(requestProcessingDialog, REQUEST_VOID_OOBP, invoiceNumber, amount, merchantName, cashAtPos, customerMobile, transactionId);
        }
    }
    
    
    public void startLogin(String loginId, String password, String appId, Activity requestProcessingActivity, String authorizationToken, int REQUEST_CODE_LOGIN) {
    	
    	// Login has no auth-mode gate: the credentials and appId go straight to the helper, and
    	// authorizationToken is not passed on.
    	EzetapServiceHelper.getInstance().startLogin(requestProcessingActivity,REQUEST_CODE_LOGIN ,loginId, password,appId);
        
    }

    public void startSettlement(String appId, String userAuthenticationToken, Activity requestProcessingDialog, String clientAuthenticationToken, int REQUEST_SETTLE_OOBP) {
        // Settlement is ungated and forwards the user token rather than clientAuthenticationToken.
        EzetapServiceHelper.getInstance().startSettlement(requestProcessingDialog, REQUEST_SETTLE_OOBP, appId, userAuthenticationToken);
    }

    public void startReport(Long transactionId, Activity requestProcessingDialog, String userAuthenticationToken, String clientAuthenticationToken, int REQUEST_REPORT_OOBP, boolean customerAuthentication) {
        // The user token matters here only for the BYPASS clause; it is not sent with the request.
        if ((customerAuthentication && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_CUSTOM)
                || (!customerAuthentication && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_PROMPT)
                || (userAuthenticationToken != null && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_BYPASS)) {
            // The report request carries the client token and transactionId, which may be null
            // because it is a boxed Long.
            EzetapServiceHelper.getInstance().startReport(requestProcessingDialog, REQUEST_REPORT_OOBP, clientAuthenticationToken, transactionId);
        }
    }

    public void startCancel(Long transactionId, Activity requestProcessingDialog, String userAuthenticationToken, String clientAuthenticationToken, int REQUEST_CODE_CANCEL, boolean customerAuthentication) {
        // Same auth gate as startReport, so cancel and report accept and reject the same inputs.
        if ((customerAuthentication && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_CUSTOM)
                || (!customerAuthentication && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_PROMPT)
                || (userAuthenticationToken != null && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_BYPASS)) {
            // Cancel sends the client token, not the user token that was checked above.
            EzetapServiceHelper.getInstance().startCancel(requestProcessingDialog, REQUEST_CODE_CANCEL, clientAuthenticationToken, transactionId);
        }
    }

    /**
     * Starts Ezetap print of a transaction.
     * @param transactionId Transaction ID or Transaction reference number.
     * @param userAuthenticationToken Authentication Token to verify the user.
     */
    public void startPrint(String transactionId, Activity requestProcessingDialog, String userAuthenticationToken, int REQUEST_PRINT_OOBP, boolean customerAuthentication) {
        // The print request is skipped unless this auth gate passes.
        if ((customerAuthentication && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_CUSTOM)
                || (!customerAuthentication && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_PROMPT)
                || (userAuthenticationToken != null && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_BYPASS)) {
            // Only the transactionId string and the request code reach the helper; no token is
            // sent.
            EzetapServiceHelper.getInstance().startPrint(requestProcessingDialog, REQUEST_PRINT_OOBP, transactionId);
        }
    }

    public void showReceipt(Activity requestProcessingDialog, String userAuthenticationToken, String clientAuthenticationToken, int REQUEST_PRINT_OOBP) {
        // Receipt display is ungated and sends only the client token.
        EzetapServiceHelper.getInstance().showReceipt(requestProcessingDialog, REQUEST_PRINT_OOBP, clientAuthenticationToken);
    }
    
    public void startRefund(String transactionId, Activity refundInitiatorActivity, String userAuthenticationToken, int REQUEST_CODE_CANCEL, boolean customerAuthentication) {
    	// The request code comes from the caller's parameter, not from
    	// EzetapConfig.REQUEST_CODE_CANCEL, so any code the caller picks is used for refunds.
    	if ((customerAuthentication && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_CUSTOM)
                || (!customerAuthentication && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_PROMPT)
                || (userAuthenticationToken != null && EzetapConfig.LOGIN_AUTH_MODE == EzeConstants.LoginAuthMode.EZETAP_LOGIN_BYPASS))
    	{
    		EzetapServiceHelper.getInstance().startRefund(refundInitiatorActivity, REQUEST_CODE_CANCEL, transactionId);
    		
    	}
    	
    }

    /**
     * Builds and shows the prompt at once; the returned dialog lets the caller dismiss it later.
     */
    public AlertDialog showInstallDialog(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Install Ezetap");
        builder.setMessage("This application requires Ezetap. Would you like to install it?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The installer gets the download URL from config and the activity as its
                    // context.
                    AppInstaller task = new AppInstaller(EzetapConfig.SERVICE_URL, context);
                    task.install();
                } catch (ActivityNotFoundException e) {
                    // The failure is only logged at verbose level, so the user sees no message and
                    // the dialog just closes.
                    Log.v(LOG_TAG, "Could not install Ezetap application.");
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining gives visible feedback but does not close or finish the calling
                // activity.
                Toast.makeText(context, "Operation aborted.", Toast.LENGTH_LONG).show();
            }
        });
        return builder.show();
    }

    public static final String SERVICE_SUFFIX = ".EZESERV";

    /**
     * Returns EzetapConfig.SERVICE_PACKAGE if one of the activities that resolve the intent
     * belongs to it, otherwise null.
     */
    public String findEzetapPackage(Intent intent, Activity context) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits results to activities that accept CATEGORY_DEFAULT, so an
        // Ezetap activity without that category is not found.
        List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activityList != null) {
            for (ResolveInfo resolveInfo : activityList) {
                String packageName = resolveInfo.activityInfo.packageName;
                // The match is exact on the package name, so another build of the app under a
                // different package is not accepted.
                if (EzetapConfig.SERVICE_PACKAGE.equals(packageName)) {
                    return packageName;
                }
            }
        }

        // A null result means the service app is not installed or cannot handle this intent; the
        // caller can then offer showInstallDialog.
        return null;
    }
}
