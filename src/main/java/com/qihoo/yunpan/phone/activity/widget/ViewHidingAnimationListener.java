/*
 * An animation callback that sets its target view to GONE when the animation ends, so the faded
 * view no longer takes up layout space. Start and repeat events do nothing.
 */
package com.qihoo.yunpan.phone.activity.widget;

import android.view.View;
import android.view.animation.Animation;

class ViewHidingAnimationListener implements Animation.AnimationListener {
    private View target;
    final AnimationHelper owner;

    public ViewHidingAnimationListener(AnimationHelper animationHelper, View target) {
        owner = animationHelper;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        target.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
