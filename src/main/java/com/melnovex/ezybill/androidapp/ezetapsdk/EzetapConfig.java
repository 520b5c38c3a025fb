package com.melnovex.ezybill.androidapp.ezetapsdk;

/**
 * Shared constants for the Ezetap wrappers; EzetapUtils reads LOGIN_AUTH_MODE and SERVICE_URL from
 * here.
 */
public class EzetapConfig {
    public static final String SDK_VERSION = "0.3"; // Indicates the SDK version.
    public static final String SERVICE_PACKAGE = "com.ezetap.service.demo"; // Package name of Ezetap Android reference application.
    public static final String SERVICE_URL = "http://d.eze.cc/demo/app/android/serviceApp"; // Absolute URL at which the application will be downloaded.
    public static final String CLIENT_ID = "YOUR_CLIENT_ID"; // 10 digit alphanumeric to uniquely identify a client application.
    public static final String UNUSED_TEXT_1 = "";
    public static final String UNUSED_TEXT_2 = "";
    public static final String UNUSED_TEXT_3 = "";

    public static final boolean DEBUG_ENABLED = true;
    public static final boolean DEBUG_DISABLED = false;

    /**
     * Request codes are grouped by range: 1xxx for sale and void, 2xxx for other operations, 3xxx
     * for config. Keep every code distinct so each result can be matched to its operation.
     */
    public static final int REQUEST_CODE_PAYMENT = 1001; // Request code for Ezetap SALE.
    public static final int REQUEST_CODE_VOID = 1002;    // Request code for Ezetap SALE VOID.

    public static final int REQUEST_CODE_SETTLEMENT = 2001; // Request code for Ezetap SETTLEMENT.
    public static final int REQUEST_CODE_LOGIN = 2002;      // Request code for Ezetap LOGIN.
    public static final int REQUEST_CODE_LOGOUT = 2003;     // Request code for Ezetap LOGOUT.
    public static final int REQUEST_CODE_PRINT = 2004;      // Request code for Ezetap PRINT.
    public static final int REQUEST_CODE_REPORT = 2005;     // Request code for Ezetap REPORT.
    public static final int REQUEST_CODE_CANCEL = 2006;     // Request code for canceling an Ezetap SDK process.

    public static final int REQUEST_CODE_CONFIG = 3001;     // Request code for SDK CONFIG REST API.

    /**
     * With PROMPT, the gated EzetapUtils methods forward a request only when
     * customerAuthentication is false.
     */
    public static final EzeConstants.LoginAuthMode LOGIN_AUTH_MODE = EzeConstants.LoginAuthMode.EZETAP_LOGIN_PROMPT; // Enables authentication prompts only from Ezetap.
}
