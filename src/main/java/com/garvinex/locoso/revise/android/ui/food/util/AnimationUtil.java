/*
 * Builds a new slide or fade animation for a view on each call, lasting time milliseconds. The
 * TranslateAnimation arguments run fromXType, fromX, toXType, toX, then the same four for Y. A
 * value of 1.0 relative to self or to parent means one width or height of that view. Every slide
 * uses an accelerating interpolator, while the two fades keep the default rate.
 */
package com.garvinex.locoso.revise.android.ui.food.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.renrenix.android.util.LogUtil;

public class AnimationUtil {
	public static Animation inFromRightAnimation(int time) {

		// Starts one own width to the right and ends at 0, so a 200px-wide view slides in from an
		// x offset of 200.
		Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(time);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	public static Animation outToLeftAnimation(int time) {
		// Moves from 0 to minus one parent width, sliding the view out to the left.
		Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				-1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(time);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	public static Animation inFromLeftAnimation(int time) {
		// Mirror of outToLeft: starts one parent width to the left and slides back to 0.
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(time);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	public static Animation outToRightAnimation(int time) {
		Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				+1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(time);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	public static Animation inFromBottomAnimation(int time) {
		// Starts one own height below its place, so a 120px-tall view begins 120px lower.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(time);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	/**
	 * height is an absolute pixel offset: a height of 300 starts the view 300px below its place
	 * and ends at 0.
	 */
	public static Animation inFromBottomAnimation2(int time, int height) {
		LogUtil.e("从下进入", "height" + height);
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.ABSOLUTE, height, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(time);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	public static Animation outFromBottomAnimation2(int time, int height) {
		LogUtil.e("退出", "height" + height);
		// Starts one own height above the view's place and moves down to 0, so the view enters
		// from the top.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(time);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	public static Animation inFromTopAnimation(int time) {
		// Starts one parent height above and drops to 0.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(time);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	public static Animation outFromBottomAnimation(int time) {
		// Only Y moves, from 0 down by one own height, so the view slides out downward.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, +1.0f);
		animation.setDuration(time);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	/**
	 * fillAfter is not set, so the view shows again once the fade ends unless the caller hides it.
	 */
	public static Animation disappearInTime(int time) {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(time);
		return animation;
	}

	public static Animation appearInTime(int time) {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(time);
		return animation;
	}
}
