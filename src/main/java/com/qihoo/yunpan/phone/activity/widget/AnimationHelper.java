/*
 * Builds view animations for showing and hiding views. Each public effect creates an Animation and
 * passes it to one of two helpers. startShowAnimation makes the view VISIBLE and then starts it;
 * startHideAnimation attaches a ViewHidingAnimationListener and starts it. Both go through
 * applyInterpolator, which sets the duration and start offset. Both pass NONE_TYPE, which matches
 * no switch case, so no interpolator is set. Plain show, hide and makeInvisible change visibility
 * with no animation.
 */
package com.qihoo.yunpan.phone.activity.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画助手
 * 
 */
public class AnimationHelper {

	//Interpolator
	public final int ACCELERATE_TYPE = 1;
	public final int DECELERATE_TYPE = 2;
	public final int NONE_TYPE = -1;
	
	/**
	 * These mode codes select the interpolator in applyInterpolator's switch; ACCELERATE_MODE and
	 * DECELERATE_MODE reuse the values of the *_TYPE constants above.
	 */
	public final int LINEAR_TYPE = 0;
	public final int ACCELERATE_MODE = 1;
	public final int DECELERATE_MODE = 2;
	public final int ACCELERATE_DECELERATE_MODE = 3;
	public final int BOUNCE_MODE = 4;
	public final int OVERSHOOT_MODE = 5;
	public final int ANTICIPATE_MODE = 6;
	public final int ANTICIPATE_OVERSHOOT_MODE = 7;
	
	private Context context;
	
	public AnimationHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Any type outside the cases, such as NONE_TYPE, sets no interpolator; duration and start
	 * offset are set in every case.
	 */
	private void applyInterpolator(Animation anim, int type, long interval, long startOffset) {
		switch(type) {
		case LINEAR_TYPE:
			anim.setInterpolator(new LinearInterpolator());
			break;
		case ACCELERATE_MODE:
			anim.setInterpolator(new AccelerateInterpolator());
			break;
		case DECELERATE_MODE:
			anim.setInterpolator(new DecelerateInterpolator());
			break;
		case ACCELERATE_DECELERATE_MODE:
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			break;
		case BOUNCE_MODE:
			anim.setInterpolator(new BounceInterpolator());
			break;
		case OVERSHOOT_MODE:
			anim.setInterpolator(new OvershootInterpolator());
			break;
		case ANTICIPATE_MODE:
			anim.setInterpolator(new AnticipateInterpolator());
			break;
		case ANTICIPATE_OVERSHOOT_MODE:
			anim.setInterpolator(new AnticipateOvershootInterpolator());
			break;
		}
		anim.setDuration(interval);
		anim.setStartOffset(startOffset);
	}
	
	private void startShowAnimation(View view, Animation anim, long interval, long startOffset) {
		applyInterpolator(anim, NONE_TYPE, interval, startOffset);
		// Visibility is set before the animation starts, so a GONE or INVISIBLE view appears as
		// soon as the start offset begins.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(anim);
	}
	
	private void startHideAnimation(View view, Animation anim, long interval, long startOffset) {
		applyInterpolator(anim, NONE_TYPE, interval, startOffset);
		// Any listener already set on the animation is replaced here, so callers that need their
		// own listener must not use this path.
		anim.setAnimationListener(new ViewHidingAnimationListener(this, view));
		view.startAnimation(anim);
	}
	
	public void show(View view) {
		view.setVisibility(View.VISIBLE);
	}
	
	public void hide(View view) {
		view.setVisibility(View.GONE);
	}
	
	public void makeInvisible(View view) {
	    view.setVisibility(View.INVISIBLE);
	}
	
	public void fadeIn(View view, long interval, long startOffset) {
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		startShowAnimation(view, anim, interval, startOffset);
	}
	
	public void fadeOut(View view, long interval, long startOffset) {
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		startHideAnimation(view, anim, interval, startOffset);
	}
	
