/*
 * Shows the user's saved addresses in a bottom-sheet dialog where the host can pick one, open the
 * edit or create screen, or swipe a row to delete it. onCreateDialog builds the window and binds
 * the views, setupViews wires the adapter and the swipe menu, and loadAddressList asks for the
 * list. Replies come back through onSucceed, onError or onFail and are told apart by request code.
 * A delete is sent as a modify request with addressStatus 0. pendingDeletes pairs each delete
 * reply with the row it was sent for. The host activity has to implement AddressSelectListener.
 */
package com.lorvabex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.adapter.AddressAdapter;
import com.lorvabex.bean.AddressBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.CreateAddressActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the NetWorkListener for both of its requests, so the list reply and every delete reply
 * arrive here and only the request code tells them apart.
 */
public class ButtomListFragment extends DialogFragment implements NetWorkListener{
    @BindView(R.id.rl_address)
    SwipeMenuRecyclerView rlAddress;
    @BindView(R.id.btn_creat)
    TextView btnCreat;

    private AddressAdapter adapter;

    /**
     * At first this is the list the adapter was built with; a list reply reassigns it to the
     * parsed list, which then goes to the adapter through addData.
     */
    private List<AddressBean> addresses;

    private LinearLayoutManager layoutManager;

    /**
     * Used by both the edit and the create path, each started with request code 1.
     */
    private Intent editIntent;
    /**
     * Stays -1 until the first swipe delete, and the delete-success branch does nothing while it
     * is -1.
     */
    private int selectedPosition = -1;

    /**
     * Rows sent for deletion, in request order; each delete reply takes the oldest one.
     */
    private List<AddressBean> pendingDeletes = new ArrayList<>();

    //select the address whilst return address bean
    private AddressSelectListener listener;
    /**
     * Called on a row tap, and after a successful delete with the adapter's new first row.
     */
    public interface AddressSelectListener{
        public void onAddressSelected(AddressBean addressBean);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes the host activity implement AddressSelectListener; any other host throws
        // ClassCastException when the fragment attaches.
        listener = (AddressSelectListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // getDialog() returns the dialog built in onCreateDialog, and its window gets the
        // half-transparent background.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.black_transparent_half);
        // The content view comes from setContentView in onCreateDialog, so the superclass result
        // is passed on unchanged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_buttom_address);
        dialog.setCanceledOnTouchOutside(true); // Cancel outside

        // Pins the window to the bottom edge at full screen width.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Binding has to follow setContentView so the ids resolve, and it has to come before
        // setupViews and loadAddressList, which both use rlAddress.
        ButterKnife.bind(this,dialog);
        setupViews();
        // The list is requested as soon as the dialog exists, and the rows show up when the
        // ADDRESS_LIST_ID reply reaches onSucceed.
        loadAddressList();
        return dialog;
    }

