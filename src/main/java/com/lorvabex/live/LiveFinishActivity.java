/*
 * Shows the summary after a live broadcast ends. onCreate posts the "liveId" extra to the turn-off
 * endpoint, and the reply fills in the end time, gift count, duration and viewer count. Without a
 * liveId no request is made and the views keep their layout defaults. The close icon finishes the
 * activity.
 */
package com.lorvabex.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CloseLiveResultBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.DecimalFormatUtil;
import com.lorvabex.util.NetworkTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 直播结束页
 */
public class LiveFinishActivity extends BaseActivity implements NetWorkListener {


    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_gift)
    TextView tvGift;
    @BindView(R.id.ll_gift)
    LinearLayout llGift;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.ll_star)
    LinearLayout llStar;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;

    /**
     * Read once in onCreate from the "liveId" intent extra; null or empty stops the close request.
     */
    private String liveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_finish);
        ButterKnife.bind(this);
        liveId = getIntent().getStringExtra("liveId");
        requestCloseLive();
    }

    private void requestCloseLive() {
        if (TextUtils.isEmpty(liveId)) {
            Logger.e("直播id不存在");
            return;
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("liveId", liveId);
        // The reply comes back to onSucceed under Api.TURN_OFF_LIVE_ID.
        NetworkTools.post("https://api.example/api-customer/qmsQvs/turnOffLive", params, Api.TURN_OFF_LIVE_ID, this, this);
    }


    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onSucceed(JSONObject jsonObject, int code, CommonalityModel commonalityModel) {
        // A null model skips the status check, so the body is still parsed as a close-live result.
        if (null != commonalityModel) {
            if (!"200".equals(commonalityModel.getStatusCode())) {
                Logger.e("网络请求出错");
                return;
            }
        }
        if (code == Api.TURN_OFF_LIVE_ID) {
            Logger.d("关闭直播返回数据：" + jsonObject);
            // The whole JSON body is parsed as CloseLiveResultBean; the four values read below
            // drive every summary view.
            CloseLiveResultBean closeLiveResultBean = new Gson().fromJson(jsonObject.toString(), CloseLiveResultBean.class);
            String endTime = closeLiveResultBean.getEndTime();
            int liveGiftNum = closeLiveResultBean.getLiveGiftNum();
            int liveOnnline = closeLiveResultBean.getLiveOnlineNum();
            int timeLength = closeLiveResultBean.getTimeLength();

            // A null or empty end time is shown as blank text.
            tvTimeEnd.setText(TextUtils.isEmpty(endTime) ? "" : endTime);

            showGiftNum(liveGiftNum);
            showTime(timeLength);
            showStarNum(liveOnnline);
        }
    }

    @Override
    public void onFail() {

    }

    @OnClick({R.id.iv_close})
    public void onClick() {
        finish();
    }

    /**
     * Turns seconds into "XhYm" or "Ym" and drops leftover seconds. For example, 3725 gives 62
     * minutes, which becomes hour 1 and minute 2, shown as "1h2m".
     */
    private void showTime(int timeSecond) {
        int second = 0;
        int minute = 0;
        int hour = 0;

        second = timeSecond % 60;
        minute = timeSecond / 60;

        hour = minute / 60;
        minute = minute % 60;

        // Anything under 60 seconds, including 0 and negatives, shows as "1m". Exactly 3600 gives
        // hour 1 and minute 0, shown as "1h0m".
        minute = timeSecond < 60 ? 1 : minute;

        StringBuffer stringBuffer = new StringBuffer();
        if (hour > 0) {
            stringBuffer.append(hour);
            stringBuffer.append("h");
            stringBuffer.append(minute);
            stringBuffer.append("m");
        } else {
            stringBuffer.append(minute);
            stringBuffer.append("m");
        }

        tvTime.setText(stringBuffer.toString());
    }

    /**
     * Negative counts show "0" and counts below 10000 show as is. Larger counts are divided by
     * 10000, formatted with "0.00", and suffixed "W"; for example, 12345 becomes 1.2345 before
     * formatting.
     */
    private void showGiftNum(int giftNum) {
        if (giftNum < 0) {
            tvGift.setText("0");
            return;
        }

        if (giftNum < 10000) {
            tvGift.setText(giftNum + "");
        } else {
            tvGift.setText(DecimalFormatUtil.getInstance().format("0.00", giftNum / 10000.0) + "W");
        }
    }

    /**
     * Same rules as showGiftNum, applied to the online viewer count.
     */
    private void showStarNum(int starNum) {
        if (starNum < 0) {
            tvStar.setText("0");
            return;
        }

        if (starNum < 10000) {
            tvStar.setText(starNum + "");
        } else {
            tvStar.setText(DecimalFormatUtil.getInstance().format("0.00", starNum / 10000.0) + "W");
        }
    }
}
