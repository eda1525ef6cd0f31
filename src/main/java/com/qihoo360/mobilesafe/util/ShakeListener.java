/*
 * Animation listener that swaps an account field's contents for the length of a shake: on start it
 * clears the text and shows the given hint, and on end it restores the saved hint and, when asked,
 * the saved text.
 */
package com.qihoo360.mobilesafe.util;

import android.view.animation.Animation;

import com.qihoo360.accounts.ui.v.QAccountEditText;

final class ShakeListener implements Animation.AnimationListener {
    final QAccountEditText editText;
    final String startHint;
    final boolean restoreText;
    final String original;
    final CharSequence originalHint;

    ShakeListener(QAccountEditText aEditText, String aHint, boolean aShowOriginal,
            String aOriginal, CharSequence aOriginalHint) {
        editText = aEditText;
        startHint = aHint;
        restoreText = aShowOriginal;
        original = aOriginal;
        originalHint = aOriginalHint;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.animation.Animation.AnimationListener#onAnimationEnd(android
     * .view.animation.Animation)
     */
    @Override
    public void onAnimationEnd(Animation arg0) {
        // Without restoreText the field stays empty after the shake, but the original hint always
        // comes back.
        if (restoreText) {
            editText.getTextView().setText(original);
        }
        editText.getTextView().setHint(originalHint);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.animation.Animation.AnimationListener#onAnimationRepeat(
     * android.view.animation.Animation)
     */
    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.animation.Animation.AnimationListener#onAnimationStart(android
     * .view.animation.Animation)
     */
    @Override
    public void onAnimationStart(Animation arg0) {
        // Clearing the text lets the temporary hint show while the shake runs.
        editText.getTextView().setText("");
        editText.getTextView().setHint(startHint);
    }
}