    /**
     * 初始化基础控件
     */
    private void setupViews() {
        addresses = new ArrayList<>();
        adapter = new AddressAdapter(addresses);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlAddress.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int i) {
                // Takes the bean at the tapped index from addresses, so this relies on addresses
                // and the adapter rows staying in the same order.
                listener.onAddressSelected(addresses.get(i));
                adapter.setSelectedPosition(i);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int i) {
                // Only the iv_update child responds: it opens the edit screen with the tapped bean
                // and isUpdate true, then closes this dialog.
                if (view.getId() == R.id.iv_update) {
                    Toast.makeText(getContext(),"修改",Toast.LENGTH_SHORT).show();
                    //跳转到添加界面
                    editIntent = new Intent(getContext(), CreateAddressActivity.class);
                    editIntent.putExtra("addressBean",(Serializable) addresses.get(i));
                    editIntent.putExtra("isUpdate",true);
                    startActivityForResult(editIntent,1);
                    dismiss();
                }
            }
        });
        // Each row gets one right-side delete item. The height of -1 equals
        // ViewGroup.LayoutParams.MATCH_PARENT.
        rlAddress.setSwipeItemMenuEnabled(true);
        rlAddress.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setText("删除")
                        .setBackgroundColor(getResources().getColor(R.color.project_lines))
                        .setTextColor(Color.WHITE)
                        .setTextSize(15)
                        .setWidth(140)
                        .setHeight(-1);
                rightMenu.addMenuItem(deleteItem);
            }
        });
        rlAddress.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Remembered before the request, and the bean is queued so each 500029 reply
                // drops the row it was sent for.
                selectedPosition = adapterPosition;
                pendingDeletes.add(adapter.getItem(adapterPosition));
                deleteAddress(adapter.getItem(adapterPosition));
            }
        });
        // Attaches the adapter to rlAddress. The layout manager and both listeners are set up
        // before this.
        adapter.bindToRecyclerView(rlAddress);

        // Marks row 0 as selected before any data has loaded.
        adapter.setSelectedPosition(0);
    }

    /**
     * 获取地址列表
     */
    private void loadAddressList(){
        // The map holds the single userId parameter, read from the "id" preference with an empty
        // default.
        HashMap<String,String> maps = new HashMap<>(1);
        maps.put("userId", PreferenceUtils.getPrefString(getContext(),"id",""));
        NetworkTools.get("https://shop.example/api-customer/userinfo/getUserTakeOutAddressList",maps,Api.ADDRESS_LIST_ID,this,getContext());
    }

    /**
     * 删除地址
     * @param addressBean
     */
    private void deleteAddress(AddressBean addressBean){
        try {
            // The delete resends every field of the bean with addressStatus set to 0, and the id
            // picks out the record to change.
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("addressLocation",addressBean.getAddressLocation());
            jsonObject.put("addressDetail",addressBean.getAddressDetail());
            jsonObject.put("addressStatus",0);
            jsonObject.put("lat",addressBean.getLat());
            jsonObject.put("lng",addressBean.getLng());
            jsonObject.put("tag",addressBean.getTag());
            jsonObject.put("userId",addressBean.getUserId());
            jsonObject.put("userName",addressBean.getUserName());
            jsonObject.put("userSex",addressBean.getUserSex());
            jsonObject.put("userTel",addressBean.getUserTel());
            jsonObject.put("id",addressBean.getId());
            jsonObject.put("defaultAddress",addressBean.getDefaultAddress());

            // Tagging the request with ADDRESS_UPDATE_ID sends its reply to the delete branch of
            // onSucceed.
            NetworkTools.post("https://shop.example/api-customer/userinfo/modifyUserTakeOutAddress", jsonObject, Api.ADDRESS_UPDATE_ID, this, getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_creat)
    public void onViewClicked() {
        // Opens the same screen in create mode with isUpdate false, using request code 1, and
        // closes this dialog.
        editIntent = new Intent(getContext(), CreateAddressActivity.class);
        editIntent.putExtra("isUpdate",false);
        startActivityForResult(editIntent,1);
        dismiss();
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int reqeustCode, CommonalityModel commonalityModel) {
        // The status code is compared as the string "200". Any other value goes to the error
        // toast.
        if ("200".equals(commonalityModel.getStatusCode())) {
            switch (reqeustCode) {
                case Api.ADDRESS_UPDATE_ID:
                    // Each successful delete reply consumes the oldest queued bean, matching the
                    // order the requests were sent in.
                    AddressBean deletedBean = takeOldestDelete();
                    // A row is removed only when a delete was tapped, the list is not empty, and
                    // the list still holds that bean.
                    if (-1 != selectedPosition && addresses.size() > 0 && addresses.contains(deletedBean)) {
                        // The row is found by equals, not by the swiped index. Example: list
                        // [A,B,C]; B is swiped at 1 and C at 2. B's reply removes index 1, giving
                        // [A,C], so C's reply finds C at 1 instead of its old index 2.
                        int deletedPosition = addresses.indexOf(deletedBean);
                        addresses.remove(deletedPosition);
                        adapter.remove(deletedPosition);
                        // After the removal the selection moves to the adapter's first row and the
                        // host is told about that bean.
                        selectedPosition = adapter.getFirstPosition();
                        listener.onAddressSelected(adapter.getFirstPositionBean());

                        adapter.notifyDataSetChanged();
                        // Closes the open swipe menu once the row is gone.
                        rlAddress.smoothCloseMenu();
                    }
                    break;
                case Api.ADDRESS_LIST_ID:
                    // Replaces the field with the parsed list, while the adapter keeps its own
                    // data.
                    addresses = JsonParse.getAddressList(jsonObject);

                    // A null or empty parse leaves the adapter as it was.
                    if (addresses != null && addresses.size() > 0) {
                        adapter.addData(addresses);
                    }
                    break;
            }
        } else {
            // A rejected delete still consumes its queue entry, so later replies stay paired. The
            // error toast is shown for either request.
            if (reqeustCode == Api.ADDRESS_UPDATE_ID) {
                takeOldestDelete();
            }
            Toast.makeText(getContext(), commonalityModel.getErrorDesc(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Network errors and failures show no message and leave the list unchanged. A failed delete
     * leaves the queue, so later delete replies still drop the rows they were sent for.
     */
    @Override
    public void onError(Exception e) {
        onFail();
    }

    @Override
    public void onFail() {
        // Drops the oldest queued delete, treating the failure as that request's reply.
        takeOldestDelete();
    }

    /** The row of the oldest delete still waiting for its reply, or null. */
    private AddressBean takeOldestDelete() {
        // Removing index 0 keeps the queue first-in, first-out, and an empty queue gives null.
        return pendingDeletes.isEmpty() ? null : pendingDeletes.remove(0);
    }
}
