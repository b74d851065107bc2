/*
 * Shows a bottom-anchored, full-width profile card for a live anchor, with avatar, nickname, fan
 * and following counts, and a follow button. Report, follow and profile-page taps are forwarded to
 * an AnchorInfoListener. show binds the views, opens the dialog with an undimmed background and
 * fills the card through loadAnchorInfo, which can be called again on an open dialog to refresh
 * it. setFollowed lets the caller switch the follow label after handling onFollowClicked.
 */
package com.lorvabex.live.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorvabex.Views.CircleTransform;
import com.lorvabex.bean.LiveAuthorInfoBean;
import com.lorvabex.eshop.R;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.LogUtils;

public class LiveAnchorInfoDialog {

  private AlertDialog dialog;
  @BindView(R.id.tv_nick)
  TextView tvNick;
  @BindView(R.id.tv_reform)
  TextView tvReform;
  @BindView(R.id.tv_fans_count)
  TextView tvFansCount;
  @BindView(R.id.tv_focus_count)
  TextView tvFocusCount;
  @BindView(R.id.tv_fans)
  TextView tvFans;
  @BindView(R.id.tv_focus_top)
  TextView tvFocusTop;
  @BindView(R.id.v_line)
  View vLine;
  @BindView(R.id.v_line1)
  View vLine1;
  @BindView(R.id.tv_focus)
  TextView tvFocus;
  @BindView(R.id.tv_person_page)
  TextView tvPersonPage;
  @BindView(R.id.iv_avator)
  ImageView ivAvator;
  /**
   * Saved by show for Glide and CircleTransform in loadAnchorInfo, so that method needs show to
   * have run first.
   */
  private Context context;

  public void show(Context context, LiveAuthorInfoBean bean) {
    this.context=context;
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    LayoutInflater inflater = LayoutInflater.from(context);
    View layout = inflater.inflate(R.layout.dialog_anchor_info, null);
    ButterKnife.bind(this, layout);
    builder.setView(layout);
    builder.setCancelable(true);
    dialog = builder.create();
    dialog.show();
    Window window = dialog.getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.setBackgroundDrawableResource(R.drawable.back_fialog);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.dimAmount = 0f;
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.gravity = Gravity.BOTTOM;
    window.setAttributes(attributes);
    // Runs after ButterKnife.bind and dialog.show, so every view field loadAnchorInfo writes to is
    // already set.
    loadAnchorInfo(bean);

  }

  public void loadAnchorInfo(LiveAuthorInfoBean liveAuthorInfoBean) {
    // A null bean or null body returns early and leaves every view with its layout defaults or
    // previous values.
    if (liveAuthorInfoBean == null || liveAuthorInfoBean.getBody() == null) {
      return;
    }
    String heads = liveAuthorInfoBean.getBody().getHeads();
    // The default avatar shows while the image loads and if loading fails; CircleTransform crops
    // the result round.
    Glide.with(context).load(heads).asBitmap().error(R.mipmap.icon_avator_default).placeholder(R.mipmap.icon_avator_default).transform(new CircleTransform(context)).into(ivAvator);
    int fansNum = liveAuthorInfoBean.getBody().getFansNum();
    int focusOnNum = liveAuthorInfoBean.getBody().getFocusOnNum();
    String nick = liveAuthorInfoBean.getBody().getNick();
    tvNick.setText(TextUtils.isEmpty(nick) ? "" : nick);
    // Counts below 10000 show as whole numbers. Larger counts are divided by 10000, formatted with
    // pattern "0.0" and suffixed with w, so 12345 becomes 1.2345 shown to one decimal plus w.
    if (fansNum < 10000) {
      tvFansCount.setText("" + fansNum);
    } else {
      tvFansCount.setText(DecimalFormatUtil.getInstance().format("0.0", (fansNum / 10000.0)) + "w");
    }
    if (focusOnNum < 10000) {
      tvFocusCount.setText("" + focusOnNum);
    } else {
      tvFocusCount.setText(DecimalFormatUtil.getInstance().format("0.0", (focusOnNum / 10000.0)) + "w");
    }
    // Only a focusOn value of 1 counts as followed; any other value shows the follow prompt.
    boolean followed = liveAuthorInfoBean.getBody().getFocusOn() == 1;
    if (followed) {
      tvFocus.setText("已关注");
    } else {
      tvFocus.setText(" + 关注");
    }
  }

  /**
   * Needs a prior show call, since dialog is assigned only there.
   */
  public void dismiss() {
    dialog.dismiss();
  }

  /**
   * Reached through the debounced listeners set by the view binding. Report also closes the
   * dialog, while follow and profile-page leave it open.
   */
  @OnClick({R.id.tv_reform, R.id.tv_fans_count, R.id.tv_focus_count, R.id.tv_fans, R.id.tv_focus_top, R.id.tv_focus, R.id.tv_person_page})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_reform:
        if (listener != null) {
          listener.onReportClicked();
        }
        dismiss();
        LogUtils.e("举报");

        break;
      case R.id.tv_focus:
        if (listener != null) {
          // The button itself is passed so the listener can update its text, as setFollowed also
          // does.
          listener.onFollowClicked(tvFocus);
        }
        LogUtils.e("关注");

        break;
      case R.id.tv_person_page:
        if (listener != null) {
          listener.onPersonPageClicked();
        }
        LogUtils.e("个人主页");

        break;
    }
  }

  public boolean isShowing() {
    if (dialog == null) {
      // Before the first show, dialog is still null, so this reports not showing.
      return false;
    }
    return dialog.isShowing();

  }

  /**
   * 设置关注状态
   */
  public void setFollowed(boolean followed) {
    // Uses the same two texts that loadAnchorInfo picks from focusOn.
    if (followed) {
      tvFocus.setText("已关注");
    } else {
      tvFocus.setText(" + 关注");
    }
  }

  public interface AnchorInfoListener {
    void onPersonPageClicked();

    void onFollowClicked(TextView textView);

    void onReportClicked();
  }

  private AnchorInfoListener listener;

  public void setListener(AnchorInfoListener listener) {
    this.listener = listener;
  }
}
