/*
 * Loads the slide-in and slide-out animations for gift rows from resources; a cast throws
 * ClassCastException if gift_in is not a translate animation or gift_out is not an animation set.
 */
package com.lorvabex.live.gift;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.lorvabex.eshop.R;

public class GiftAnimations {

    public static Animation loadGiftIn(Context context){
        return (TranslateAnimation)AnimationUtils.loadAnimation(context, R.anim.gift_in);
    }

    public static AnimationSet loadGiftOut(Context context){
        return (AnimationSet)AnimationUtils.loadAnimation(context, R.anim.gift_out);
    }
}
