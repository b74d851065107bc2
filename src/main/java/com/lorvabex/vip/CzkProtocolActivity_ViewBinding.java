/*
 * Binds CzkProtocolActivity's annotated fields to views from its layout and routes clicks on the
 * back button, agreement row and open button to its onClick method. The constructor looks up each
 * id in the source view, casts it and stores it on the target, failing with the quoted field
 * description if a view is missing. It also keeps its own reference to each clickable view so that
 * unbind can later remove the listeners. unbind nulls the target's view fields and the listeners,
 * and a second call throws IllegalStateException.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class CzkProtocolActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private CzkProtocolActivity target;
  private View titleLeftView;
  private View protocolView;
  private View openView;

  @UiThread
  public CzkProtocolActivity_ViewBinding(final CzkProtocolActivity target, View source) {
    this.target = target;

    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onClick'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    // Kept only so unbind can detach this click listener.
    titleLeftView = view;
    // All three wired views forward to the same onClick, which switches on the view id; the
    // debouncing listener drops repeated clicks arriving in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_protocal, "field 'llProtocal' and method 'onClick'");
    target.llProtocal = Utils.castView(view, R.id.ll_protocal, "field 'llProtocal'", LinearLayout.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onClick'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CzkProtocolActivity target = this.target;
    // Guards against unbinding twice, since the listener views below are already null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.ivCheck = null;
    target.llProtocal = null;
    target.tvOpen = null;
    target.wvContent = null;

    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    openView.setOnClickListener(null);
    openView = null;
  }
}
