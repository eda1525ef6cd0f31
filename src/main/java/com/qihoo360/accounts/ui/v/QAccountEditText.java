/*
 * Wraps an AutoCompleteTextView with a clear button and rebuilds its suggestion list after every
 * edit. Each change toggles the button and calls updateSuggestions, which installs a fresh
 * adapter. On the login page the list holds earlier accounts first, then e-mail completions.
 * Picking a row reports the field's text to the SelectedCallback, and setContainer prefills the
 * field from the host.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.qihoo.fastergallery.R;
import com.qihoo360.accounts.ui.utils.UiUtils;
import com.qihoo360.accounts.ui.view.AccountUiContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The account input of the sign-in pages: a text field whose drop-down offers the accounts signed
 * in with before and the typed name completed with common e-mail domains, and a button that
 * clears it.
 */
public class QAccountEditText extends RelativeLayout {

    /**
     * The array order is the order of e-mail suggestions in the list.
     */
    private static final String[] EMAIL_DOMAINS = {
            "360.cn", "qq.com", "163.com", "126.com", "sina.com", "sohu.com", "gmail.com", "hotmail.com"
    };

    private final AutoCompleteTextView textView;
    private final View deleteButton;
    private SelectedCallback selectedCallback;
    /** On the login page the drop-down also lists the accounts used before. */
    private boolean loginStat;

    public QAccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.qihoo_accounts_qaet_view, this, true);
        textView = (AutoCompleteTextView) findViewById(R.id.qaet_autoComplete);
        deleteButton = findViewById(R.id.qaet_delete);
        // Clearing the text fires the watcher, which hides this button and rebuilds the list for
        // empty input before the focus returns.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(null);
                focusInput();
            }
        });
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                updateSuggestions(s.toString());
            }
        });
        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedCallback != null) {
                    // AutoCompleteTextView writes the picked row into the field before this
                    // listener runs, so the text read here is the chosen entry.
                    selectedCallback.onAccountSelected(textView.getText().toString());
                }
            }
        });
    }

    /**
     * Builds the list for the current input. Earlier accounts come first and only with loginStat
     * on; e-mail completions follow. An item that equals the input or is already listed is
     * skipped.
     */
    private void updateSuggestions(String typed) {
        List<String> items = new ArrayList<String>();
        if (loginStat) {
            for (String account : UiUtils.getLoginAccounts(getContext())) {
                // Prefix match that skips an exact match, so a finished name does not suggest
                // itself; empty input matches every earlier account.
                if (account.startsWith(typed) && !account.equals(typed)) {
                    items.add(account);
                }
            }
        }
        // at is -1 without '@'. An input starting with '@' has no name part, so it gets no
        // completions.
        int at = typed.indexOf('@');
        if (typed.length() > 0 && at != 0) {
            String name = at < 0 ? typed : typed.substring(0, at);
            String domain = at < 0 ? "" : typed.substring(at + 1);
            for (String d : EMAIL_DOMAINS) {
                String item = name + "@" + d;
                if (d.startsWith(domain) && !item.equals(typed) && !items.contains(item)) {
                    items.add(item);
                }
            }
        }
        // A new adapter on every change replaces the old list entirely, even when it is empty.
        textView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.qihoo_accounts_qaet_item, items));
    }

    public Editable getText() {
        return textView.getText();
    }

    public void setText(CharSequence text) {
        // The text change rebuilds suggestions through the watcher; dismissDropDown then closes
        // any list, so a value set from code shows no drop-down.
        textView.setText(text);
        textView.dismissDropDown();
    }

    /** The inner text field. */
    public AutoCompleteTextView getTextView() {
        return textView;
    }

    /** Puts the cursor at the given position. */
    public void setPos(int pos) {
        textView.setSelection(pos);
    }

    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void focusInput() {
        UiUtils.focusView(textView);
    }

    public void setLoginStatBoolean(boolean loginStat) {
        this.loginStat = loginStat;
    }

    /** Takes the container's account to prefill, if it has one. */
    public void setContainer(AccountUiContainer container) {
        // A null or empty name leaves the field as it is; otherwise the field is filled and the
        // cursor goes to the end.
        String initUser = container.getInitUser();
        if (!TextUtils.isEmpty(initUser)) {
            setText(initUser);
            setPos(initUser.length());
        }
    }

    public void setHintText(int resId) {
        textView.setHint(resId);
    }

    public void setHintTextColor(int color) {
        textView.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setSelectedCallback(SelectedCallback callback) {
        this.selectedCallback = callback;
    }
}
