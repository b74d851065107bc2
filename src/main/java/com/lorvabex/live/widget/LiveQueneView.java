/*
 * Renders a vertical, right-aligned list of queued users. Each bean gets one inflated row with a
 * circular avatar and a nickname, and tapping a row opens a dialog whose outcome goes to an
 * OnOperateListener. setItems rebuilds all rows, and removeByUserId edits the same list in place
 * before rebuilding. The micing flag is set from outside and decides at tap time which dialog
 * opens, while selectedBean carries the tapped bean into the dialog callbacks.
 */
package com.lorvabex.live.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvabex.eshop.R;
import com.lorvabex.live.bean.GetMicingListBean;
import com.lorvabex.live.dialog.EnsureDialog;
import com.lorvabex.live.dialog.OperateDialog;
import com.lorvabex.util.GlideCircleTransformWithBorder;

import java.util.Iterator;
import java.util.List;

public class LiveQueneView extends LinearLayout {

    private OnOperateListener onOperateListener;
    /**
     * The caller's list is stored by reference, so removeByUserId also removes entries from the
     * caller's own list.
     */
    private List<GetMicingListBean.BodyBean> items;
    private boolean micing;
    private GetMicingListBean.BodyBean selectedBean;

    public void setMicing(boolean micing) {
        this.micing = micing;
    }

    public LiveQueneView(Context context) {
        super(context);
        initView(context);
    }

    public LiveQueneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveQueneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
    }

    /**
     * Removes every bean whose userId matches, duplicates included, and rebuilds the rows only if
     * something was removed; a null userId or an empty list changes nothing.
     */
    public void removeByUserId(String userId){
        boolean isRemove = false;
        if (items!=null&&items.size()!=0){
            Iterator<GetMicingListBean.BodyBean> iterator = items.iterator();
            while (iterator.hasNext()){
                GetMicingListBean.BodyBean bean = iterator.next();
                if (userId!=null&&userId.equals(bean.getUserId())) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that calling remove on the list can cause during this loop.
                    iterator.remove();
                    isRemove = true;
                }
            }
        }

        if (isRemove){
            setItems(items);
        }
    }

    public void setItems(List<GetMicingListBean.BodyBean> items) {
        this.items = items;
        // Old rows are dropped first, so a null or empty list leaves the view blank.
        removeAllViews();
        if (items==null||items.size()==0){
            return;
        }
        for (final GetMicingListBean.BodyBean bean :
                items) {
            // With a null parent the row's root layout params are ignored, and addView then gives
            // the row LinearLayout's default wrap-content params.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_live_quene, null);
            ImageView ivAvator = view.findViewById(R.id.iv_avator);
            TextView tvNick = view.findViewById(R.id.tv_nick);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is recorded before either dialog opens, because showOperateDialog
                    // reads it for its title and for both of its callbacks.
                    selectedBean = bean;
                    if (micing) {
                        showEnsureDialog();
                    } else {
                        showOperateDialog();
                    }
                }
            });
            Glide.with(getContext()).load(bean.getHeadImg())
                    .placeholder(R.mipmap.icon_avator_default)
                    .error(R.mipmap.icon_avator_default).transform(new GlideCircleTransformWithBorder(getContext())).into(ivAvator);
            String nickname = bean.getNickname();
            if (TextUtils.isEmpty(nickname)){
                nickname="";
            }
            tvNick.setText(nickname);
            addView(view);
        }

    }

    private void showEnsureDialog(){
        EnsureDialog dialog = EnsureDialog.newInstance("是否断开当前连麦，接入其他连麦？");
        dialog.setConfirmListener(new EnsureDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if(onOperateListener!=null){
                    onOperateListener.onConfirm();
                }
            }
        });
        // This cast throws ClassCastException unless the view's context is a FragmentActivity.
        dialog.show(((FragmentActivity)getContext()).getSupportFragmentManager(),"ensure");
    }

    private void showOperateDialog(){
        OperateDialog dialog = OperateDialog.newInstance(selectedBean.getNickname());
        dialog.setListener(new OperateDialog.OperateListener() {
            @Override
            public void onRefuse() {
                if (onOperateListener!=null){
                    onOperateListener.onOperate(selectedBean,2);
                }
            }

            @Override
            public void onConfirm() {
                if(onOperateListener!=null){
                    onOperateListener.onOperate(selectedBean,1);
                }
            }
        });
        dialog.show(((FragmentActivity)getContext()).getSupportFragmentManager(),"operate");
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    public interface OnOperateListener {
        /**
         * opreate is 1 when the user confirms in the operate dialog and 2 when they refuse;
         * onConfirm carries no bean and fires from the confirmation dialog shown while micing.
         */
        void onOperate(GetMicingListBean.BodyBean bean, int opreate);
        void onConfirm();
    }
}
