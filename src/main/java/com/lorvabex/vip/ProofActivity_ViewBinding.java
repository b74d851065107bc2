/*
 * Wires ProofActivity to its layout. The constructor looks up each required view in the source
 * view, casts it and stores it in the matching activity field. It also attaches click listeners to
 * the back and commit views, and both of them call onViewClicked. unbind reverses this by clearing
 * every field and both listeners, and it may run only once per binding.
 */
package com.lorvabex.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvabex.eshop.R;

public class ProofActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so that a second unbind can be detected.
   */
  private ProofActivity target;

  /**
   * Kept so unbind can remove the listener from the same view after the activity field has been
   * cleared.
   */
  private View titleLeftBtnView;

  private View tvCommitView;

  @UiThread
  public ProofActivity_ViewBinding(final ProofActivity target, View source) {
    this.target = target;

    View view;
    target.ivHomeSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_home_searchIcon, "field 'ivHomeSearchIcon'", ImageView.class);
    target.vSearchBg = Utils.findRequiredViewAsType(source, R.id.v_search_bg, "field 'vSearchBg'", RelativeLayout.class);
    target.titleTextTv = Utils.findRequiredViewAsType(source, R.id.title_text_tv, "field 'titleTextTv'", TextView.class);
    // The description string names both the field and the method, and it appears in the error
    // raised when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = Utils.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    titleLeftBtnView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked, which
    // then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shopName, "field 'tvShopName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.edtProof = Utils.findRequiredViewAsType(source, R.id.edt_proof, "field 'edtProof'", EditText.class);
    // Same pattern as the back button: one view serves as both the tvCommit field and the source
    // of commit clicks.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.llProof = Utils.findRequiredViewAsType(source, R.id.ll_proof, "field 'llProof'", LinearLayout.class);
    target.llProofed = Utils.findRequiredViewAsType(source, R.id.ll_proofed, "field 'llProofed'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProofActivity target = this.target;
    // A second call finds target already null and throws rather than clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHomeSearchIcon = null;
    target.vSearchBg = null;
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
    target.tvShopName = null;
    target.tvDesc = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.edtProof = null;
    target.tvCommit = null;
    target.tvRemark = null;
    target.llProof = null;
    target.llProofed = null;

    // Listeners are removed last, through the saved views, because the activity fields were
    // already nulled above.
    titleLeftBtnView.setOnClickListener(null);
    titleLeftBtnView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
