/*
 * String keys for result maps and a few int values shared across the program; they carry no
 * behaviour of their own.
 */
package unnamed;

public class TransactionConstants {
    public static final String CODE_KEY = "code";
    public static final String RESULT_KEY = "result";
    public static final String CONTENT_KEY = "content";
    public static final String DO_TRADE_RESULT_KEY = "DoTradeResult";
    public static final String TRANSACTION_RESULT_KEY = "TransactionResult";
    public static final String EMV_APP_TYPE_KEY = "emvAppType";
    public static final String ICC_DATA_KEY = "iccData";
    public static final String ERROR_INFO_KEY = "errorInfo";
    public static final int STATUS_READY = 2;
    public static final int MAX_LENGTH = 10;
    public static final int STATUS_OK = 0;
}
