package com.zenvalor.live.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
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
}
