package com.zenvalor.live.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtil {

    /**
     * Endless turn around the view's centre, one turn in eight seconds (the playing cover).
     */
    public static RotateAnimation getRotate() {
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(8000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        return rotate;
    }

    /**
     * A vertical move by pixels that stays at its end (slides a button out and back).
     */
    public static Animation getTranslateAnimation(int fromY, int toY, int duration) {
        TranslateAnimation translate = new TranslateAnimation(0, 0, fromY, toY);
        translate.setDuration(duration);
        translate.setFillAfter(true);
        return translate;
    }

    /**
     * Fades the view from one alpha to another and keeps the end value (follows a scroll).
     */
    public static void alphaAnimation(View view, float fromAlpha, float toAlpha) {
        if (view == null) {
            return;
        }
        AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
        alpha.setDuration(0);
        alpha.setFillAfter(true);
        view.startAnimation(alpha);
    }

    /**
     * Blinks the view twice to point it out (the message jumped to).
     */
    public static void bgAnimation(View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator blink = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f, 1f);
        blink.setDuration(600);
        blink.setRepeatCount(1);
        blink.start();
    }

    /**
     * A short vertical shake (four swings of 2dp times shakeFactor, 400 ms) that ends where it
     * started. Not started; the caller calls start() (a dragged course-ware item).
     */
    public static ObjectAnimator shakeUpDown(View view, float shakeFactor) {
        float a = 2 * view.getResources().getDisplayMetrics().density * shakeFactor;
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "translationY", 0f, -a, a, -a, a, 0f);
        shake.setDuration(400);
        return shake;
    }

    /**
     * The horizontal counterpart of shakeUpDown with a 2dp swing. Not started.
     */
    public static ObjectAnimator shakeLeftRight(View view) {
        float a = 2 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "translationX", 0f, -a, a, -a, a, 0f);
        shake.setDuration(400);
        return shake;
    }

    /**
     * A brief pulse of the scale (1, 1.05, 0.95, 1; 300 ms) that settles at normal size (a
     * course-ware item being dropped). Not started.
     */
    public static ObjectAnimator shakeZoomIn(View view) {
        ObjectAnimator zoom = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 0.95f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 0.95f, 1f));
        zoom.setDuration(300);
        return zoom;
    }

    /**
     * Told when translateAnimation has finished.
     */
    public interface onDismissCallback {
        void onDismiss();
    }

    /**
     * Shrinks the view towards its top-right corner while fading it out (the gift bag flying to
     * its entry), then calls back so the caller can dismiss the window.
     */
    public static void translateAnimation(View view, final onDismissCallback callback) {
        if (view == null) {
            if (callback != null) {
                callback.onDismiss();
            }
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(400);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set);
    }
}
