/*
 * Single no-argument callback that implementers handle in onChangeAnimation.
 */
package com.lorvabex.interfaces;

public interface AnimationChange {
    void onChangeAnimation();
}
