/*
 * Shows PopMenuAction items in a pop-up menu list using the pop_convertion_action_adapter row
 * layout. Each row shows only the action's name. Items are cast to PopMenuAction, so the list must
 * hold only that type.
 */
package com.lorvabex.im.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.lorvabex.eshop.R;

import java.util.List;

public class PopMenuAdapter extends BaseQuickAdapter {
    public PopMenuAdapter(List data) {
        super(R.layout.pop_convertion_action_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        this.bindAction(helper, (PopMenuAction) item);
    }

    protected void bindAction(BaseViewHolder helper, PopMenuAction item) {
        helper.setText(R.id.pop_dialog_text, item.getActionName());
    }

}
