/*
 * Shows one coupon's details and lets the user claim it into their card bag, first logging in by
 * SMS code if no session is stored. Card data comes either from a "cardId" extra, which
 * loadCardInfo fetches and onSucceed turns into a CardContentJsonBean, or from a serialized bean
 * in the intent; both paths end in showCardInfo, which fills the views and builds the multi-line
 * description. Taps on the receive button lead to login, receiveCard or ShopDetailsActivity,
 * depending on the stored session, userType and the card's isReceive state. Every network reply
 * comes back through onSucceed, dispatched by request code, while onFail and onError reset the
 * progress dialog and the send-code button. Login writes the "session" and "id" preference
 * strings, and receiveCard reads "id".
 */
package com.lorvabex.CardModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.Views.TimerCountV2;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.LoginModel;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.ShopDetailsActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.SysUtil;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券加入卡包 page
 * 
 */
public class CardDeilActivity extends BaseActivity implements View.OnClickListener, NetWorkListener
{

    private TextView   priceText, codeText, shopNameText, shopTypeText, addressText;
    private TextView   rmbSymbolText, nameText, rmbCardText, conditionText, timeText, receiveButton;
    private TextView   aboutText, leftButton, rightButton;
    /**
     * When the intent carries this id, the card is fetched from the server and any serialized bean
     * in the intent is ignored.
     */
    private String     cardId;
    /**
     * Null until it comes from the intent or from a GetCardInfoId reply; showCardInfo, the click
     * handler and the login reply all read it, and the obtain reply updates its isReceive value.
     */
    private CardContentJsonBean card;
    /**
     * When this is "1", the button always reads "立即使用" and an unclaimed card opens the shop page
     * instead of being claimed.
     */
    private String     userType;
    /**
     * Time of the last accepted receive-button tap, used for the 2000 ms double-tap guard in
     * onClick.
     */
    private long       lastClickTime  = 0L;

