/*
 * Butter Knife binding for VipZckPaySuccessActivity: it assigns the title, back, shop and card
 * TextViews and sends clicks on the last three to onViewClicked. It keeps its own references to
 * the clickable views, so unbind can detach their listeners even after it has nulled the
 * activity's fields. DebouncingOnClickListener ignores a click that arrives right after another
 * one, which keeps a double tap from starting two screens. unbind may run only once; a second call
 * throws.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class VipZckPaySuccessActivity_ViewBinding implements Unbinder {
  private VipZckPaySuccessActivity target;

  private View viewTvCard;

  private View viewTvShop;

  private View viewTitleLeftBtn;

  @UiThread
  public VipZckPaySuccessActivity_ViewBinding(final VipZckPaySuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    // findRequiredView is used instead of the typed variant so the same view can be both cast into
    // the field and given a click listener.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    viewTitleLeftBtn = view;
    // The listener calls the final target parameter directly, so clicks still reach the activity
    // whether or not this.target has been cleared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop, "field 'tvShop' and method 'onViewClicked'");
    target.tvShop = Utils.castView(view, R.id.tv_shop, "field 'tvShop'", TextView.class);
    viewTvShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card, "field 'tvCard' and method 'onViewClicked'");
    target.tvCard = Utils.castView(view, R.id.tv_card, "field 'tvCard'", TextView.class);
    viewTvCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipZckPaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.tvShop = null;
    target.tvCard = null;

    // Listeners are removed through the stored views because the activity fields above were
    // already set to null.
    viewTitleLeftBtn.setOnClickListener(null);
    viewTitleLeftBtn = null;
    viewTvShop.setOnClickListener(null);
    viewTvShop = null;
    viewTvCard.setOnClickListener(null);
    viewTvCard = null;
  }
}
