/*
 * Inflates a layout with one icon image and animates that icon as the pull-to-refresh indicator.
 * slideIn drops the icon in from the top only while isShown is false, and sets isShown; slideOut
 * stops any spin, clears isShown and scrolls the layout back to the origin when its animation
 * ends. startSpin turns the icon endlessly about its own centre until stopSpin or slideOut.
 * animationFinished is true only between the end of a slide-in animation and the start of the
 * next.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorberel.nigouwohui.R;

public class RotateLayout extends LinearLayout {

	private ImageView arrowView;
	private float rotation = 0F;
	/**
	 * Guards slideIn, so repeated calls while the icon is shown do not restart the animation; only
	 * slideOut clears it.
	 */
	private boolean isShown = false;
	private View rootView;
	private boolean animationFinished = false;

	private Bitmap bitmap;

	public RotateLayout(Context context) {
		super(context);
		initView();
	}

	public RotateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	void initView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.moment_sport_circle_rotatelayout, this);
		// The icon bitmap is decoded once, when the layout is built, and kept for the life of the
		// view.
		bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.moment_sport_circle_userguide_moments_icon);
		arrowView = (ImageView) rootView.findViewById(R.id.ImageView1);
		arrowView.setImageBitmap(bitmap);
	}

	/**
	 * Each call subtracts angle from the running rotation: two calls of rotate(15) leave rotation
	 * at -30; the pivot is half the roate_image_width dimension on both axes.
	 */
	public void rotate(float angle) {
		int bitWidth = getResources().getDimensionPixelOffset(R.dimen.roate_image_width);
		int bitHeight = getResources().getDimensionPixelOffset(R.dimen.roate_image_width);
		rotation -= angle;
		Matrix matrix = new Matrix();
		matrix.setRotate(rotation, bitWidth / 2, bitHeight / 2);
		if (animationFinished) {
		}
	}

	public void startSpin() {
		// One full turn a second at constant speed, repeating until the animation is cleared,
		// pivoting on the centre of the icon.
		RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setInterpolator(new LinearInterpolator());
		rotateAnim.setDuration(1000);
		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.setFillAfter(true);
		arrowView.startAnimation(rotateAnim);
	}

	public void stopSpin() {
		arrowView.clearAnimation();
	}

	public void slideIn() {
		if (!isShown) { // show the layout with animation
			isShown = true;
			// The loaded slide-in animation's own duration is overridden to 500 ms, and it keeps
			// its end position.
			Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.moment_sport_circle_slide_in_from_top);
			anim.setDuration(500);
			anim.setFillAfter(true);
			arrowView.setVisibility(View.VISIBLE);
			arrowView.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					animationFinished = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					animationFinished = true;
				}
			});
		}
	}

	public void slideOut() {
		stopSpin();
		isShown = false;
		Animation anim = null;
		if (anim == null) {
			anim = AnimationUtils.loadAnimation(getContext(), R.anim.moment_sport_circle_slide_out_to_top);
			anim.setDuration(500);
			anim.setFillAfter(true);
		}
		arrowView.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Once the icon has slid out, the layout's scroll offset is reset to 0, 0.
				scrollTo(0, 0);
			}
		});
	}
}
