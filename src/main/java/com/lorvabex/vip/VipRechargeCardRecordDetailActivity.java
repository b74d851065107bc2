/*
 * Shows the details of one card transaction passed in the "data" extra by the record list. Each
 * field of the record is copied into its text view, with null or empty values shown as blank text.
 * If the extra is missing, only the title is set and the other views keep their layout text.
 */
package com.lorvabex.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.vip.bean.CzkRecordListBean;

public class VipRechargeCardRecordDetailActivity extends BaseActivity {

    @BindView(R.id.title_text_tv)
    TextView titleTextTv;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_money)
    TextView tvMoney;

    @BindView(R.id.tv_trade_no)
    TextView tvTradeNo;

    @BindView(R.id.tv_type)
    TextView tvType;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_money_bottom)
    TextView tvMoneyBottom;

    @BindView(R.id.tv_pay_type)
    TextView tvPayType;

    @BindView(R.id.tv_balance)
    TextView tvBalance;

    @BindView(R.id.tv_extras)
    TextView tvExtras;

    /**
     * Row passed as the "data" extra by VipRechargeCardRecordActivity; null if the extra is
     * absent.
     */
    private CzkRecordListBean.BodyBean bodyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_recharge_card_record_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleTextTv.setText("详情");

        // The cast expects the exact BodyBean type the list screen puts in the intent.
        bodyBean = (CzkRecordListBean.BodyBean) getIntent().getSerializableExtra("data");
        if (bodyBean != null) {
            String tradeNo = bodyBean.getTransactionNo();
            String type = bodyBean.getTitle();
            String date = bodyBean.getCreateTime();
            String money = bodyBean.getTransactionAmout();
            String payType = bodyBean.getPaymenDesc();
            String balance = bodyBean.getBalance();
            String extras = bodyBean.getRemark();

            // The record title fills both the name view and the type view.
            tvName.setText(TextUtils.isEmpty(type) ? "" : type);

            tvTradeNo.setText(TextUtils.isEmpty(tradeNo) ? "" : tradeNo);
            tvType.setText(TextUtils.isEmpty(type) ? "" : type);
            tvDate.setText(TextUtils.isEmpty(date) ? "" : date);
            // The amount appears twice, in the top and bottom money views.
            tvMoney.setText(TextUtils.isEmpty(money) ? "" : money);
            tvMoneyBottom.setText(TextUtils.isEmpty(money) ? "" : money);
            tvPayType.setText(TextUtils.isEmpty(payType) ? "" : payType);
            tvBalance.setText(TextUtils.isEmpty(balance) ? "" : balance);
            tvExtras.setText(TextUtils.isEmpty(extras) ? "" : extras);
        }
    }

    /**
     * The back button just closes the screen.
     */
    @OnClick({
            R.id.title_left_btn
    })
    public void onClick() {
        finish();
    }
}
