/*
 * Shows store codes in a ListView, reusing inflated item_storecode rows through a tagged holder.
 * Each row shows a bound or unbound image chosen by whether shopId is empty, the code label, the
 * code and its title. The content area is hidden when the code is empty. The list can be swapped
 * with setData.
 */
package com.lorvabex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.MyStoreCodeinfo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.DeleteOrderListener;
import com.lorvabex.util.Utility;

import java.util.List;

public class MyStoreCodeAdapter extends BaseAdapter {
    private Activity context;// 上下文
    private List<MyStoreCodeinfo> data;// 数据
    private DeleteOrderListener deleteListener;// 删除的回调

    public MyStoreCodeAdapter(Activity context, List<MyStoreCodeinfo> data,
                                DeleteOrderListener deleteListener) {
        this.context = context;
        this.data = data;
        this.deleteListener = deleteListener;
    }

    /**
     * Replaces the list only; the caller must call notifyDataSetChanged for the ListView to
     * redraw.
     */
    public void setData(List<MyStoreCodeinfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once, then stored as the tag.
        // Reused rows take the holder back from the tag, so the views are not looked up again.
        if (convertView == null) {
            holder = new ViewHolder();
            v = View.inflate(context, R.layout.item_storecode, null);
            holder.item_iv_pic = (ImageView) v.findViewById(R.id.item_iv_pic);
            holder.item_tv_boundState = (TextView) v
                    .findViewById(R.id.item_tv_boundState);
            holder.item_tv_boundCode = (TextView) v
                    .findViewById(R.id.item_tv_boundCode);
            holder.item_tv_codeType = (TextView) v
                    .findViewById(R.id.item_tv_codeType);
            holder.v_content=v.findViewById(R.id.v_content);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        MyStoreCodeinfo codeinfo = data.get(position);

        // A non-empty shopId marks the code as bound and selects img_bindings; otherwise
        // img_unbound is used.
        if(!Utility.isEmpty(codeinfo.getShopId())){//已绑定
            holder.item_iv_pic.setBackgroundResource(R.mipmap.img_bindings);
        }else{
            holder.item_iv_pic.setBackgroundResource(R.mipmap.img_unbound);
        }

        holder.item_tv_boundState.setText(codeinfo.getCodeLabel());
        holder.item_tv_boundCode.setText(codeinfo.getCode());
        holder.item_tv_codeType.setText(codeinfo.getTitle());
        // The content area is shown only when a code exists. Both branches set visibility because
        // rows are reused.
        if(!Utility.isEmpty(codeinfo.getCode())){
            holder.v_content.setVisibility(View.VISIBLE);
        }else {
            holder.v_content.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * The id is the row position, so it changes whenever the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the child views of one inflated row and is kept as that row's tag.
     */
    class ViewHolder {
        private ImageView item_iv_pic;// 绑定状态图片
        private TextView item_tv_boundState;// 绑定状态
        private TextView item_tv_boundCode;// 绑定码
        private TextView item_tv_codeType;// 绑定码类型
        private View v_content;
    }

}
