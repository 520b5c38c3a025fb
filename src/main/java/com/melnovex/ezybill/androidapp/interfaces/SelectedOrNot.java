/*
 * Callback whose one method, IsSelectedOrNot, receives an array of boolean selection flags.
 */
package com.melnovex.ezybill.androidapp.interfaces;

public interface SelectedOrNot {
    void IsSelectedOrNot(boolean[] isSelected);
}
