/*
 * Single-method callback; the implementer receives the picked account string.
 */
package com.qihoo360.accounts.ui.v;

/**
 * Told when the user picks an account from QAccountEditText's drop-down.
 */
public interface SelectedCallback {

    void onAccountSelected(String account);
}
