/*
 * Runs the seat-booking form for one shop. On creation it reads the shop id and name from the
 * intent, builds the date-time picker, fills in the contact name and phone from preferences, and
 * requests the shop's bookable rooms and booking window. Room taps, the seat toggle and the
 * party-size buttons update fields that submitReservation later packs into the order request. Both
 * requests report back through onSucceed, which tells them apart by their Api request code. A
 * successful order opens the payment screen when a paid room is in use, and the result screen
 * otherwise.
 */
package com.lorvabex.BespeakOrder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorvabex.adapter.ReservedAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.bean.RoomInfo;
import com.lorvabex.eshop.PayMentActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.OsUtil;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservedSeatActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

    public TextView            titleText;
    public TextView    submitText;
    public RelativeLayout      reduceLayout;
    public RelativeLayout      addLayout;
    private TextView            selectSeatText;
    public TextView            numberText;
    public TextView              reservedTimeText;
    public EditText personNameEdit;
    public EditText          personTelEdit;
    public EditText          remarksEdit;
    private LinearLayout        roomListLayout;
    public TextView            shopNameText;
    public String shopId;
    public String shopName;
    public TextView            titleLeftButton;
    /**
     * Set in the picker callback when the chosen time falls after the allowed booking window; it
     * is reset to false at the start of each selection.
     */
    boolean             dateInvalid;
    public SimpleDateFormat            dateFormat;
    public List<PhotoInfo> photos    = new ArrayList<>();
    public List<RoomInfo> rooms     = new ArrayList<>();
    public TimePickerView timePicker;
    public RecyclerView roomRecyclerView;
    public ReservedAdapter roomAdapter;

    /**
     * Last room tapped in the list; it stays set after the seat toggle hides the list and is sent
     * with the order whenever it is non-null.
     */
    public RoomInfo selectedRoom;
    public int             selectedIndex          = -1;
    public String statusFlag            = "0";
    public String countFlag             = "0";
    public BigDecimal personCount        = BigDecimal.ZERO;
    /**
     * Booking window in days, taken from the room info response; it is 0 until that response
     * arrives, and optInt also gives 0 when the key is absent.
     */
    private int withinDays;
    /**
     * Tracks the seat toggle; true means the room list is hidden and isSelectedTable is "1".
     */
    boolean             seatSelectToggled;
    /**
     * Sent as isSelectedTable; "0" while the room list is in use, which together with a positive
     * roomUseMoney decides whether payment is needed.
     */
    private String isSelectedTable     = "0";

    public View            roomInfoView;
    public TextView            roomNameText;
    public TextView            roomPriceText;
    public TextView moneyIconText;
    /**
     * Charge of the last tapped room; it starts at zero, so nothing is payable before a room is
     * picked.
     */
    public BigDecimal roomUseMoney = BigDecimal.ZERO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserved_seat);
        ActivityTaskManager.putActivity("ReservedSeatActivity", this);
        initViews();
        initTimePicker();
        initUserInfo();
        // The room request goes out last, after the views it fills on success have been looked up.
        requestRoomInfo();

    }

    private void initViews() {
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
        selectSeatText = (TextView) findView(R.id.text_select);
        remarksEdit = (EditText) findView(R.id.et_remarks);
        roomListLayout = (LinearLayout) findView(R.id.mLinearLayout);
        personNameEdit = (EditText) findView(R.id.et_personName);
        roomInfoView = findView(R.id.ll_roomInformation);
        roomNameText = (TextView) findView(R.id.tv_roomName);
        roomPriceText = (TextView) findView(R.id.tv_roomPrice);
        moneyIconText = (TextView) findView(R.id.moneyIcon);
        personTelEdit = (EditText) findView(R.id.et_personTel);
        reduceLayout = (RelativeLayout) findView(R.id.mLayout_reduce);
        addLayout = (RelativeLayout) findView(R.id.mLayout_add);
        numberText = (TextView) findView(R.id.text_number);
        reservedTimeText = (TextView) findView(R.id.tv_reservedTimes);
        shopNameText = (TextView) findView(R.id.tv_shopName);
        roomRecyclerView = (RecyclerView) findView(R.id.mRecyclerView);
        titleText = (TextView) findView(R.id.title_text_tv);
        titleLeftButton = (TextView) findView(R.id.title_left_btn);
        submitText = (TextView) findView(R.id.tv_result_later);
        titleText.setText("预订座位");
        titleLeftButton.setOnClickListener(this);
        reduceLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        reservedTimeText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        // Party size starts from the number the layout's count text already shows, so the plus and
        // minus buttons continue from the displayed value.
        personCount = new BigDecimal(numberText.getText().toString());
        selectSeatText.setOnClickListener(this);
    }

    private void requestRoomInfo() {
        try {
            JSONObject jsonObject = NetworkTools.getParams();
            jsonObject.put("shopId", shopId + "");
            jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            NetworkTools.post("https://shop.example/order/c/reservationBookInfo", jsonObject, Api.BookInfoId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void submitReservation() {
        try {
            showProgressDialog();
            JSONObject jsonObject = NetworkTools.getParams();
            // neededMoney is "1" only when rooms are in use and the tapped room costs more than
            // zero; onSucceed applies the same test to choose the next screen.
            if ("0".equals(isSelectedTable) && roomUseMoney.doubleValue() > 0) {
                jsonObject.put("neededMoney", "1");
            } else {
                jsonObject.put("neededMoney", "0");
            }

            jsonObject.put("shopName", shopName + "");
            jsonObject.put("userName", personNameEdit.getText().toString() + "");
            jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", "") + "");
            jsonObject.put("userPhone", personTelEdit.getText().toString() + "");
            jsonObject.put("remark", remarksEdit.getText().toString() + "");
            jsonObject.put("reservePerson", numberText.getText().toString() + "");
            jsonObject.put("reserveTime", reservedTimeText.getText().toString() + "");
            jsonObject.put("isSelectedTable", isSelectedTable + "");
            jsonObject.put("shopId", shopId + "");
            jsonObject.put("bookSrc", "2");
            JSONArray shopTables = null;
            // The selected room is wrapped in a one-element shopTables array.
            if (selectedRoom != null) {
                shopTables = new JSONArray();
                JSONObject allList_JSONObject = new JSONObject();
                allList_JSONObject.put("id", selectedRoom.getId() + "");
                allList_JSONObject.put("maxPerson", selectedRoom.getMaxPerson() + "");
                allList_JSONObject.put("name", selectedRoom.getName() + "");
                allList_JSONObject.put("pic", selectedRoom.getPic());
                allList_JSONObject.put("useMoney", selectedRoom.getUseMoney());
                allList_JSONObject.put("viedo", selectedRoom.getViedo());
                shopTables.put(allList_JSONObject);
                jsonObject.put("shopTables", shopTables);
            }
            // With no room selected, shopTables is null, and org.json's put with a null value
            // removes the key, so the request then carries no shopTables entry.
            jsonObject.put("shopTables", shopTables);
            NetworkTools.post("https://shop.example/order/c/submit", jsonObject, Api.ReserveOrderId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSucceed(JSONObject json, int code, CommonalityModel code_model) {
        // A response is handled only when it has a body, a model and a non-empty status code;
        // status "200" counts as success, and any other status shows the server's error text.
        if (json != null && code_model != null && !Utility.isEmpty(code_model.getStatusCode())) {
            if ("200".equals(code_model.getStatusCode())) {
                if (code == Api.BookInfoId) {
                    // An empty or missing room list hides the room picker, its container and the
                    // price panel.
                    rooms = JsonParse.getRoomInfoVo(json);
                    if (rooms != null && rooms.size() > 0) {
                        initRoomList();
                    } else {
                        roomListLayout.setVisibility(View.GONE);
                        roomRecyclerView.setVisibility(View.GONE);
                        roomInfoView.setVisibility(View.GONE);
                    }
                    // Kept for the booking-window check in the time picker.
                    withinDays = json.optInt("withinDays");
                } else if (code == Api.ReserveOrderId) {
                    String bespeakId = json.optString("body");
                    Intent intent;
                    // Paid path, reached only when roomUseMoney is positive; roomUseMoney is set
                    // only by tapping a room, so selectedRoom is non-null here. The returned body
                    // is passed as both the order id and the order number.
                    if ("0".equals(isSelectedTable) && roomUseMoney.doubleValue() > 0) {
                        intent = new Intent(this, PayMentActivity.class);
                        intent.putExtra("needToPay", roomUseMoney.toPlainString() + "");
                        intent.putExtra("discountPrice", "0");
                        intent.putExtra("shopId", shopId + "");
                        intent.putExtra("shopName", shopName + "");
                        if ("0".equals(isSelectedTable)) {
                            intent.putExtra("tableName", selectedRoom.getName() + "");
                        }
                        intent.putExtra("orderId", bespeakId);
                        intent.putExtra("orderNo", bespeakId);
                        intent.putExtra("remark", remarksEdit.getText().toString() + "");
                    } else {
                        // Free path: the order result screen opens with status "0".
                        intent = new Intent(this, BespeakOrderResultActivity.class);
                        intent.putExtra("reserveId", bespeakId);
                        intent.putExtra("orderId", bespeakId);
                        intent.putExtra("status", "0");
                    }
                    startPage(intent, this, false);
                }
            } else {
                ToastUtils.showToast(this, code_model.getErrorDesc() + "");
            }

        } else if (code_model != null) {
            ToastUtils.showToast(this, code_model.getErrorDesc() + "");
        }
        // Runs for both request codes, including the room info request, which showed no dialog.
        dismissProgressDialog();
    }

    private void initUserInfo() {
        shopNameText.setText(getIntent().getStringExtra("shopName") + "");
        String nickName = PreferenceUtils.getPrefString(this, "nickName", "");
        String tele = PreferenceUtils.getPrefString(this, "accout", "");
        personNameEdit.setText(nickName + "");
        personTelEdit.setText(tele + "");
    }

    private void initRoomList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        roomRecyclerView.setLayoutManager(manager);
        roomAdapter = new ReservedAdapter(this, rooms);
        roomRecyclerView.setAdapter(roomAdapter);
        roomAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap stores the room and its charge; the price panel appears only for a
                // positive charge, and the adapter is given the position so it can redraw the
                // highlight.
                selectedRoom = rooms.get(position);
                roomUseMoney = selectedRoom.getUseMoney();
                if (rooms.get(position).getUseMoney().doubleValue() > 0) {
                    roomNameText.setText(rooms.get(position).getName());
                    roomInfoView.setVisibility(View.VISIBLE);
                    roomPriceText.setText(rooms.get(position).getUseMoney().toPlainString());
                    moneyIconText.setVisibility(View.VISIBLE);
                } else {
                    roomInfoView.setVisibility(View.GONE);
                }
                roomAdapter.setSelectPosition(position);
                roomAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.mLayout_reduce:
                // The count never drops below 1; the add button has no upper limit.
                if (personCount.intValue() > 1) {
                    personCount = BigDecimalUtils.sub(personCount, BigDecimal.ONE);
                    numberText.setText(personCount.toPlainString() + "");
                } else {
                    ToastUtils.showToast(this, "不能再少了");
                }
                break;
            case R.id.mLayout_add:
                personCount = BigDecimalUtils.add(personCount, BigDecimal.ONE);
                numberText.setText(personCount.toPlainString() + "");
                break;
            case R.id.text_select:
                // Turning the toggle on sets isSelectedTable to "1" and hides both the room list
                // and the price panel. Turning it off shows the list again but leaves the price
                // panel hidden until another room is tapped.
                if (!seatSelectToggled) {
                    seatSelectToggled = true;
                    isSelectedTable = "1";
                    roomRecyclerView.setVisibility(View.GONE);
                    roomInfoView.setVisibility(View.GONE);
                    selectSeatText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_open_red, 0);
                } else {
                    seatSelectToggled = false;
                    isSelectedTable = "0";
                    roomRecyclerView.setVisibility(View.VISIBLE);
                    selectSeatText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_close_red, 0);
                }

                break;
            case R.id.tv_result_later:
                //提交预订
                if (Utility.isEmpty(PreferenceUtils.getPrefString(this, "session", ""))) {
                    LoginUtils.login(this, null);
                } else {
                    validateAndSubmit();
                }
                break;
            case R.id.tv_reservedTimes:
                // The keyboard is closed first so it does not cover the picker.
                OsUtil.closeKeyboard(this);
                timePicker.show();
                break;
        }
    }

    /**
     * 表单校验后提交订单
     */
    private void validateAndSubmit() {
        // Checks run in order and stop at the first failure: a booking time (the placeholder text
        // counts as empty), a phone number that is present, a phone of at least 11 characters, a
        // contact name, and a party size other than 0.
        if (Utility.isEmpty(reservedTimeText.getText().toString().replaceAll("请选择预订时间", ""))) {
            ToastUtils.showToast(ReservedSeatActivity.this, "请选择预订时间");
        } else if (Utility.isEmpty(personTelEdit.getText().toString())) {
            ToastUtils.showToast(ReservedSeatActivity.this, "请输入联系方式");
        } else if (personTelEdit.getText().toString() != null && personTelEdit.getText().toString().length() >= 11) {
            if (Utility.isEmpty(personNameEdit.getText().toString())) {
                ToastUtils.showToast(ReservedSeatActivity.this, "请输入联系人");
            } else if ("0".equals(numberText.getText().toString().trim())) {
                ToastUtils.showToast(this, "请选择用餐人数");
            } else {
                if (selectedRoom != null) {
                    // compareTo returns 1 when the room's charge is above zero, which stores
                    // isReserveSeat as true; every other case stores false before submitting.
                    if (selectedRoom.getUseMoney().compareTo(BigDecimal.ZERO) == 1) {
                        //需要支付
                        PreferenceUtils.setPrefBoolean(this, "isReserveSeat", true);
                    } else {
                        PreferenceUtils.setPrefBoolean(this, "isReserveSeat", false);
                    }
                } else {
                    PreferenceUtils.setPrefBoolean(this, "isReserveSeat", false);
                }
                submitReservation();
            }
        } else {
            ToastUtils.showToast(ReservedSeatActivity.this, "联系方式有误，请重新输入");
        }
    }

    /**
     * Network failures and errors only close the progress dialog and leave the form as it was.
     */
    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
    }

    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();//起始时间
        // The start bound is today's date from TimeUtil.getSystemTimeY, split on "-" into year,
        // month and day; the month is reduced by 1 because Calendar months count from 0.
        String yearTime = TimeUtil.getSystemTimeY();
        String[] str = yearTime.split("-");
        startDate.set(Integer.parseInt(str[0]), Integer.parseInt(str[1]) - 1, Integer.parseInt(str[2]));
        Calendar endDate = Calendar.getInstance();//终止时间
        // The end bound is month index 11, day 28, of the year ten years after the start year.
        endDate.set(Integer.parseInt(str[0]) + 10, 11, 28);
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen time is written to the field first, then replaced by the placeholder
                // if either check below fails.
                dateInvalid = false;
                dateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                reservedTimeText.setText(dateFormat.format(date) + "");
                String time1 = dateFormat.format(new Date());
                String time2 = dateFormat
                        .format(date);
                // TimeUtil.getDateStaus compares the current time with the chosen one; a true
                // result rejects the choice.
                boolean result = TimeUtil.getDateStaus(time1, time2);
                // The window ends at 23:59 on the day TimeUtil.getAddDate returns for now plus
                // withinDays. For example, with withinDays at 3, any choice after 23:59 on that
                // day is rejected. If either string fails to parse, the window check is skipped.
                String withinDaysDate = TimeUtil.getAddDate(time1, withinDays);
                withinDaysDate = withinDaysDate + " 23:59";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date withinDaysDateFomat;
                Date selectDateFomat;
                try {
                    withinDaysDateFomat = simpleDateFormat.parse(withinDaysDate);
                    selectDateFomat = simpleDateFormat.parse(time2);
                    if (withinDaysDateFomat.getTime() < selectDateFomat.getTime()) {
                        dateInvalid = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (dateInvalid) {
                    ToastUtils.showToast(ReservedSeatActivity.this, "您选择的预订时间不合法");
                    reservedTimeText.setText("请选择预订时间");
                    return;
                }
                if (result) {
                    ToastUtils.showToast(ReservedSeatActivity.this, "您选择的预订时间不合法");
                    reservedTimeText.setText("请选择预订时间");
                    return;
                }
                // The text color depends on whether the field ended up empty.
                if (Utility.isEmpty(reservedTimeText.getText().toString())) {
                    reservedTimeText.setTextColor(Color.parseColor("#ff8e73"));
                } else {
                    reservedTimeText.setTextColor(Color.parseColor("#666666"));
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#999999"))
                .setContentTextSize(17)
                .setTextColorOut(Color.parseColor("#666666"))
                .setDate(selectedDate)// 当前选中时间
                .setRangDate(startDate, endDate)// 设置起止日期
                .setOutSideColor(0xffffff)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).build();
    }
}
