/*
 * Callback whose one method, PrintInvoiceData, receives an int position.
 */
package com.melnovex.ezybill.androidapp.interfaces;

public interface PrintInvoiceClickListener {
    void PrintInvoiceData(int pos);
}
