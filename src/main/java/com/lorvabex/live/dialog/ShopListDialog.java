/*
 * Shows a bottom-anchored list of shop names taken from a parcelable bean, and lets the user move
 * a single highlight before confirming it. newInstance stores the bean and a starting index in the
 * argument bundle. onCreateView inflates and binds the layout and reads both values back, and
 * onActivityCreated styles the window and builds the adapter, so the arguments must be set before
 * the fragment is shown. The field selectIndex is the shared state: row taps rewrite it, the
 * adapter reads it to color each row, and the OK button passes it to OnShopSelectListener before
 * dismissing.
 */
package com.lorvabex.live.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.lorvabex.eshop.R;
import com.lorvabex.live.bean.ShopListLiveHistoryBean;

import java.util.List;

public class ShopListDialog extends DialogFragment {

    /**
     * Holds the bean read from the arguments; its body list goes to the adapter as it is, so row
     * positions equal list positions.
     */
    private ShopListLiveHistoryBean liveHistoryBean;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    Unbinder unbinder;

    private OnShopSelectListener onShopSelectListener;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_shop_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Both keys must match the ones written in newInstance; if the selectIndex key is missing,
        // getInt reads it as 0.
        liveHistoryBean = getArguments().getParcelable("shopLiveHistoryBean");
        selectIndex = getArguments().getInt("selectIndex");
        return v;
    }

    /**
     * Adapter position of the highlighted row. It is not range checked, so a starting value
     * outside the list highlights no row.
     */
    private int selectIndex;

    public static ShopListDialog newInstance(ShopListLiveHistoryBean shopLiveHistoryBean, int selectIndex) {
        Bundle args = new Bundle();
        args.putParcelable("shopLiveHistoryBean", shopLiveHistoryBean);
        args.putInt("selectIndex", selectIndex);
        ShopListDialog fragment = new ShopListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window setup runs here rather than in onCreateView because it needs getDialog(); the
        // result is a full-width sheet sized to its content and pinned to the bottom.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.drawable.back_fialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        getDialog().setCanceledOnTouchOutside(true);
        // With no bean or no rows the method returns before any adapter exists, so the list stays
        // empty, but both buttons still work and OK still reports the stored index.
        if (liveHistoryBean == null || liveHistoryBean.getBody() == null || liveHistoryBean.getBody().size() == 0) {
            Logger.e("店铺不存在,列表不存在或者列表数据为空");
            return;
        }
        ShopAdapter shopAdapter = new ShopAdapter(liveHistoryBean.getBody());
        shopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Tapping row 2 while row 0 is highlighted sets selectIndex to 2, and the full
                // refresh rebinds every row, so row 0 drops its colors and row 2 gains them.
                selectIndex = i;
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        shopAdapter.bindToRecyclerView(rvContent);
    }

    /**
     * A non-static inner class, so bindShopItem can read the dialog's selectIndex directly.
     */
    class ShopAdapter extends BaseQuickAdapter<ShopListLiveHistoryBean.BodyBean, BaseViewHolder> {

        public ShopAdapter(@Nullable List<ShopListLiveHistoryBean.BodyBean> data) {
            super(R.layout.item_shop_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopListLiveHistoryBean.BodyBean item) {
            bindShopItem(helper, item);
        }

        protected void bindShopItem(BaseViewHolder helper, ShopListLiveHistoryBean.BodyBean item) {
            TextView tvContent = helper.getView(R.id.tv_content);
            helper.getView(R.id.v_line);
            String shopName = item.getShopName();
            // A null or empty shop name shows as blank text.
            tvContent.setText(TextUtils.isEmpty(shopName) ? "" : shopName);
            // Both branches set text and background because rows are recycled and would otherwise
            // keep the colors of a row they showed before.
            if (helper.getAdapterPosition() == selectIndex) {
                tvContent.setTextColor(Color.parseColor("#ffff6330"));
                tvContent.setBackgroundColor(Color.parseColor("#0cff6330"));
            } else {
                tvContent.setTextColor(Color.parseColor("#ff000000"));
                tvContent.setBackgroundColor(Color.parseColor("#ffffffff"));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setOnShopSelectListener(OnShopSelectListener onShopSelectListener) {
        this.onShopSelectListener = onShopSelectListener;
    }

    public interface OnShopSelectListener {
        void onShopSelected(int position);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                if (onShopSelectListener != null) {
                    // The listener runs before dismiss, while the dialog is still attached.
                    onShopSelectListener.onShopSelected(selectIndex);
                }
                dismiss();
                break;
        }
    }
}