	public void slideInFromRightAnim(View view, long interval, long startOffset) {
		// RELATIVE_TO_PARENT 1.0 starts the view one full parent width to the right, then moves it
		// to its laid-out place.
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  0.0f);
		startShowAnimation(view, anim, interval, startOffset);
	}
	
	public void slideOutToLeft(View view, long interval, long startOffset) {
		// Moves from the laid-out place to one parent width to the left, then ends through the
		// hiding listener.
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  0.0f);
		startHideAnimation(view, anim, interval, startOffset);
	}
	
	// Scale Animation
	public void zoomIn(View view, long interval, long startOffset) {
		// The pivot is half the parent's width and height, measured from the view's own top-left,
		// so it matches the view's centre only when the view fills its parent.
		Animation anim = new ScaleAnimation(
				0.0f, 1.0f,
				0.0f, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
		startShowAnimation(view, anim, interval, startOffset);
	}

	// Scale Animation
	public void zoomOut(View view, long interval, long startOffset) {
		Animation anim = new ScaleAnimation(
				1.0f, 0.0f,
				1.0f, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
		startHideAnimation(view, anim, interval, startOffset);
	}

	// Rotate Animation
	public void rotateIn(View view, long interval, long startOffset) {
		// RELATIVE_TO_SELF 0.0 and 1.0 put the pivot at the view's bottom-left corner; the view
		// swings from -90 to 0 degrees about it.
		Animation anim = new RotateAnimation(
				-90.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
	            Animation.RELATIVE_TO_SELF, 1.0f);
		startShowAnimation(view, anim, interval, startOffset);
	}

	// Rotate Animation
	public void rotateOut(View view, long interval, long startOffset) {
		// Same bottom-left pivot as rotateIn; the view turns from 0 to 90 degrees and is then
		// passed to the hiding listener.
		Animation anim = new RotateAnimation(
				0.0f, 90.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
	            Animation.RELATIVE_TO_SELF, 1.0f);
		startHideAnimation(view, anim, interval, startOffset);
	}

	// Scale & Rotate Animation
	public void zoomRotateIn(View view, long interval, long startOffset) {
		// Scale and spin both pivot on the view's own centre, so the view grows from a point while
		// making one full turn.
		Animation anim1 = new ScaleAnimation(0.0f, 1.0f,
				0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		Animation anim2 = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// false means the two children are not forced to share one interpolator; the set still
		// gets its duration and offset from applyInterpolator.
		AnimationSet anim = new AnimationSet(false);
		anim.addAnimation(anim1);
		anim.addAnimation(anim2);
		
		startShowAnimation(view, anim, interval, startOffset);		
	}

	// Scale & Rotate Animation
	public void zoomRotateOut(View view, long interval, long startOffset) {
		// Shrinks to a point about its own centre while turning a full 360 degrees in the same
		// direction as zoomRotateIn.
		Animation anim1 = new ScaleAnimation(1.0f, 0.0f,
				1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		Animation anim2 = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		AnimationSet anim = new AnimationSet(false);
		anim.addAnimation(anim1);
		anim.addAnimation(anim2);
		
		startHideAnimation(view, anim, interval, startOffset);
	}
	
	// Slide & Fade Animation
	public void slideFadeIn(View view, long interval, long startOffset) {
		// Combines the one-parent-width slide from the right with a 0 to 1 fade, so the view moves
		// and fades in together.
		Animation anim1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		Animation anim2 = new AlphaAnimation(0.0f, 1.0f);
		AnimationSet anim = new AnimationSet(false);
		anim.addAnimation(anim1);
		anim.addAnimation(anim2);
		
		startShowAnimation(view, anim, interval, startOffset);
	}
	
	// Slide & Fade Animation
	public void slideFadeOut(View view, long interval, long startOffset) {
		// Slides one parent width to the left while fading from 1 to 0, then ends through the
		// hiding listener.
		Animation anim1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		Animation anim2 = new AlphaAnimation(1.0f, 0.0f);
		AnimationSet anim = new AnimationSet(false);
		anim.addAnimation(anim1);
		anim.addAnimation(anim2);
		
		startHideAnimation(view, anim, interval, startOffset);
	}
	
	/**
	 * 从上方偏移处滑入,开始前即应用起始位置
	 * @param vTarget          动画对象
	 * @param pDuration        动画时长
	 * @param pStartOffset     动画等待时间
	 * @param pDirection       起始的纵向偏移量
	 * @param listener         动画监听器
	 */
	public void slideInFromOffsetWithListener(final View vTarget, long pDuration, long pStartOffset,
			final int pDirection, Animation.AnimationListener listener) {
		// The start y is -pDirection pixels; for example, pDirection 100 starts the view 100 px
		// above its place and moves it down to 0.
		TranslateAnimation animation = new TranslateAnimation(0,
				0, -pDirection, 0);
		animation.setFillEnabled(true);
		animation.setFillBefore(true);
		animation.setAnimationListener(listener);
		// The show path is used here, so the caller's listener stays attached, whereas
		// startHideAnimation would replace it.
		startShowAnimation(vTarget, animation, pDuration, pStartOffset);
	}
	
	/**
	 * 向上滑出自身高度,结束后保持结束位置
	 * @param vTarget          动画对象
	 * @param pDuration        动画时长
	 * @param pStartOffset     动画等待时间
	 * @param listener         动画监听器
	 */
	public void slideOutUpWithListener(final View vTarget, long pDuration,
										long pStartOffset, Animation.AnimationListener listener) {
		// Uses getMeasuredHeight; before the view is measured this is 0 and the view does not
		// move.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				-vTarget.getMeasuredHeight());
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		animation.setAnimationListener(listener);
		// Even though it slides out, the show path keeps the view VISIBLE and holds it at the
		// shifted spot through fillAfter, and the caller's listener is kept.
		startShowAnimation(vTarget, animation, pDuration, pStartOffset);
	}	
	
	/**
	 * 向上滑出自身高度,结束后保持结束位置
	 * @param vTarget          动画对象
	 * @param pDuration        动画时长
	 * @param pStartOffset     动画等待时间
	 */
	public void slideOutUp(final View vTarget, long pDuration,
										long pStartOffset) {
		// Same upward slide by the measured height as slideOutUpWithListener, with no listener;
		// the view stays VISIBLE at its shifted place.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				-vTarget.getMeasuredHeight());
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		startShowAnimation(vTarget, animation, pDuration, pStartOffset);
	}
	
	/**
	 * 从纵向偏移处滑入
	 * @param vTarget          动画对象
	 * @param pDuration        动画时长
	 * @param pStartOffset     动画等待时间
	 * @param pDirection       起始的纵向偏移量
	 */
	public void slideInFromOffset(final View vTarget, long pDuration,
										long pStartOffset, int pDirection) {
		// Absolute pixels: the view starts pDirection px below its place when positive, for
		// example 50 px below for 50, and moves up to 0.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, pDirection, Animation.ABSOLUTE, 0);
		animation.setDuration(pStartOffset);
		startShowAnimation(vTarget, animation, pDuration, pStartOffset);
	}

	/**
	 * 从反向的纵向偏移处滑入
	 * @param vTarget          动画对象
	 * @param pDuration        动画时长
	 * @param pStartOffset     动画等待时间
	 * @param pDirection       起始的纵向偏移量(取反)
	 */
	public void slideOutToOffset(final View vTarget, long pDuration,
			long pStartOffset, int pDirection) {
		// The start is -pDirection px; for example, pDirection 50 starts the view 50 px above and
		// moves it down into place, and the view is made VISIBLE.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -pDirection, Animation.ABSOLUTE, 0);
		animation.setDuration(pStartOffset);
		startShowAnimation(vTarget, animation, pDuration, pStartOffset);
	}
}
