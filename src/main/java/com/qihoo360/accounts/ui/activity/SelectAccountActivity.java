/*
 * Lets the user pick one account from a list and returns it to the caller as the activity result,
 * or hands off to subclass hooks for adding another account or registering. onCreate sets the
 * layout and loads accounts from getAccounts, or else from the intent extra. It then builds the
 * list, with AccountListAdapter as both adapter and click listener, and wires the buttons.
 */
package com.qihoo360.accounts.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qihoo.fastergallery.R;
import com.qihoo360.accounts.QihooAccount;

/**
 * 选择帐号Activity
 */
public abstract class SelectAccountActivity extends Activity {
    /**
     * EXTRA_ACCOUNTS carries the input array and EXTRA_SELECTED_ACCOUNT carries the chosen
     * account, which is returned with RESULT_SELECTED. RESULT_OTHER is never set in this class.
     */
    public static final String EXTRA_SELECTED_ACCOUNT = "selected_account";
    public static final String EXTRA_ACCOUNTS = "accounts";

    public static final int RESULT_SELECTED = 1;
    public static final int RESULT_OTHER = 2;

    private AccountListAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qihoo_accounts_select_account_activity);
        loadAccounts();
        bindListeners();
    }

    private void loadAccounts() {
        QihooAccount[] accounts = getAccounts();
        // Subclass-supplied accounts take priority; the intent extra is read only when they are
        // null or empty. If the extra is also missing, the list ends up with no rows.
        if (accounts == null || accounts.length <= 0) {
            Parcelable[] accountsArr = getIntent().getParcelableArrayExtra(
                    EXTRA_ACCOUNTS);
            if (accountsArr != null) {
                accounts = new QihooAccount[accountsArr.length];
                for (int i = 0; i < accountsArr.length; i++) {
                    // Each parcelable is cast, so the extra must hold only QihooAccount items or a
                    // ClassCastException follows.
                    accounts[i] = (QihooAccount) accountsArr[i];
                }
            }

        }
        setupList(accounts);
    }

    private void bindListeners() {
        ((Button) findViewById(R.id.login_other_bt))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onOtherLoginClick();
                    }
                });

        ((Button) findViewById(R.id.register_bt))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onRegisterClick();
                    }
                });

        // The top back button closes the screen through CancelClickListener.
        findViewById(R.id.qihoo_accounts_top_back).setOnClickListener(new CancelClickListener(this));
    }

    /**
     * 添加其他帐号按钮点击响应
     */
    protected abstract void onOtherLoginClick();

    /**
     * 注册按钮点击响应
     */
    protected abstract void onRegisterClick();

    private void setupList(QihooAccount[] accounts) {
        ListView listView = (ListView) findViewById(R.id.select_account_list);
        // With three or more accounts, the list gets layout weight 1 while keeping its width and
        // height params, so it shares the remaining height with its siblings.
        if (accounts != null && accounts.length >= 3) {
            listView.setLayoutParams(new LinearLayout.LayoutParams(listView
                    .getLayoutParams().width, listView.getLayoutParams().height,
                    1f));
        }
        listView.setVisibility(View.VISIBLE);
        this.adapter = new AccountListAdapter(this, accounts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }

    /**
     * 获取待选帐号
     * 
     * @return 待选帐号数组
     */
    protected QihooAccount[] getAccounts() {
        return null;
    }

    /**
     * 将选帐号返回主Activity
     * 
     * @param account
     *            选定帐号
     */
    protected void returnAccount(QihooAccount account) {
        // The account travels as a Parcelable extra under EXTRA_SELECTED_ACCOUNT, and the activity
        // finishes right after setting the result.
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTED_ACCOUNT, account);
        setResult(RESULT_SELECTED, data);
        finish();
    }
}
