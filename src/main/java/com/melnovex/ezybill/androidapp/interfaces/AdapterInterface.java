/*
 * Callback interface that passes an array of selection flags to a click listener.
 */
package com.melnovex.ezybill.androidapp.interfaces;

public interface AdapterInterface {
   void onClick(boolean[] isSelected);
}
