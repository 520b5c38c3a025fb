/*
 * Callback whose one method, ShareInvoiceData, receives an int position.
 */
package com.melnovex.ezybill.androidapp.interfaces;

public interface ShareInvoiceClickListener {
    void ShareInvoiceData(int pos);
}
