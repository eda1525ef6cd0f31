/*
 * Feeds an array of accounts into a list and shows each account's name in a recycled row view. A
 * tapped row's account goes back to the owning SelectAccountActivity through returnAccount. The
 * same object serves as both the adapter and the item-click listener, so both sides index the same
 * array by list position.
 */
package com.qihoo360.accounts.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.fastergallery.R;
import com.qihoo360.accounts.QihooAccount;

class AccountListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final QihooAccount[] accounts;

    final SelectAccountActivity activity;

    public AccountListAdapter(SelectAccountActivity context,
                              QihooAccount[] accounts) {
        this.activity = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list, so no rows are shown.
        return accounts != null ? accounts.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return accounts != null && position < accounts.length ? accounts[position]
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        AccountViewHolder holder;
        // A recycled row is reused only if it carries a holder tag. Otherwise a fresh row is
        // inflated and tagged, so later calls skip the findViewById lookup.
        if (convertView != null && convertView.getTag() != null) {
            view = convertView;
            holder = (AccountViewHolder) view.getTag();
        } else {
            view = View.inflate(activity.getApplicationContext(),
                    R.layout.qihoo_accounts_select_account_item,
                    null);
            holder = new AccountViewHolder();
            holder.usernameView = (TextView) view
                    .findViewById(R.id.select_item_username_textview);
            view.setTag(holder);
        }
        holder.usernameView.setText(accounts[position].getAccountName());
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position,
                            long id) {
        QihooAccount account = accounts[position];
        // The activity puts this account into its result and finishes.
        activity.returnAccount(account);
    }
}
