/*
 * Builds one flash-sale card by inflating the shared item_homeflashsale layout into itself and
 * filling it once from a HomeFlashSaleVo. A CountdownView shows the time left, while a Handler
 * ticks every second to lower a seconds counter, refresh the day count and switch the button to
 * its ended state at zero. Clicking the button stores the shop, item and user ids in preferences
 * and opens GoToNextActivity on the buying page. The owner stops the tick loop with removeTimer,
 * because the loop reschedules itself until then.
 */
package com.lorvabex.Views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.Views.CountdownView.CountdownView;
import com.lorvabex.util.ApiConfig;
import com.lorvabex.util.ImageLoader;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.bean.HomeFlashSaleVo;
import com.lorvabex.eshop.GoToNextActivity;
import com.lorvabex.eshop.R;

public class LayoutCustomerView extends LinearLayout {
    private ImageView iv_pic;
    private TextView tv_mealName;
    private TextView tv_mealNums;
    private TextView tv_mealPrice;
    private TextView tv_mealOriPrice;
    private TextView tv_days;
    private TextView tv_showZero;
    private TextView tv_goFlashSale;
    private CountdownView timerView;

    /**
     * Created in initview and used by removeTimer; public, so the owner can reach the tick loop
     * directly.
     */
    public Handler handler = null;
    public Runnable runnable = null;

    /**
     * Holds remaining seconds, not milliseconds, seeded from the item's remainSecond and lowered
     * by one on each tick.
     */
    private long lacurrentSecondMills;

    public LayoutCustomerView(Activity activity, HomeFlashSaleVo homeFlashSaleVo) {
        super(activity);
        initview(activity, homeFlashSaleVo);
    }

    public void initview(final Activity activity, final HomeFlashSaleVo homeFlashSaleVo) {
        // Passing this as root attaches the inflated layout to this view, so every lookup below
        // searches the card itself.
        View vl = LayoutInflater.from(activity).inflate(R.layout.item_homeflashsale, this);
        iv_pic = (ImageView) vl.findViewById(R.id.iv_pic);
        tv_mealName = (TextView) vl.findViewById(R.id.tv_mealName);
        tv_mealNums = (TextView) vl.findViewById(R.id.tv_mealNums);
        tv_mealPrice = (TextView) vl.findViewById(R.id.tv_mealPrice);
        tv_mealOriPrice = (TextView) vl.findViewById(R.id.tv_mealOriPrice);
        tv_days = (TextView) vl.findViewById(R.id.tv_days);
        tv_showZero = (TextView) vl.findViewById(R.id.tv_showZero);
        tv_goFlashSale = (TextView) vl.findViewById(R.id.tv_goFlashSale);
        timerView = (CountdownView) vl.findViewById(R.id.tv_times);


        tv_mealName.setText(homeFlashSaleVo.getTitle() + "");
        ImageLoader.loadImage(homeFlashSaleVo.getPicUrl() + "?x-oss-process=image/resize,m_fixed,h_200,w_200", iv_pic);
        tv_mealPrice.setText("¥" + homeFlashSaleVo.getPrice());
        tv_mealOriPrice.setText("¥" + homeFlashSaleVo.getOldPrice());
        tv_mealOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Stock left is total minus sold, e.g. amount "50" and saleAmount "12" give 剩余：38份;
        // Integer.parseInt throws NumberFormatException on a null or non-numeric count, which
        // fails the constructor.
        int remainCount = Integer.parseInt(homeFlashSaleVo.getAmount()) - Integer.parseInt(homeFlashSaleVo.getSaleAmount());
        tv_mealNums.setText("剩余：" + remainCount + "份");
        // The countdown runs only for a non-empty value other than "0" and is started in
        // milliseconds, e.g. "90" becomes 90000; otherwise the placeholder view takes its place.
        if (!StringUtils.isEmpty(homeFlashSaleVo.getRemainSecond()) && !"0".equals(homeFlashSaleVo.getRemainSecond())) {
            Long scend = Long.parseLong(homeFlashSaleVo.getRemainSecond());
            Long minscend = scend * 1000;
            timerView.setVisibility(View.VISIBLE);
            tv_showZero.setVisibility(View.GONE);
            timerView.start(minscend);
        } else {
            timerView.setVisibility(View.GONE);
            tv_showZero.setVisibility(View.VISIBLE);
        }
        // An empty value counts as 0 here; days use integer division, so 200000 seconds shows 2天
        // and anything under 86400 shows 0天.
        long remainSecond = StringUtils.isEmpty(homeFlashSaleVo.getRemainSecond()) ? 0 : Long.parseLong(homeFlashSaleVo.getRemainSecond());
        tv_days.setText((remainSecond / 86400) + "天");
//每秒刷新秒杀时间
        lacurrentSecondMills = remainSecond;
        // An already expired item is marked ended (text 已结束, greyed background) before any tick
        // runs.
        if (lacurrentSecondMills <= 0) {
            tv_goFlashSale.setClickable(false);
            tv_goFlashSale.setBackground(getResources().getDrawable(R.drawable.shape_login_nook));
            tv_goFlashSale.setText("已结束");
        }
        // new Handler() binds to the constructing thread's Looper, so every tick runs on that
        // thread, which lets it touch these views when that is the UI thread.
        handler = new Handler();

        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Rescheduling first keeps the once-per-second loop alive even if the updates
                    // below throw; after zero the loop goes on and reapplies the ended state on
                    // each tick.
                    handler.postDelayed(this, 1000);
                    lacurrentSecondMills = lacurrentSecondMills - 1;
                    tv_days.setText((lacurrentSecondMills / 86400) + "天");
                    if (lacurrentSecondMills <= 0) {
                        tv_goFlashSale.setClickable(false);
                        tv_goFlashSale.setBackground(getResources().getDrawable(R.drawable.shape_login_nook));
                        tv_goFlashSale.setText("已结束");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        handler.postDelayed(runnable, 1000);
        tv_goFlashSale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.setPrefString(activity, "shopId", homeFlashSaleVo.getShopId() + "");
                PreferenceUtils.setPrefString(activity, "redId", homeFlashSaleVo.getId() + "");
                // userId is copied from the stored "id" preference and defaults to empty when none
                // is saved.
                PreferenceUtils.setPrefString(activity, "userId", PreferenceUtils.getPrefString(activity, "id", ""));
                Intent intent = new Intent(activity, GoToNextActivity.class);
                intent.putExtra("url", ApiConfig.getBaseUrl() + "buying-app/buying-app.html");
                intent.putExtra("title", homeFlashSaleVo.getShopName() + "");
                activity.startActivity(intent);

            }
        });
    }

    /**
     * Cancels the pending tick and stops the countdown; without this call the self-posting
     * Runnable, which holds this view, keeps running.
     */
    public void removeTimer() {
        handler.removeCallbacks(runnable);
        timerView.stop();
    }
}
