/*
 * Binds address entries to list rows: the address, the phone, a label chosen by tag, and the name
 * with a title chosen by sex. setSelectedPosition records the selected row and redraws every row,
 * so only that row shows the check icon.
 */
package com.lorvabex.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.AddressBean;
import com.lorvabex.eshop.R;

import java.util.List;

/**
 * 地址列表
 */
public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

  private int selectedPosition = -1;

  public AddressAdapter(@Nullable List<AddressBean> data) {
    super(R.layout.layout_address_item, data);
  }

  @Override protected void convert(BaseViewHolder helper, AddressBean item) {
    helper.setText(R.id.tv_address, item.getAddressLocation())
        .setText(R.id.tv_tel, item.getUserTel());
    // Tags 1, 2 and 3 map to home, company and school. Any other value leaves tv_label as the view
    // already had it.
    switch (item.getTag()) {
      case 1:
        helper.setText(R.id.tv_label, "家");
        break;
      case 2:
        helper.setText(R.id.tv_label, "公司");
        break;
      case 3:
        helper.setText(R.id.tv_label, "学校");
        break;
    }

    // Sex 1 appends "Mr." and 2 appends "Ms."; any other value leaves tv_userName unchanged.
    switch (item.getUserSex()) {
      case 1:
        helper.setText(R.id.tv_userName, item.getUserName() + "(先生)");
        break;
      case 2:
        helper.setText(R.id.tv_userName, item.getUserName() + "(女士)");
        break;
    }
    // selectedPosition is compared with the row's layout position; -1 means no row is checked.
    helper.getView(R.id.iv_check)
        .setVisibility(helper.getLayoutPosition() == selectedPosition ? View.VISIBLE : View.INVISIBLE);
    // Taps on the edit icon are routed to the adapter's child click listener.
    helper.addOnClickListener(R.id.iv_update);

  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
    notifyDataSetChanged();
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public AddressBean getFirstPositionBean(){
    if (mData == null || mData.size()<1){
      return null;
    }

    return mData.get(0);
  }

  public int getFirstPosition(){
    // Returns -1 for a null or empty list, the same value used for no selection, and otherwise 0.
    if (mData == null || mData.size()<1){
      return -1;
    }

    return 0;
  }
}