    /**
     * Phone and code inputs, shown only when a cardId is given and no session is stored, so the
     * user can log in before claiming.
     */
    private LinearLayout phoneLayout;
    private EditText                                   phoneEdit;
    private EditText                                   codeEdit;
    private TextView                                   sendCodeButton;
    /**
     * These lines are joined in a fixed order into aboutText. Each ends with "\n" when it is set,
     * and one that is never set adds the text "null", which is removed after the join.
     */
    private String                                     titleLine;                                  //标题
    private String                                     typeLine;                                   //卡券类型
    private String                                     faceValueLine;                              //面值
    private String                                     conditionLine;                              //使用条件
    private String                                     validityLine;                               //有效期
    private String                                     weekLine;                                   //不可用星期
    private String                                     noticeLine = "";                            //注意事项
    /**
     * Available time slots, filled only when the card has a non-empty time list.
     */
    private String timeSlotLine;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initViews must run before initData, because initData and showCardInfo change the views
        // it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_deil);
        // Registers this instance with ActivityTaskManager under the key "CardDeilActivity".
        ActivityTaskManager.putActivity("CardDeilActivity", this);
        initViews();
        initData();
    }

    private void initViews()
    {
        priceText = (TextView) findView(R.id.text_rmb_card1);
        codeText = (TextView) findView(R.id.text_code_card);
        shopNameText = (TextView) findView(R.id.text_name_card);
        shopTypeText = (TextView) findView(R.id.text_type_card);
        addressText = (TextView) findView(R.id.text_address_card);
        rmbSymbolText = (TextView) findView(R.id.text_rmb);
        nameText = (TextView) findView(R.id.text_name);
        rmbCardText = (TextView) findView(R.id.text_rmb_card);
        conditionText = (TextView) findView(R.id.text_full_card);
        timeText = (TextView) findView(R.id.text_time_card);
        receiveButton = (TextView) findView(R.id.text_receive_card);
        aboutText = (TextView) findView(R.id.text_about);
        leftButton = (TextView) findView(R.id.title_left_btn);
        rightButton = (TextView) findView(R.id.title_right_btn);

        phoneLayout = (LinearLayout)findView(R.id.ll_phoneNumber);
        phoneEdit = (EditText)findView(R.id.et_phoneNumber);
        codeEdit = (EditText)findView(R.id.et_verificationCode);
        sendCodeButton = (TextView) findView(R.id.tv_verificationCode);
        // All four listeners point at this activity, and onClick tells them apart by view id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        receiveButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    private void initData()
    {
        // Two sources of card data: a cardId string, which is loaded from the server, or a
        // serialized CardContentJsonBean extra, which is shown directly.
        cardId =  getIntent().getStringExtra("cardId");
        userType = getIntent().getStringExtra("user");
        if (!Utility.isEmpty(cardId)){
            // An empty stored session means the user is not logged in, so the phone and code
            // inputs are shown.
            if (Utility.isEmpty(PreferenceUtils.getPrefString(this, "session", ""))) {
                phoneLayout.setVisibility(View.VISIBLE);
                codeEdit.setVisibility(View.VISIBLE);
            }
            loadCardInfo();
            // Returning here skips the bean extra; showCardInfo runs later, from the GetCardInfoId
            // reply.
            return;
        }
        card = (CardContentJsonBean) getIntent().getSerializableExtra("CardContentJsonBean");
        // For Q4 cards passed in as a bean, the receive button is hidden. This check is not made
        // when the card is loaded by id.
        if (card != null && "Q4".equals(card.getCardType())) {
            receiveButton.setVisibility(View.GONE);
        }
        showCardInfo();

    }

    /**
     * Fills every card view from the card field and does nothing when it is null. Button text,
     * headline and condition depend on card type (Q1 to Q4), the validity text depends on useType,
     * and all the description lines are then joined into aboutText.
     */
    private void showCardInfo(){
        if (card != null) {
            // The button reads "立即使用" (use now) for userType "1" or an isReceive of 2, and "立即领取"
            // (claim now) otherwise.
            if ("1".equals(userType)) {
                receiveButton.setText("立即使用");
            } else {
                if (card.getIsReceive() == 2) {
                    receiveButton.setText("立即使用");
                } else {
                    receiveButton.setText("立即领取");
                }

            }
            if (!Utility.isEmpty(card.getShopName())) {
                shopNameText.setText(card.getShopName() + "");
            } else {
                shopNameText.setVisibility(View.GONE);
            }
            if (!Utility.isEmpty(card.getShopType())) {
                shopTypeText.setText(card.getShopType() + "");
            } else {
                shopTypeText.setVisibility(View.GONE);
            }
            // The address view is always cleared, even though the card carries shopAddr.
            addressText.setText("");
            if (!Utility.isEmpty(card.getCardno())) {
                // A verification code is present only for an issued card; without one, the code
                // view keeps its layout visibility.
                codeText.setText("核销串码：" + card.getCardno());
                codeText.setVisibility(View.VISIBLE);
            }
            // Q1 shows the rate as the headline. An empty or non-positive cost means no minimum
            // spend; a cost of 50 gives "满50元使用" (use on spending 50). The con text set first is
            // always replaced.
            if ("Q1".equals("" + card.getCardType())) {
                priceText.setVisibility(View.VISIBLE);
                rmbSymbolText.setVisibility(View.GONE);
                rmbCardText.setVisibility(View.VISIBLE);
                nameText.setText(card.getRate() + "");
                conditionText.setText(card.getCon() + "");
                if (Utility.isEmpty(card.getCost()) || card.getCost().doubleValue() <= 0) {
                    conditionText.setText("无最低消费限制");
                    conditionLine = "• 使用条件:" + "无最低消费限制" + "\n";
                } else {
                    conditionText.setText("满" + card.getCost() + "元使用");
                    conditionLine = "• 使用条件:" + "满" + card.getCost() + "元使用" + "\n";
                }

            } else if ("Q2".equals(card.getCardType() + "")) {
                rmbSymbolText.setVisibility(View.VISIBLE);
                rmbCardText.setVisibility(View.GONE);
                // Q2 shows the original price plus "优惠券", with the currency symbol visible.
                nameText.setText(card.getOrginalPrice().toPlainString() + "优惠券");
                if (Utility.isEmpty(card.getCost()) || card.getCost().doubleValue() <= 0) {
                    conditionText.setText("无最低消费限制");
                    conditionLine = "• 使用条件:" + "无最低消费限制" + "\n";
                } else {
                    conditionText.setText("满" + card.getCost() + "元使用");
                    conditionLine = "• 使用条件:" + "满" + card.getCost() + "元使用" + "\n";
                }
            } else if ("Q3".equals("" + card.getCardType())) {
                rmbSymbolText.setVisibility(View.GONE);
                rmbCardText.setVisibility(View.GONE);
                nameText.setText("礼品券");
                // Q3 and Q4 treat cost like Q1 and Q2 when it is present, but when it is empty
                // they show the server's con text and leave conditionLine unset.
                if (!Utility.isEmpty(card.getCost())) {
                    if (card.getCost().doubleValue() <= 0) {
                        conditionText.setText("无最低消费限制");
                        conditionLine = "• 使用条件:" + "无最低消费限制" + "\n";
                    } else {
                        conditionText.setText("满" + card.getCost() + "元使用");
                        conditionLine = "• 使用条件:" + "满" + card.getCost() + "元使用" + "\n";
                    }
                } else {
                    conditionText.setText(card.getCon() + "");
                }

            }else if ("Q4".equals(card.getCardType() + "")) {
                rmbSymbolText.setVisibility(View.GONE);
                rmbCardText.setVisibility(View.GONE);
                nameText.setText(card.getCardName());
                if (!Utility.isEmpty(card.getCost())) {
                    if (card.getCost().doubleValue() <= 0) {
                        conditionText.setText("无最低消费限制");
                        conditionLine = "• 使用条件:" + "无最低消费限制" + "\n";
                    } else {
                        conditionText.setText("满" + card.getCost() + "元使用");
                        conditionLine = "• 使用条件:" + "满" + card.getCost() + "元使用" + "\n";
                    }
                } else {
                    conditionText.setText(card.getCon() + "");
                }
            }
            String date = "";
            // For useType "1", useDate holds "start#end", so "A#B" becomes "A至B". Fewer than two
            // parts leaves the time text unchanged.
            if ("1".equals(card.getUseType() + "")) {
                String[] validityTimes = card.getUseDate() == null ? null : card.getUseDate().split("#");
                if (validityTimes != null && validityTimes.length > 1) {
                    date += validityTimes[0] + "至" + validityTimes[1];
                    timeText.setText(date);
                }

            } else if ("2".equals(card.getUseType() + "")) {
                TimeUtil.getSystemTimeY();
                if (!Utility.isEmpty(card.getUseDate())) {
                    String[] dates = card.getUseDate().split("#");
                    if (dates != null && dates.length > 1) {
                        // For useType "2", useDate holds "delayDays#validDays": "0#30" gives
                        // "领取后当天生效30天有效" (valid 30 days from the day claimed), and "3#30" gives
                        // "领取3天后生效30天有效".
                        if ("0".equals(dates[0])) {
                            date += "领取后当天生效" + dates[1] + "天有效";
                        } else {
                            date += "领取" + dates[0] + "天后生效" + dates[1] + "天有效";
                        }
                        timeText.setText(date);
                    }

                }
            } else {
                // Any other useType falls back to the effective and failure dates, which show as
                // "null" when they are missing.
                timeText.setText(card.getEffective() + "至" + card.getFailure());
            }


            // 券类型
            if ("Q1".equals("" + card.getCardType())) {
                titleLine = "• " + card.getShopName() + card.getRate() + "折扣券" + "\n";
                typeLine = "• 卡券类型: 折扣券" + "\n";


            } else if ("Q2".equals("" + card.getCardType())) {
                titleLine = "• " + card.getShopName() + card.getOrginalPrice() + "元优惠券" + "\n";
                typeLine = "• 卡券类型: 优惠券" + "\n";

                faceValueLine = "• 面额:" + card.getOrginalPrice() + "元" + "\n";
            } else if ("Q3".equals("" + card.getCardType())) {
                titleLine = "• " + card.getShopName() + "礼品券" + "\n";
                typeLine = "• 卡券类型: 礼品券" + "\n";
            } else if ("Q4".equals("" + card.getCardType())) {
                titleLine = "• " + card.getShopName() + card.getCardName() + "\n";
                typeLine = "" ;
            }
            // 可用时段
            List<String> times = card.getTime();
            // Each entry uses "#" between start and end. For example,
            // ["09:00#12:00","14:00#18:00"] becomes "09:00至12:00,14:00至18:00,", and the substring
            // drops the final comma.
            if (times != null && times.size() > 0) {
                StringBuilder time = new StringBuilder();
                for (String s: times) {
                    time.append(s).append(",");
                }
                String str = time.toString();
                str = str.replaceAll("#", "至");
                timeSlotLine = "• 可用时段:" + str.substring(0, str.length() - 1) + "\n";
            }
            // 添加有效期
            if(!Utility.isEmpty(card.getCardno())) {
                validityLine = "• 有效期:" + card.getEffective() + "至" + card.getFailure() + "\n";
                // 使用星期
                if(!"0".equals(card.getUseWeek())) {
                    // Weekday names are joined with "、" in the map's key-set order; the first one
                    // starts the line with a bullet.
                    Map<String, String> week = StringUtils.getWeek(card.getUseWeek());
                    if(week != null && week.size() > 0) {
                        Set<String> keySet = week.keySet();
                        for (String key : keySet)
                        {
                            if (Utility.isEmpty(weekLine)) {
                                weekLine = "• " + week.get(key);
                            }  else {
                                weekLine += ("、" + week.get(key));
                            }
                        }
                    }
                }
            } else {
                if(!Utility.isEmpty(card.getUseDate())) {
                    String[] dates = card.getUseDate().split("#");
                    // Same useType rules as the time text above, but worded with "领取后" for the
                    // description.
                    if("1".equals( card.getUseType()+"")) {
                        validityLine = "• 有效期:" + dates[0] + "至" + dates[1] + "\n";

                    } else if("2".equals(card.getUseType()+"")) {
                        if("0".equals(dates[0])) {
                            validityLine = "• 有效期:" + "领取后当天生效" + dates[1] + "天有效" + "\n";
                        } else {
                            validityLine = "• 有效期:" + "领取后" + dates[0] + "天后生效" + dates[1] + "天有效" + "\n";
                        }
                    }
                    // An optional third '#'-separated part lists the weekdays that go into the
                    // "不可用" line; "0" or no third part means there are none.
                    if(dates.length > 2 && !"0".equals( dates[2])) {
                        Map<String, String> week = StringUtils.getWeek(dates[2]);
                        if(week != null && week.size() > 0) {
                            Set<String> keySet = week.keySet();
                            for (String key : keySet)
                            {
                                if (Utility.isEmpty(weekLine)) {
                                    weekLine = "• " + week.get(key);
                                }  else {
                                    weekLine += ("、" + week.get(key));
                                }
                            }
                        }
                    }
                }
            }
            // "不可用" (unavailable) is added once, after all the weekdays, and only when at least
            // one weekday was found.
            if(!Utility.isEmpty(weekLine)) weekLine += "不可用" + "\n";

            // A missing face value becomes empty text, so the join adds nothing for non-Q2 cards.
            if ( Utility.isEmpty(faceValueLine) ) {
                faceValueLine = "";
            }

            noticeLine = "• 其他:" + card.getNotice() + "\n";
            String text = titleLine + typeLine + faceValueLine + conditionLine + validityLine + weekLine + timeSlotLine + noticeLine;
            // Joining unset fields puts the text "null" into the string, and this replace removes
            // it before display.
            aboutText.setText(text.replaceAll("null",""));
        }
    }



    /**
     * 发送验证码请求
     * 
     * @param phone 手机号码
     */
    private void requestVerifyCode(String phone)
    {
        // Builds the SMS request. The sign value is the message digest of the salt text followed
        // by the device IP and device id, all taken as bytes. The reply comes back to onSucceed
        // under AUTHCODE_ID.
        Map<String, String> paramsMap = OkHttpModel.getMap();
        paramsMap.put("phoneNum", phone);                   //手机号码
        paramsMap.put("type", "register");                  //短信类型
        paramsMap.put("platform", "Android");          //平台类型
        paramsMap.put("ip", SysUtil.getIp(this));      //手机IP
        paramsMap.put("deviceid", SysUtil.getDeviceId());
        paramsMap.put("sign",
                SysUtil.getMessageDigest(("SIGN_SALT" + SysUtil.getIp(this) + SysUtil.getDeviceId()).getBytes()));                        //签名
        paramsMap.put("randomCode","00000");        //安全随机码
        OkHttpModel.post("https://app.shop.example/api-customer/user/sendAuthCode", paramsMap, Api.AUTHCODE_ID, this, this);
    }

    private void login()
    {
        // Sends the trimmed phone and code; the reply comes back to onSucceed under LOGIN_ID,
        // which stores the session and then carries on with the claim.
        Map<String, String> paramsMap = OkHttpModel.getMap();
        paramsMap.put("loginId", phoneEdit.getText().toString().trim());
        paramsMap.put("authCode", codeEdit.getText().toString().trim());
        paramsMap.put("type", "register");
        OkHttpModel.post("https://app.shop.example/api-customer/user/login", paramsMap, Api.LOGIN_ID, this, this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_left_btn:
            {
                exitWithAnimation();
                break;
            }
            case R.id.tv_verificationCode:
            {
                // The button stays unclickable and reads "请求中..." (requesting) until onSucceed
                // starts the countdown or onFail or onError restore it.
                sendCodeButton.setText("请求中...");
                sendCodeButton.setClickable(false);
                requestVerifyCode(phoneEdit.getText().toString());
                break;
            }
            case R.id.text_receive_card:
            {
                // Double-tap guard: if a tap at 0 ms is accepted, a tap at 1500 ms is dropped and
                // a tap at 2100 ms is accepted. Only accepted taps update lastClickTime.
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Without a session, the tap only logs in; the LOGIN_ID reply then decides whether
                // to claim the card or open the shop.
                if (Utility.isEmpty(PreferenceUtils.getPrefString(this, "session", ""))) {
                    login();
                    break;
                }
                if (card == null) {
                    return;
                }
                // An isReceive of 0 means the card can be claimed, unless userType is "1", which
                // opens the shop instead. An isReceive of 2 opens the shop. Any other value does
                // nothing.
                if (card.getIsReceive() == 0) {

                    if ("1".equals(userType)) {
                        Intent shopIntent = new Intent(this, ShopDetailsActivity.class);
                        shopIntent.putExtra("shopId", card.getShopId());
                        startActivity(shopIntent);
                    } else {
                        receiveCard();
                    }
                } else if (card.getIsReceive() == 2) {
                    Intent shopIntent = new Intent(this, ShopDetailsActivity.class);
                    shopIntent.putExtra("shopId", card.getShopId());
                    startActivity(shopIntent);

                }

                break;
            }
            default:
                break;
        }
    }


    /**
     * Shows the progress dialog and posts the card id and the stored user id; onSucceed handles
     * the obtainId reply and closes the dialog.
     */
    private void receiveCard() {
        showProgressDialog();
        try {
            JSONObject paramObject = NetworkTools.getParams();
            paramObject.put("cardId", card.getCardId() + "");
            paramObject.put("userId",
                    PreferenceUtils.getPrefString(this, "id", ""));
            NetworkTools.post("https://app.shop.example/app-node/nodeCard/obtain", paramObject, Api.obtainId, this,
                    this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches card details for cardId behind the progress dialog; the reply is turned into the
     * card bean in onSucceed.
     */
    private void loadCardInfo(){
        showProgressDialog();
        try {
            JSONObject paramObject = NetworkTools.getParams();
            paramObject.put("cardId", cardId + "");
            NetworkTools.post("https://app.shop.example/app-node/nodeCard/getCardInfo", paramObject,
                    Api.GetCardInfoId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSucceed(JSONObject response, int requestCode,
                          CommonalityModel commonModel) {
        // Replies are dispatched by request code. Each branch makes its own null and status
        // checks, and the dialog is dismissed at the end whatever the reply held.
        if (response != null && commonModel != null && !Utility.isEmpty(commonModel.getStatusCode())) {
            if (requestCode == Api.obtainId) {
                if (response != null) {
                    if ("200".equals(commonModel.getStatusCode() + "")) {
                        // On status "200", a positive "over" count means the claim succeeded: the
                        // button reads "再领一张" (take another) and isReceive goes back to 0, so the
                        // next tap claims again. A count of zero or less, or no count, marks the
                        // card as in use and opens its shop.
                        if (response.optInt("over") > 0) {
                            ToastUtils.showToast(this, "领取成功");
                            receiveButton.setText("再领一张");
                            card.setIsReceive(0);
                        } else {
                            receiveButton.setText("立即使用");
                            card.setIsReceive(2);
                            Intent shopIntent = new Intent(this,
                                    ShopDetailsActivity.class);
                            shopIntent.putExtra("shopId", card.getShopId());
                            startActivity(shopIntent);
                        }
                    } else if ("301".equals(commonModel.getStatusCode() + "")) {
                        receiveButton.setText("立即使用");
                        card.setIsReceive(2);
                        Intent shopIntent = new Intent(this, ShopDetailsActivity.class);
                        shopIntent.putExtra("shopId", card.getShopId());
                        startActivity(shopIntent);
                    }
                }
            }
        }
        if (requestCode == Api.AUTHCODE_ID)
        {
            if (response != null && commonModel != null
                    && !Utility.isEmpty(commonModel.getStatusCode()))
            {

                // The SMS service reports success with status "1", unlike the card endpoints,
                // which use "200".
                if ("1".equals(commonModel.getStatusCode()))
                {
                    ToastUtils.showToast(this, "短信发送成功,请注意查收");
                }
                else
                {
                    ToastUtils.showToast(this, "短信发送失败，请稍后再试");
                }
            }
            // The 60-second countdown on the send-code button starts for every AUTHCODE_ID reply,
            // including a failed or empty one.
            new TimerCountV2(60000, 1000, sendCodeButton).start();
        }
        if (requestCode == Api.LOGIN_ID)
        {
            if ("1".equals(commonModel.getStatusCode()))
            {
                // A parsed login stores the account, session, user id and the other profile values
                // under the preference keys that the rest of the app reads; a null parse stores
                // nothing, but the login flow continues below.
                LoginModel loginModel = JsonParse.getRegister(response);
                if (loginModel != null)
                {
                    PreferenceUtils.setPrefString(this, "accout", phoneEdit.getText().toString().trim());
                    PreferenceUtils.setPrefString(this, "session", loginModel.getSession() + "");
                    PreferenceUtils.setPrefString(this, "id", loginModel.getId() + "");
                    PreferenceUtils.setPrefString(this, "nickName", loginModel.getUserName() + "");
                    PreferenceUtils.setPrefString(this, "isHavePhoneFlag", loginModel.getIsHavePhoneFlag() + "");
                    PreferenceUtils.setPrefString(this, "registerId", loginModel.getRegisterId() + "");
                }
                // The login inputs are hidden once the server accepts the code, before the card is
                // claimed or the shop opens.
                phoneLayout.setVisibility(View.GONE);
                codeEdit.setVisibility(View.GONE);
                if (card != null) {
                    // An unissued card that is not yet marked as in use is claimed right away;
                    // otherwise its shop page opens.
                    if (card.getIsReceive() != 2 && Utility.isEmpty(card.getCardno())) {
                        receiveCard();
                    } else {
                        Intent shopIntent = new Intent(this, ShopDetailsActivity.class);
                        shopIntent.putExtra("shopId", card.getShopId());
                        startActivity(shopIntent);
                    }
                }
            }
            else
            {
                ToastUtils.showToast(this, "验证码有误");
            }
        }
        if (requestCode == Api.GetCardInfoId && response != null && commonModel != null
                && !Utility.isEmpty(commonModel.getStatusCode())) {
            if ("200".equals(commonModel.getStatusCode() + "")) {
                // A fresh bean is built from the response's top-level fields, so anything the
                // server leaves out keeps the bean's default value.
                card = new CardContentJsonBean();
                card.setCardName(response.optString("cardName"));
                card.setCardType(response.optString("cardType"));
                // orginalPrice, cost and quota are parsed only when present. A missing price or
                // cost stays null and a missing quota is 0.
                card.setOrginalPrice(response.isNull("orginalPrice") ? null : new BigDecimal(response.optString("orginalPrice")));
                card.setRate(response.optString("rate"));
                card.setIsShare(response.optString("isShare"));
                card.setCon(response.optString("con"));
                card.setCost(response.isNull("cost") ? null : new BigDecimal(response.optString("cost")));
                card.setUseType(response.optString("useType"));
                card.setPeriodType(response.optString("periodType"));
                card.setStock(response.optString("stock"));
                // Quota is parsed as an integer from its string form.
                card.setQuota(response.isNull("quota") ? 0 : Integer.parseInt(response.optString("quota")));
                card.setIssueWay(response.optString("issueWay"));
                card.setCardIcon(response.optString("cardIcon"));
                card.setShelfSta(response.optString("shelfSta"));
                card.setInfo(response.optString("info"));
                card.setCardId(response.optString("cardId"));
                card.setUseDate(response.optString("useDate"));
                card.setShopId(response.optString("shopId"));
                card.setShopAddr(response.optString("shopAddr"));
                card.setShopName(response.optString("shopName"));
                card.setShopType(response.optString("shopType"));
                List<String> time = new ArrayList<>();
                JSONArray array = response.optJSONArray("time");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            // Non-string entries in the time array are skipped silently by the
                            // empty catch.
                            time.add((String) array.get(i));
                        } catch (Exception e) {
                        }
                    }
                }
                card.setTime(time);
                // The new bean is rendered with the same code as a bean passed in the intent.
                showCardInfo();
            }
        }
        dismissProgressDialog();
    }

    @Override
    public void onFail()
    {
        // Both failure callbacks restore the dialog and the send-code button, whichever request
        // failed.
        dismissProgressDialog();
        sendCodeButton.setClickable(true);
        sendCodeButton.setText("获取验证码");
    }

    @Override
    public void onError(Exception e)
    {
        dismissProgressDialog();
        sendCodeButton.setClickable(true);
        sendCodeButton.setText("获取验证码");
    }

}
