package com.lorvabex.charitable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * CharitableIndexActivity has no @BindView fields and no @OnClick methods: it finds its views and
 * sets its listeners itself, so this binding only keeps the target until unbind.
 */
public class CharitableIndexActivity_ViewBinding implements Unbinder {

  private CharitableIndexActivity target;

  @UiThread
  public CharitableIndexActivity_ViewBinding(CharitableIndexActivity target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
