/*
 * Shows a bottom-anchored, undimmed dialog listing the given gifts in a four-column grid. Tapping
 * a cell selects it, and a send button in the selected cell hands that gift, with its count set to
 * 1, to a GiftSendListener. selectedPosition is shared between the click handler in show and the
 * adapter's convert, which reads it to style each cell. show resets it to -1, so no cell starts
 * selected.
 */
package com.lorvabex.live.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.bean.Gift;
import com.lorvabex.eshop.R;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.SpaceItemDecoration;

import java.util.List;

public class LiveGiftDialog {

  private AlertDialog dialog;
  @BindView(R.id.rv_content)
  RecyclerView rvContent;
  @BindView(R.id.tv_recharge)
  TextView tvRecharge;
  /**
   * -1 means no cell is selected; otherwise it holds an adapter position.
   */
  private int selectedPosition = -1;


  public void show(Context context, List<Gift> gifts) {
    selectedPosition = -1;
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    LayoutInflater inflater = LayoutInflater.from(context);
    View layout = inflater.inflate(R.layout.dialog_gift, null);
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
    rvContent.setLayoutManager(new GridLayoutManager(context,4,GridLayoutManager.VERTICAL,false));
    // Each show inflates a new RecyclerView, so the spacing decoration is added once to each new
    // list.
    rvContent.addItemDecoration(new SpaceItemDecoration(5,5));
    GiftAdapter adapter=new GiftAdapter(gifts);
    adapter.bindToRecyclerView(rvContent);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the already selected cell does nothing. A different cell calls setNewData with
        // the same list to rebind every cell; the rebind happens on a later layout pass, so
        // selectedPosition set just after still decides which cell is highlighted.
        if (position!=selectedPosition) {
          adapter.setNewData(gifts);
          selectedPosition = position;
        }

      }
    });
  }

  /**
   * Replaces any earlier listener; with none set, the send button does nothing.
   */
  public void setListener(GiftSendListener listener) {
    this.listener = listener;
  }

  public class GiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    public GiftAdapter(@Nullable List<Gift> data) {
      super(R.layout.item_gift , data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Gift gift) {
       ImageView ivGift=helper.getView(R.id.iv_gift);
       TextView tvGiftName=helper.getView(R.id.tv_gift_name);
       TextView tvGiftPrice=helper.getView(R.id.tv_gift_price);
       TextView tvSend=helper.getView(R.id.tv_send);
       LinearLayout llRoot=helper.getView(R.id.ll_root);
      Glide.with(ivGift.getContext()).load(gift.getImg()).into(ivGift);
      tvGiftName.setText(TextUtils.isEmpty(gift.getName())?"":gift.getName());
      // getPrice is parsed as a double and shown with pattern "0.0"; a null or non-numeric price
      // throws here.
      tvGiftPrice.setText(DecimalFormatUtil.getInstance().format("0.0",Double.parseDouble(gift.getPrice())));
      // A new listener is set on every bind because the holder is reused for other positions.
      tvSend.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener!=null){
             // The position is read at click time and checked against the current data, so a stale
             // or out-of-range row only logs and returns.
             int position=helper.getAdapterPosition();
             List<Gift> gifts=getData();
            if (position<0 ||gifts.size()<=position){
              Logger.d("发送礼物gifts："+gifts.size());
              Logger.d("发送礼物position："+position);
              return;
            }
            Gift gift=getData().get(position);
            // Sets the count on the Gift object held in the adapter's list, so that list entry is
            // changed as well.
            gift.setCount(1);
            listener.onGiftSent(gift);
            Logger.d("发送礼物gift："+new Gson().toJson(gift));
          }
        }
      });
      // The selected cell gets the highlight background and send button with its name hidden.
      // Every other cell resets all three, since a recycled holder keeps its previous look
      // otherwise.
      if (selectedPosition==helper.getAdapterPosition()){
        llRoot.setBackgroundResource(R.drawable.back_gift_select);
        tvSend.setVisibility(View.VISIBLE);
        tvGiftName.setVisibility(View.GONE);
      }else {
        llRoot.setBackgroundColor(Color.TRANSPARENT);
        tvSend.setVisibility(View.GONE);
        tvGiftName.setVisibility(View.VISIBLE);
      }
    }
  }

  @OnClick(R.id.tv_recharge)
  public void onClick() {
  }
  public interface GiftSendListener{
    void onGiftSent(Gift gift);
  }

  private GiftSendListener listener;
}
