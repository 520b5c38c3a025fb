// Stand-in for the constants interface of the card-payment SDK (com.raltevan.sdk, a device SDK). The device
// classes N3Scanner and N3PrinterListener and the card screens PaymentTransactionActivity and AccountActivation
// implement it but read none of its constants.
package com.raltevan.sdk.interfaces;

public interface PaymentTransactionConstants {
}
