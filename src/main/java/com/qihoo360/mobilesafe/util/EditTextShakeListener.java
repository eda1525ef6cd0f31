/*
 * Attached to a shake animation: onAnimationStart blanks the field and shows startHint, and
 * onAnimationEnd restores originalHint and, only when restoreText is set, the original text.
 */
package com.qihoo360.mobilesafe.util;

import android.view.animation.Animation;
import android.widget.EditText;

/**
 * Drives one shake of a plain EditText, as ShakeListener does for a QAccountEditText: it clears
 * the text and shows startHint while shaking, then puts the original hint back.
 */
final class EditTextShakeListener implements Animation.AnimationListener {
    final EditText editText;
    final String startHint;
    final boolean restoreText;
    final String original;
    final CharSequence originalHint;

    EditTextShakeListener(EditText aEditText, String aHint, boolean aShowOriginal,
            String aOriginal, CharSequence aOriginalHint) {
        editText = aEditText;
        startHint = aHint;
        restoreText = aShowOriginal;
        original = aOriginal;
        originalHint = aOriginalHint;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        if (restoreText) {
            // With restoreText false the field stays empty after the shake, showing only
            // originalHint.
            editText.setText(original);
        }
        editText.setHint(originalHint);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        editText.setText("");
        editText.setHint(startHint);
    }
}
