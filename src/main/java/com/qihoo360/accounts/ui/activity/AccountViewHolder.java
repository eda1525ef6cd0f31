/*
 * A plain holder with one package-visible field, set and read directly.
 */
package com.qihoo360.accounts.ui.activity;

import android.widget.TextView;

/**
 * The views of one row of the account list (AccountListAdapter).
 */
class AccountViewHolder {
    TextView usernameView;
}
