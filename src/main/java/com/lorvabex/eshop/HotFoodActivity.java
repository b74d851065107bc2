/*
 * Shows one help-share card, identified by the "id" intent extra, and lets the user pull to
 * refresh it or share it through WxShareUtils. Two POST requests are fired together from creation,
 * refresh, the go button and a countdown status change: one fetches the card detail and one
 * fetches its help records. Both answer through the same NetWorkListener callbacks and are told
 * apart by their request id. showDetail switches among the pending, success and fail panels by the
 * body status, and showHelpRecords rebuilds the helper list. The refreshing and shareOnSuccess
 * flags are shared across these calls and cleared by the callbacks or by showDetail.
 */
package com.lorvabex.eshop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorvabex.Views.timedown.TimeDownViewV2;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.HotFoodDetailBean;
import com.lorvabex.bean.HotFoodHelpRecord;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.DecodeBitmapUtil;
import com.lorvabex.util.GlideCircleTransformWithBorder;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.WxShareUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotFoodActivity extends BaseFragmentActivity implements NetWorkListener{

    @BindView(R.id.iv_close)
            ImageView ivClose;
    @BindView(R.id.iv_food)
            ImageView ivFood;
    @BindView(R.id.iv_cover1)
            ImageView ivCover1;
    @BindView(R.id.iv_cover2)
            ImageView ivCover2;
    @BindView(R.id.iv_cover3)
            ImageView ivCover3;
    @BindView(R.id.iv_cover4)
            ImageView ivCover4;
    @BindView(R.id.cl_status)
            ConstraintLayout clStatus;
    @BindView(R.id.ll_invite)
            LinearLayout llInvite;
    @BindView(R.id.srl_content)
            SmartRefreshLayout srlContent;
    @BindView(R.id.tv_status_title)
            TextView tvStatusTitle;
    @BindView(R.id.time_status)
            TimeDownViewV2 timeStatus;
    @BindView(R.id.tv_status_count)
            TextView tvStatusCount;
    @BindView(R.id.tv_status_go)
            TextView tvStatusGo;

    @BindView(R.id.tv_status_success_title)
            TextView tvStatusSuccessTitle;
    @BindView(R.id.tv_status_success_content)
            TextView tvStatusSuccessContent;
    @BindView(R.id.cl_status_success)
            ConstraintLayout clStatusSuccess;

    @BindView(R.id.tv_status_fail_title)
            TextView tvStatusFailTitle;
    @BindView(R.id.tv_status_fail_count)
            TextView tvStatusFailCount;
    @BindView(R.id.tv_status_go_fail)
            TextView tvStatusGoFail;
    @BindView(R.id.cl_status_fail)
            ConstraintLayout clStatusFail;
    /**
     * Card id taken from the launching intent. It is sent as "id" in the detail request and as
     * "shareId" in the records request, and an empty value stops both requests.
     */
    private String cardId;
    /**
     * Set only by the go button and consumed by the next showDetail call, so the share uses
     * freshly fetched data. A non-200 detail response never reaches showDetail and leaves it set.
     */
    private boolean shareOnSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_food);
        // Binding must follow setContentView because the binder looks the views up in the inflated
        // layout and throws if a required one is missing.
        ButterKnife.bind(this);
        cardId = getIntent().getStringExtra("id");
        // Must run after binding, since it dereferences srlContent and timeStatus.
        setupListeners();
        loadAll();
    }

    /**
     * True from a pull-to-refresh until the first response, failure or error arrives. While it is
     * set, loadDetail refuses to send, but loadHelpRecords does not check it.
     */
    private boolean refreshing = false;

    private void loadAll(){
        loadHelpRecords();
        loadDetail();
    }

    /**
     * Posts the detail request for cardId, whose answer arrives in onSucceed under
     * Api.HOT_FOOD_DETAIL_ID and goes to showDetail. It shows a toast and sends nothing while
     * refreshing or when cardId is empty.
     */
    private void loadDetail(){
        if(refreshing){
            ToastUtils.showToast(this,"正在刷新中，请稍后重试");
            Logger.e("正在刷新中");
            return;
        }
        if(TextUtils.isEmpty(cardId)){
            Logger.e("试一试接口返回的id有误，无法刷新");
            ToastUtils.showToast(this,"刷新有误");
            return;
        }
        JSONObject jb = new JSONObject();
        try {
            jb.put("id",cardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 助力卡详情
        NetworkTools.postJson("https://api.shop.example/node/card/selectCardVoucherHelpShare",
                jb,Api.HOT_FOOD_DETAIL_ID,this, this);
    }

    /**
     * Posts the records request keyed by shareId, whose answer is routed to showHelpRecords.
     * Unlike loadDetail it ignores the refreshing flag and only logs when the id is empty.
     */
    private void loadHelpRecords(){
        if(TextUtils.isEmpty(cardId)){
            Logger.e("试一试接口返回的id有误，无法刷新");
            return;
        }
        JSONObject jb = new JSONObject();
        try {
            jb.put("shareId",cardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 助力记录查询
        NetworkTools.postJson("https://api.shop.example/node/card/selectCardVoucherHelpRecords",
                jb,Api.HOT_FOOD_HELP_RECORD_ID,this, this);
    }


    private void setupListeners(){
        // Pull-down refresh only, with no paging.
        srlContent.setEnableLoadMore(false);
        srlContent.setEnableRefresh(true);
        srlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both requests go out before refreshing is set, so this refresh's own detail
                // request is not rejected by the refreshing check. With an empty id neither
                // request is sent, so the spinner is closed here because no callback would close
                // it.
                loadDetail();
                loadHelpRecords();
                if(TextUtils.isEmpty(cardId)){
                    refreshLayout.finishRefresh();
                    return;
                }
                refreshing = true;
            }
        });
        // The countdown view observes the activity lifecycle, so it must be a LifecycleObserver.
        getLifecycle().addObserver(timeStatus);
        timeStatus.setOnTimeStatusChangeListener(new TimeDownViewV2.OnTimeStatusChangeListener() {
            @Override
            public void onStatusChanged(int statusOld, int statusNew) {
                Logger.d("状态：statusOld->"+statusOld+"\nstatusNew->"+statusNew);
                // When the timer reports a new status of 103, both requests are sent again.
                if(statusNew == 103){
                    loadDetail();
                    loadHelpRecords();
                }
            }
        });
    }

    @OnClick({R.id.iv_close, R.id.tv_status_go, R.id.tv_status_go_fail})
    public void onViewClicked(View view) {
        // Close ends the activity, and the go button starts a fetch followed by a share.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_status_go:
                onGoClicked();
                break;
        }
    }

    private void onGoClicked(){
        // The flag is set before the requests so that showDetail shares the fresh card when the
        // detail response arrives and then clears the flag.
        shareOnSuccess = true;
        loadDetail();
        loadHelpRecords();
    }

    /**
     * Shares only a card whose body status is 1; status 2 or 3 shows a toast, and any other status
     * returns silently. Without an icon URL the bundled logo is shared at once. Otherwise the icon
     * is fetched asynchronously and the logo replaces it on a null result or a failure, so each
     * path passes a bitmap to shareWeb.
     */
    private void shareHelpCard(final HotFoodDetailBean detail){
        if(detail == null || detail.getBody() == null){
            Logger.e("数据有误，无法分享");
            return;
        }
        if(detail.getBody().getStatus() != 1){
            if(detail.getBody().getStatus() == 2){
                ToastUtils.showToast(this,"助力已成功");
            }else if(detail.getBody().getStatus() == 3){
                ToastUtils.showToast(this,"助力已过期");
            }
            return;
        }
        if(TextUtils.isEmpty(detail.getBody().getRedPackageIcon())){
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lorvabex_logo);
            // 图片为空的时候默认调取app图片
            WxShareUtils.shareWeb(
                    this,
                    WxConfig.appId,
                    detail.getBody().getHelpShareServerUrl(),
                    detail.getBody().getRedPackageTitle(),
                    detail.getBody().getRedPackageDesc(),
                    bitmap);
            return;
        }
        DecodeBitmapUtil.GetLocalOrNetBitmap(detail.getBody().getRedPackageIcon(), new DecodeBitmapUtil.GenBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if(bitmap == null){
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lorvabex_logo);
                    // 图片为空的时候默认调取app图片
                }
                WxShareUtils.shareWeb(
                        HotFoodActivity.this,
                        WxConfig.appId,
                        detail.getBody().getHelpShareServerUrl(),
                        detail.getBody().getRedPackageTitle(),
                        detail.getBody().getRedPackageDesc(),
                        bitmap);
            }

            @Override
            public void onFail(String desc) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lorvabex_logo);
                // 图片为空的时候默认调取app图片
                WxShareUtils.shareWeb(
                        HotFoodActivity.this,
                        WxConfig.appId,
                        detail.getBody().getHelpShareServerUrl(),
                        detail.getBody().getRedPackageTitle(),
                        detail.getBody().getRedPackageDesc(),
                        bitmap);
            }
        });
    }

    /**
     * Runs any pending share first, before its own null check, since shareHelpCard guards against
     * null itself. It then loads the card picture, sets the four cover overlays, picks a panel by
     * status, and fills the count, title and success texts.
     */
    private void showDetail(HotFoodDetailBean detail){
        if(shareOnSuccess){
            shareHelpCard(detail);
            shareOnSuccess = false;
        }
        if(detail == null || detail.getBody() == null){
            Logger.e("数据有误，无法设置");
            return;
        }
        Glide.with(this).load(detail.getBody().getCardPicUrl()).centerCrop().into(ivFood);

        // A cover is hidden only when its entry is exactly 0; a null or nonzero entry keeps it
        // visible, so [0,1,null,0] hides covers 1 and 4. A missing list, or one without exactly
        // four entries, shows all four covers.
        List<Integer> covers = detail.getBody().getCoverStatusArr();
        if(covers != null && covers.size() == 4){
            if(covers.get(0) == null || covers.get(0) != 0){
                ivCover1.setVisibility(View.VISIBLE);
            }else{
                ivCover1.setVisibility(View.GONE);
            }
            if(covers.get(1) == null || covers.get(1) != 0){
                ivCover2.setVisibility(View.VISIBLE);
            }else{
                ivCover2.setVisibility(View.GONE);
            }
            if(covers.get(2) == null || covers.get(2) != 0){
                ivCover3.setVisibility(View.VISIBLE);
            }else{
                ivCover3.setVisibility(View.GONE);
            }
            if(covers.get(3) == null || covers.get(3) != 0){
                ivCover4.setVisibility(View.VISIBLE);
            }else{
                ivCover4.setVisibility(View.GONE);
            }
        }else{
            ivCover1.setVisibility(View.VISIBLE);
            ivCover2.setVisibility(View.VISIBLE);
            ivCover3.setVisibility(View.VISIBLE);
            ivCover4.setVisibility(View.VISIBLE);
        }
        // Status 1 shows the pending panel and starts the countdown, 2 shows the success panel and
        // 3 shows the fail panel. Any other value shows the pending panel without setting the
        // timer.
        switch (detail.getBody().getStatus()){
            case 1:
                clStatus.setVisibility(View.VISIBLE);
                clStatusSuccess.setVisibility(View.GONE);
                clStatusFail.setVisibility(View.GONE);
                // Create and expire times are multiplied by 1000 and passed as strings, e.g. 1700
                // becomes "1700000".
                timeStatus.setStartAndEndTime(""+(detail.getBody().getCreateTimeL())*1000L, ""+(detail.getBody().getExpireTimeL())*1000L);
                break;
            case 2:
                clStatus.setVisibility(View.GONE);
                clStatusSuccess.setVisibility(View.VISIBLE);
                clStatusFail.setVisibility(View.GONE);
                break;
            case 3:
                clStatus.setVisibility(View.GONE);
                clStatusSuccess.setVisibility(View.GONE);
                clStatusFail.setVisibility(View.VISIBLE);
                break;
            default:
                clStatus.setVisibility(View.VISIBLE);
                clStatusSuccess.setVisibility(View.GONE);
                clStatusFail.setVisibility(View.GONE);
                break;
        }

        // 高亮剩余人数
        String countContent = "剩余："+detail.getBody().getRemainHelperCount()+"人";
        SpannableString spannableString = new SpannableString(countContent);
        // The span covers just the number. For a count of 3 the text "剩余：3人" has length 5, so the
        // span runs from 5-1-1=3 to 4 and excludes the trailing 人. The fail panel gets the same
        // text without styling.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EC7016")), countContent.length()-String.valueOf(detail.getBody().getRemainHelperCount()).length()-1, countContent.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStatusCount.setText(spannableString);
        tvStatusFailCount.setText(countContent);

        // 需要1人限时12小时内完成助力，完成后将获得此奖品。
        tvStatusTitle.setText("需要"
                +detail.getBody().getNeedHelperCount()
                +"人限时"
                +detail.getBody().getExpireHour()
                +"小时内完成助力，完成后将获得此奖品。");

        // The fail panel repeats the pending panel's title text.
        tvStatusFailTitle.setText("需要"
                +detail.getBody().getNeedHelperCount()
                +"人限时"
                +detail.getBody().getExpireHour()
                +"小时内完成助力，完成后将获得此奖品。");

        // 高亮“个人中心-卡券”
        String successContent = "你已经成功获得"+detail.getBody().getCardName()+"，已放入你的卡券中，请前往个人中心-卡券查看";
        SpannableString spannableString2 = new SpannableString(successContent);
        // The last nine characters are 个人中心-卡券查看. Running from length-9 to length-2 colours the
        // seven characters 个人中心-卡券 and leaves 查看 plain, so these offsets must change with any edit
        // to the sentence's tail.
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#EC7016")), successContent.length()-9, successContent.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStatusSuccessContent.setText(spannableString2);

    }

    /**
     * Clears the invite list and inflates one row per record, with a circular avatar that falls
     * back to the app logo while loading or on error. Null nicknames or phones show as empty text.
     * A null record or body returns before clearing, so the current rows stay.
     */
    private void showHelpRecords(HotFoodHelpRecord record){
        if(record == null || record.getBody() == null){
            Logger.e("记录数据有误");
            return;
        }
        llInvite.removeAllViews();
        for(HotFoodHelpRecord.BodyBean bodyBean:record.getBody()){
            String headImg = bodyBean.getUserheadImg();
            String nickname = bodyBean.getUserNickname();
            String phone = bodyBean.getMobile();
            // With a null parent, the row root's layout_ attributes are not applied when it is
            // added to llInvite.
            View view = LayoutInflater.from(this).inflate(R.layout.item_hot_food_invite,null);
            ImageView icon = view.findViewById(R.id.iv_icon);
            TextView nick = view.findViewById(R.id.tv_nick);
            TextView phoneTV = view.findViewById(R.id.tv_phone);
            Glide.with(this).load(headImg).placeholder(R.mipmap.lorvabex_logo).error(R.mipmap.lorvabex_logo)
                    .transform(new GlideCircleTransformWithBorder(this))
                    .into(icon);
            nick.setText(nickname == null ? "" : nickname);
            phoneTV.setText(phone == null ? "" : phone);
            llInvite.addView(view);
        }

    }

    @Override
    public void onSucceed(JSONObject jsonObject, int i, CommonalityModel commonalityModel) {
        srlContent.finishRefresh();
        refreshing = false;
        switch (i){
            case Api.HOT_FOOD_DETAIL_ID:
                Logger.d("详情："+jsonObject);
                HotFoodDetailBean detail = new Gson().fromJson(jsonObject.toString(),HotFoodDetailBean.class);
                // Only a status code of exactly "200" counts as success; otherwise the parsed msg
                // is shown as a toast.
                if (commonalityModel != null && "200".equals(commonalityModel.getStatusCode())) {
                    showDetail(detail);
                } else {
                    Logger.e("返回数据有误:"+jsonObject);
                    ToastUtils.showToast(this, detail.getMsg());
                }
                break;
            case Api.HOT_FOOD_HELP_RECORD_ID:
                Logger.d("助力记录:"+jsonObject);
                HotFoodHelpRecord record = new Gson().fromJson(jsonObject.toString(),HotFoodHelpRecord.class);
                if (commonalityModel != null && "200".equals(commonalityModel.getStatusCode())) {
                    showHelpRecords(record);
                } else {
                    Logger.e("返回数据有误:"+jsonObject);
                }
                break;
        }
    }

    @Override
    public void onFail() {
        refreshing = false;
        srlContent.finishRefresh();
        Logger.e("onFail->"+getClass().getSimpleName());
    }

    @Override
    public void onError(Exception e) {
        // Errors reset the refresh state the same way and log the exception message.
        refreshing = false;
        srlContent.finishRefresh();
        Logger.e("onError->"+getClass().getSimpleName()+"\ne->"+e.getMessage());
    }
}
