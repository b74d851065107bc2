/*
 * Shows a shop's orders in a bottom-anchored dialog and lets the user pick one to send.
 * OrderListPresenter loads pages for the stored user id and the shopId argument, then calls back
 * showOrders or showError, which append rows or stop the load-more spinner. Scrolling to the end
 * asks for the next page. Tapping a row opens SendOrderMessageDialogFragment, whose confirm passes
 * the order to the OrderSender given through setSender and then dismisses this dialog. Dismissing
 * resets the presenter to page 1.
 */
package com.lorvabex.im.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.lorvabex.eshop.R;
import com.lorvabex.im.adapter.OrderAdapter2;
import com.lorvabex.im.callback.OrderListView;
import com.lorvabex.im.domain.OrderDomain;
import com.lorvabex.im.order.OrderSender;
import com.lorvabex.im.orderlist.OrderListPresenter;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.PreferenceUtils;

import java.util.List;

public class BottomOrderDialogFragment extends DialogFragment implements OnLoadMoreListener , OrderListView {

    /**
     * Created with this fragment as its view, so loads report back through showOrders or
     * showError; it also holds the page counter that onDismiss resets.
     */
    private OrderListPresenter presenter = new OrderListPresenter(this);

    private View rootView;

    private OrderAdapter2 adapter;

    private String shopId;

    private SmartRefreshLayout refreshLayout;

    /**
     * May stay null, in which case confirming only closes the dialogs.
     */
    private OrderSender sender;

    public void setSender(OrderSender sender) {
        this.sender = sender;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across calls; when reused it is first detached from its old
        // parent, since Android throws if a view that already has a parent is added again.
        if(rootView == null){
            rootView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_selecte_order_layout,container, false);
        }else{
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        // Runs on every creation, so each showing gets a new adapter and starts a new first load.
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView){
        RecyclerView recyclerView = rootView.findViewById(R.id.dialog_select_content);
        recyclerView.setAnimation(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = rootView.findViewById(R.id.dialog_select_refresh);
        // Pull-to-refresh is off; the list only grows through load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);

        adapter = new OrderAdapter2(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        View emptyView = View.inflate(getActivity(),R.layout.empty_view1,null);
        adapter.setEmptyView(emptyView);


        // Arguments must hold a "shopId" key; a null or empty id skips loading and leaves the
        // empty view on screen.
        shopId =  getArguments().getString("shopId");
        if(shopId != null && !shopId.isEmpty()) {
            presenter.loadOrders(PreferenceUtils.getPrefString(getActivity(), "id", ""), shopId);
        }

        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);//使背景透明
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams param = getDialog().getWindow().getAttributes();

        param.width = ScreenUtil.getScreenWidth(getActivity());
        // Divides before multiplying in integer math: a 1920-pixel screen gives 1920/5 = 384,
        // times 4 = 1536, four fifths of the height.
        param.height = ScreenUtil.getScreenHeight(getActivity())/5 * 4;
        param.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(param);
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position){
        LogUtils.d("click:" + position);
        OrderDomain order = (OrderDomain)adapter.getData().get(position);
        showSendDialog(order);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        presenter.setPage(1);
    }

    private void showSendDialog(OrderDomain order){
        DialogFragment sendOrderDialog = createSendDialog(order);
        sendOrderDialog.show(getFragmentManager(),"sendDialog");
    }

    private DialogFragment createSendDialog(OrderDomain order){
        SendOrderMessageDialogFragment sendDialog = new SendOrderMessageDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("order_domain",order);
        sendDialog.setArguments(args);
        // A confirm in the child dialog calls back into sendOrder here.
        sendDialog.setSender(domain -> sendOrder(domain));
        return sendDialog;
    }

    private void sendOrder(OrderDomain order){
        if(sender != null)
            sender.send(order);
        // Closes this list dialog even when no sender is set; the child dialog closes itself after
        // its own confirm.
        this.dismiss();
    }

    @Override
    public void showOrders(List<OrderDomain> list,Boolean more) {
        // Stops the load-more indicator first; addData appends to the rows already shown, and more
        // must be non-null because it is unboxed to switch load-more on or off.
        refreshLayout.finishLoadMore();
        if(adapter != null) {
            adapter.addData(list);
            refreshLayout.setEnableLoadMore(more);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Only stops the indicator; load-more stays enabled, so the next scroll to the end tries
        // again.
        refreshLayout.finishLoadMore();
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    // 加载更多订单
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Same guard as the first load; the presenter decides which page comes next.
        if(shopId != null && !shopId.isEmpty()) {
            presenter.loadOrders(PreferenceUtils.getPrefString(getActivity(), "id", ""), shopId);
        }
    }
}
