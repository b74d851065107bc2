/*
 * Lets a user book a table at a shop by choosing a time, a party size and optionally a private
 * room, then either go on to choose a meal or create a booking order at once. On start it reads
 * the shop name, shop id and booking-day limit from the launching intent, fills the contact fields
 * from preferences and requests the shop's rooms. A successful reply fills gridData and builds a
 * one-row room grid. The form is checked in a fixed order and then saved as JSON under the
 * preference key RESERVE_INFO. The order path reads that preference back into fields, posts the
 * order and opens a result screen chosen by orderType.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.OrderDetailResultBean;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.bean.RoomInfo;
import com.lorvabex.bean.StoreDeatilInfo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OsUtil;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.util.OkHttpModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家预定座位
 *
 */
public class ReservedSeatActivity extends BaseActivity implements
        View.OnClickListener, NetWorkListener {
    /**
     * Filled in init_ui from the saved nickname and account. The phone must pass
     * StringUtils.isMobileNO before a booking goes ahead.
     */
    private EditText et_personName, et_personTel;//联系人信息
    /**
     * tv_eatPersonNum holds the party size as plain digits and is changed only by the minus and
     * plus buttons. tv_reservedTimes holds the chosen time as "yyyy-MM-dd HH:mm", or is empty
     * until one is picked.
     */
    private TextView tv_eatPersonNum, tv_reservedTimes, tv_shopName,
            tv_result_later, tv_result_continue, tv_roomName, tv_roomPrice;
    private TimePickerView mTimePickerView;
    private ImageView iv_reduce, iv_add;
    /**
     * Stays "true" within this class, so goToOrderResultDetailsActivity takes the reserve-info
     * branch rather than setting orderType "5".
     */
    private String isReserveSeat = "true";
    private GridView gridView;
    private View ll_roomInformation, ll_result;
    private TextView moneyIcon, title_text_tv, title_left_btn;
    StoreDeatilInfo mDeatilInfo;
    /**
     * Must match the "yyyy-MM-dd HH:mm" pattern that isCanReseat and isSelectTime use to parse the
     * same text back.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Photo entries are built in the same order as gridData, so one grid position indexes both
     * lists. The list is handed to PhotoActivity when a cell is tapped.
     */
    private List<PhotoInfo> data = new ArrayList<PhotoInfo>();
    private List<RoomInfo> gridData = new ArrayList<RoomInfo>();
    /**
     * Index into gridData of the selected private room, or -1 when no room is selected. The room
     * button handler keeps it in step with the isChecked flags.
     */
    private int currentGridPosition = -1;
    private String orderNum;
    /**
     * Number of days ahead the shop accepts bookings, as a decimal string from the intent. Empty
     * means no limit, and "0" means today only.
     */
    private String reserveFlag;//预约标识

    private String shopId;
    /**
     * The fields from here to shopTablePic are filled by geShopInfo from the RESERVE_INFO
     * preference, not from the views. getOrderJsonStr then reads them to build the order.
     */
    private String reservedTimes;//预约时间
    private String eatPersonNums;//用餐人数
    private String connPersonName;//联系人姓名
    private String connPersonTel;//联系人电话
    private String shopTableId;//包间id
    private String shopTableName;//包间名称
    private String shopName;
    private String shopMaxPerson;//包间 可容纳人数
    /**
     * Defaults to "0" so that Double.parseDouble in getOrderJsonStr succeeds when no room is
     * chosen.
     */
    private String shopTableUseMoney = "0"; //包间 预定费用
    private String shopTablePic;// 包间 包间图片
    /**
     * Set by goToOrderResultDetailsActivity. It decides whether an order is posted and which
     * screen the success reply opens.
     */
    String orderType = "0";
    MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserved_seat);
        ActivityTaskManager.putActivity("ReservedSeatActivity", this);
        // init_views must run first: it reads shopId and the other intent extras, and it finds the
        // views that init_ui and doQuery rely on.
        init_views();
        initTimePicker();
        init_ui();
        // The room-list reply comes back through onSucceed with what equal to Api.ROOMINFOId.
        doQuery();
    }


    /**
     * Current local time at minute precision, in the same format as the picker text so the two can
     * be compared.
     */
    private String getCurrentTimes() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date();
        return df.format(date);
    }

    /**
     * Returns true when the booking time is at least 30 minutes after now. The gap in milliseconds
     * is truncated to whole days and whole minutes. A slot 45 minutes ahead gives between
     * 2,700,000 and min 45, so the result is true. A slot 20 minutes ahead gives min 20 and day 0,
     * so the result is false. If either string fails to parse, between stays 0 and the result is
     * false.
     */
    private boolean isCanReseat(String currentTimes, String reseatTimes) {
        Date begin;
        Date end;
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long between = 0;
        try {
            begin = dfs.parse(currentTimes);
            end = dfs.parse(reseatTimes);
            between = (end.getTime() - begin.getTime());// 得到两者的毫秒数
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int day = (int) (between / (24 * 60 * 60 * 1000));
        int min = (int) (between / (60 * 1000));
        return day >= 1 || min >= 30;
    }

    /**
     * Sends the shop id and the stored user id to the room-list endpoint. This activity acts both
     * as the context and as the NetWorkListener that receives the result.
     */
    private void doQuery() {
        Map<String, String> params = OkHttpModel.getParams();
        params.put("shopId", shopId + "");
        params.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        OkHttpModel.post(Api.ROOMINFO, params, Api.ROOMINFOId, this, this);
    }

    private void init_ui() {
        // When the "sdi" extra is absent, mDeatilInfo stays null and isSelectTime skips the
        // business-hours check.
        mDeatilInfo = (StoreDeatilInfo) getIntent().getSerializableExtra("sdi");
        tv_shopName.setText(shopName);
        et_personName.setText(PreferenceUtils.getPrefString(this, "nickName", ""));
        et_personTel.setText(PreferenceUtils.getPrefString(this, "accout", ""));
    }

    private void init_views() {
        // These intent extras feed doQuery, the booking-day check in isCheckDay and the toast that
        // reports the limit.
        shopName = getIntent().getStringExtra("shopName");
        shopId = getIntent().getStringExtra("shopId");
        reserveFlag = getIntent().getStringExtra("reserveFlag");
        et_personName = (EditText) findViewById(R.id.et_personName);
        et_personTel = (EditText) findViewById(R.id.et_personTel);
        iv_reduce = (ImageView) findViewById(R.id.iv_reduce);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_eatPersonNum = (TextView) findViewById(R.id.tv_eatPersonNum);
        tv_reservedTimes = (TextView) findViewById(R.id.tv_reservedTimes);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        gridView = (GridView) findViewById(R.id.grid);
        ll_roomInformation = findViewById(R.id.ll_roomInformation);
        tv_roomName = (TextView) findViewById(R.id.tv_roomName);
        tv_roomPrice = (TextView) findViewById(R.id.tv_roomPrice);
        moneyIcon = (TextView) findViewById(R.id.moneyIcon);
        title_text_tv = (TextView) findViewById(R.id.title_text_tv);
        title_left_btn = (TextView) findViewById(R.id.title_left_btn);
        title_text_tv.setText("预订座位");
        ll_result = findViewById(R.id.ll_result);
        tv_result_later = (TextView) findViewById(R.id.tv_result_later);
        tv_result_continue = (TextView) findViewById(R.id.tv_result_continue);
        title_left_btn.setOnClickListener(this);
        iv_reduce.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_reservedTimes.setOnClickListener(this);
        ll_result.setOnClickListener(this);
        tv_result_later.setOnClickListener(this);
        tv_result_continue.setOnClickListener(this);
    }

    /**
     * gridView赋值
     */
    private void setGridView() {
        // Rebuilds data from gridData and lays the rooms out in a single row, with one column per
        // room. Each column is 90dp wide and the total width is the room count times 94dp,
        // converted to pixels. With 3 rooms at density 2.0, the grid is 3 × 94 × 2 = 564 px wide
        // and each column is 180 px.
        int size = gridData.size();
        int length = 90;

        // data is cleared first so that a repeat call does not append a second copy of every photo
        // entry.
        data.clear();
        for (int i = 0; i < gridData.size(); i++) {
            PhotoInfo info = new PhotoInfo();
            info.setImgPath(gridData.get(i).getTablePic());
            info.setVideoPath(gridData.get(i).getVideoUrl());
            info.setTitle(gridData.get(i).getShopTableName());
            data.add(info);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params); // 重点
        gridView.setColumnWidth(itemWidth); // 重点
        gridView.setHorizontalSpacing(5); // 间距
        // NO_STRETCH keeps each column at the computed width instead of spreading the columns to
        // fill the row.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size); // 重点
        // The adapter holds the same list object as gridData, so isChecked changes made by the
        // room button handler show up after notifyDataSetChanged.
        GridViewAdapter adapter = new GridViewAdapter(gridData);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping a cell, as opposed to its reserve button, opens PhotoActivity with every
                // room's photo entry and the tapped index, which is passed as a string.
                Intent intent = new Intent(ReservedSeatActivity.this,
                        PhotoActivity.class);
                intent.putExtra("list", (Serializable) data);
                intent.putExtra("position", position + "");
                startActivity(intent);
                overridePendingTransition(R.anim.my_scale_action,
                        R.anim.my_alpha_action);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The minus and plus icons change the party size by one. "Later" posts the order directly
        // through reserved(1), and "continue" goes to meal choice through reserved(0).
        switch (v.getId()) {
            case R.id.title_left_btn:
                closeCurrentActivity();
                break;
            case R.id.tv_reservedTimes:
                // Closes the soft keyboard left open by the contact fields before the picker is
                // shown.
                OsUtil.closeKeyboard(this);

                mTimePickerView.show();
                break;
            case R.id.iv_reduce:
                updateEatPersonNum(0);
                break;
            case R.id.iv_add:
                updateEatPersonNum(1);
                break;
            case R.id.tv_result_later:
                reserved(1);
                break;
            case R.id.tv_result_continue:
                reserved(0);
                break;
            default:
                break;
        }
    }

    private void initTimePicker() {
        // Builds the date-time picker once. Its allowed range runs from today to a fixed day ten
        // years ahead, and a confirmed choice is written into tv_reservedTimes.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();

        //字符串解析
        String currentDate = TimeUtil.getSystemTimeY();
        String[] date1 = currentDate.split("-");
        // Expects TimeUtil.getSystemTimeY to return "yyyy-MM-dd". Calendar months are zero-based,
        // hence the minus one.
        startDate.set(Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
        Calendar endDate = Calendar.getInstance();
        // The upper bound is December 28 (month index 11) of the year ten years ahead.
        // Calendar.set(y, m, d) leaves the hour and minute of both bounds at the current time.
        endDate.set(Integer.parseInt(date1[0]) + 10, 11, 28);
        mTimePickerView = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {// 确定监听

                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The old text is read before it is overwritten, so the colour shows
                        // whether a time had been picked before: grey when replacing an earlier
                        // pick, orange for the first pick.
                        String reservedTime = tv_reservedTimes.getText()
                                .toString();
                        tv_reservedTimes.setText("" + mFormatter.format(date));
                        if (!Utility.isEmpty(reservedTime)) {
                            tv_reservedTimes.setTextColor(Color
                                    .parseColor("#666666"));
                        } else {
                            tv_reservedTimes.setTextColor(Color
                                    .parseColor("#ff8e73"));
                        }
                    }
                }).setType(new boolean[]{true, true, true, true, true, false}).setLabel(
                        "年", "月", "日", "时", "分", "").isCenterLabel(false) // 是否显示为对齐样式
                .setDividerColor(Color.parseColor("#999999"))// 设置分割线的颜色
                .setContentSize(17)// 滚轮文字大小
                .setTextColorOut(Color.parseColor("#666666")).setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setBackgroundId(0x00FFFFFF)// 设置背景色
                .setDecorView(null)// 非dialog模式下,设置ViewGroup,pickerview将显示在ViewGroup中
                .build();
    }

    /**
     * @Title: reserved
     * @Description: 预定
     */
    private void reserved(int pattern) {
        // The checks run in this order and stop at the first failure, each with its own toast:
        // time chosen, phone present and valid, contact name, at least a party size or a room,
        // business hours, a 30-minute lead, and the shop's day limit.
        if (Utility.isEmpty(tv_reservedTimes.getText().toString())) {
            ToastUtils.showToast(this, "请选择预约时间");
        } else if (Utility.isEmpty(et_personTel.getText().toString())) {
            ToastUtils.showToast(this, "请输入联系方式");
        } else if (!StringUtils.isMobileNO(et_personTel.getText().toString())) {
            ToastUtils.showToast(this, "联系方式有误，请重新输入");
        } else if (Utility.isEmpty(et_personName.getText().toString())) {
            ToastUtils.showToast(this, "请输入联系人");
        } else if ((currentGridPosition == -1) && "0".equals(tv_eatPersonNum.getText().toString().trim())) {
            ToastUtils.showToast(this, "用餐人数和包间最少选一个");
        } else if (isSelectTime()) {
            // isSelectTime 已自行提示
        } else if (!isCanReseat(getCurrentTimes(), tv_reservedTimes.getText().toString())) {
            ToastUtils.showToast(this, "仅支持当前时间半小时后预约,请重新选择");
        } else if (isCheckDay()) {
            ToastUtils.showToast(this, "当前商家仅支持当前时间" + reserveFlag + "天内预定请重新选择");
        } else {
            // The form is stored as JSON before either path is taken. The order path reads the
            // booking back from this preference through geShopInfo, not from the views.
            PreferenceUtils.setPrefString(this, "RESERVE_INFO", setValuesToJson());
            // pattern 0 hands off to KeyMealMethodActivity with the shop id. Any other value
            // creates the order here with pattern 1.
            if (pattern == 0) {
                Intent intent = new Intent(this, KeyMealMethodActivity.class);
                intent.putExtra("isReserveSeat", "true");
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            } else {
                //创建订单接口
                goToOrderResultDetailsActivity(1);
            }
        }
    }

    /**
     * @Title: goToOrderResultDetailsActivity
     * @Description: 根据两个字段判断 跳转到哪个页面
     */
    private void goToOrderResultDetailsActivity(int pattern) {
        // Maps the stored booking to orderType. With pattern 1, the only value reserved passes, no
        // room gives "0", a room whose stored price string is exactly "0" gives "1", and any other
        // price gives "2". Pattern 0 yields "3" or "4". If RESERVE_INFO fails to parse, orderType
        // keeps its previous value.
        if (isReserveSeat.equals("false")) {
            orderType = "5";
        } else {
            try {
                JSONObject objReserve = new JSONObject(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""));
                if (pattern == 0) {
                    if (Utility.isEmpty(objReserve.optString("shopTableId"))) {
                        orderType = "3";
                    } else {
                        if (objReserve.optString("shopTableUseMoney").equals("0")) {
                            orderType = "4";
                        } else {
                            orderType = "4";
                        }
                    }
                } else {
                    if (Utility.isEmpty(objReserve.optString("shopTableId"))) {
                        orderType = "0";
                    } else {
                        if (objReserve.optString("shopTableUseMoney").equals("0")) {
                            orderType = "1";
                        } else {
                            orderType = "2";
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // Only orderType "0", "1" and "2" go on to post the order.
        if (!orderType.equals("3") && !orderType.equals("4") && !orderType.equals("5")) {
            doQueryOrder();
        }
    }

    //判断选择的时间在不在商家支持的天数内
    public boolean isCheckDay() {
        // Returns true when the chosen date falls after today plus reserveFlag days. Both strings
        // are parsed as "yyyy-MM-dd", which reads just the date and ignores the trailing time.
        // With reserveFlag "3", any time on the third day ahead is accepted and the fourth day is
        // rejected. An empty reserveFlag or a parse failure returns false.
        if (!Utility.isEmpty(reserveFlag)) {
            String day = "";
            if ("0".equals(reserveFlag)) {
                day = TimeUtil.getSystemTime();
            } else {
                day = TimeUtil.getAddDate(TimeUtil.getSystemTime(), Integer.parseInt(reserveFlag));
            }
            try {
                String currentTime = tv_reservedTimes.getText().toString();
                SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date start = mDateFormat.parse(currentTime);
                Date end = mDateFormat.parse(day);
                // The logged number is the whole-day gap from the chosen date to the limit date.
                LogUtils.e("day=" + day + "时间next=" + ((end.getTime() - start.getTime()) / 86400000));
                return start.getTime() > end.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //判断选择的时间是否是营业时间
    public boolean isSelectTime() {
        // Converts the business start, the business end and the chosen clock time to minutes since
        // midnight. It returns true, after showing a toast, when the choice lies outside that
        // range. For 09:00–20:00, start is 540 and end is 1200. 08:30 gives 510 and is rejected,
        // while 20:00 (1200) is accepted because the end is inclusive.
        if (mDeatilInfo != null) {
            String startShop = mDeatilInfo.getShopInfo().getBusinessStart();//09:00
            String endShop = mDeatilInfo.getShopInfo().getBusinessEnd();//20:00
            String currentTime = tv_reservedTimes.getText().toString();//2017-08-08 8:30
            LogUtils.e("startShop=" + startShop + "endShop=" + endShop);
            try {
                SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = mDateFormat.parse(currentTime);
                long currentTimes = date.getTime();
                String time = TimeUtil.getSystemTimeHM(currentTimes);//8:30
                //startTime endTime 转 分钟比较
                long startTime = Long.parseLong(startShop.split(":")[0]) * 60
                        + Long.parseLong(startShop.split(":")[1]);//小时*60+分钟
                long endTime = Long.parseLong(endShop.split(":")[0]) * 60
                        + Long.parseLong(endShop.split(":")[1]);
                long selectTime = Long.parseLong(time.split(":")[0]) * 60
                        + Long.parseLong(time.split(":")[1]);
                // An end at or before the start means opening hours run past midnight. For
                // 18:00–02:00, start is 1080 and end becomes 120 + 1440 = 1560. A choice of 01:00
                // (60) becomes 1500 and is accepted.
                if (endTime <= startTime) {
                    // 营业到次日，结束时间+24小时
                    endTime += 24 * 60;
                    if (selectTime < startTime) {
                        selectTime += 24 * 60;
                        //如果所选时间处于开始营业之前，就+24小时 用来超出上一个营业点
                    }
                }
                if (selectTime < startTime || selectTime > endTime) {
                    // The original end and start are recomputed because endTime may have had a day
                    // added. The comparison picks the "next day" wording for overnight hours.
                    if ((Long.parseLong(endShop.split(":")[0]) * 60 + Long.parseLong(endShop.split(":")[1]))
                            <= (Long.parseLong(startShop.split(":")[0]) * 60 + Long.parseLong(startShop.split(":")[1]))) {
                        ToastUtils.showToast(this, "当前时间超出商家营业范围（" + mDeatilInfo.getShopInfo().
                                getBusinessStart() + "-次日" + mDeatilInfo.getShopInfo().getBusinessEnd() + "），请重新选择");
                    } else {
                        ToastUtils.showToast(this, "当前时间超出商家营业范围（" + mDeatilInfo.getShopInfo().
                                getBusinessStart() + "-" + mDeatilInfo.getShopInfo().getBusinessEnd() + "），请重新选择");
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Takes a snapshot of the form for RESERVE_INFO. Room fields are written only when a room is
     * selected; otherwise shopTableId is "", so readers can test for no room with an emptiness
     * check. The price is stored as whatever getUseMoney returns and read back later with
     * optString.
     */
    private String setValuesToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopName", shopName);
            jsonObject.put("shopId", shopId);
            jsonObject.put("reservedTimes",
                    tv_reservedTimes.getText().toString());
            jsonObject.put("eatPersonNum", tv_eatPersonNum.getText().toString().trim());
            jsonObject.put("connPersonName", et_personName.getText().toString());
            jsonObject.put("connPersonTel", et_personTel.getText().toString());
            if (currentGridPosition != -1) {
                jsonObject.put("shopTableId", gridData.get(currentGridPosition).getShopTableId());
                jsonObject.put("shopTableName", gridData.get(currentGridPosition).getShopTableName());
                jsonObject.put("shopMaxPerson", gridData.get(currentGridPosition).getMaxPerson());
                jsonObject.put("shopTablePic", gridData.get(currentGridPosition).getTablePic());
                jsonObject.put("shopTableUseMoney", gridData.get(currentGridPosition).getUseMoney());
            } else {
                jsonObject.put("shopTableId", "");
            }
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

    /**
     * @param tag 0 减少，1 增加
     * @Title: updateEatPersonNum
     * @Description: 更新吃饭人数
     */
    private void updateEatPersonNum(int tag) {
        // Minus stops at 0, so the party size never goes negative, while plus has no upper bound.
        // Both branches expect the text to be an integer.
        switch (tag) {
            case 0:// -
                if (Integer.parseInt(tv_eatPersonNum.getText().toString()) == 0) {
                    tv_eatPersonNum.setText("0");
                } else {
                    tv_eatPersonNum.setText((Integer.parseInt(tv_eatPersonNum
                            .getText().toString())) - 1 + "");
                }

                break;
            case 1:// +
                tv_eatPersonNum.setText((Integer.parseInt(tv_eatPersonNum
                        .getText().toString())) + 1 + "");
                break;
            default:
                break;
        }
    }

    /**
     * Shows one cell per room with its capacity, name, a round thumbnail and a video badge when
     * the room has a video URL. Each cell also has a reserve button whose look follows isChecked:
     * "0" is unselected and any other value is selected.
     */
    public class GridViewAdapter extends BaseAdapter {
        List<RoomInfo> list = null;

        public GridViewAdapter(List<RoomInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder vh = null;
            // View-holder reuse: a recycled cell keeps its ViewHolder in its tag, so its child
            // views are looked up only once per inflated cell.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(ReservedSeatActivity.this)
                        .inflate(R.layout.item_viewpager_reseat, null);
                vh.tv_Number = (TextView) convertView
                        .findViewById(R.id.tv_Number);
                vh.tv_roomName1 = (TextView) convertView
                        .findViewById(R.id.tv_Name);
                vh.tv_btn_reseatOne = (TextView) convertView
                        .findViewById(R.id.tv_btn_reseatOne);
                vh.image = (ImageView) convertView
                        .findViewById(R.id.image_image);
                vh.img_video = (ImageView) convertView
                        .findViewById(R.id.img_video);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            if (Utility.isEmpty(list.get(position).getVideoUrl())) {
                vh.img_video.setVisibility(View.GONE);
            } else {

                vh.img_video.setVisibility(View.VISIBLE);
            }
            vh.tv_Number.setText(list.get(position).getMaxPerson());
            vh.tv_roomName1.setText(list.get(position).getShopTableName());

            // getIsChecked is expected to be non-null here. onSucceed sets every room to "0"
            // before the grid is built.
            if (list.get(position).getIsChecked().equals("0")) {
                vh.tv_btn_reseatOne
                        .setBackgroundResource(R.mipmap.button_private_unselected);
                vh.tv_btn_reseatOne.setTextColor(Color.parseColor("#B3B3B3"));
            } else {
                vh.tv_btn_reseatOne
                        .setBackgroundResource(R.mipmap.button_private_selected);
                vh.tv_btn_reseatOne.setTextColor(Color.parseColor("#ffffff"));
            }

            // Toggles a single selection. Tapping the selected room clears it and hides the room
            // panel. Tapping another room selects it, clears all the others and shows its name and
            // price, or "免费" with no currency sign when the price is not above zero. For example,
            // with the first room selected, tapping the third leaves the flags 0, 0, 1 and
            // currentGridPosition 2.
            vh.tv_btn_reseatOne.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < gridData.size(); i++) {
                        if (i == position) {
                            if (gridData.get(i).getIsChecked().equals("0")) {
                                gridData.get(i).setIsChecked("1");
                                ll_roomInformation.setVisibility(View.VISIBLE);
                                tv_roomName.setText(gridData.get(i)
                                        .getShopTableName());

                                if (gridData.get(i).getUseMoney().doubleValue() > 0) {
                                    tv_roomPrice.setText(gridData.get(i).getUseMoney().toPlainString());
                                    moneyIcon.setVisibility(View.VISIBLE);
                                } else {
                                    tv_roomPrice.setText("免费");
                                    moneyIcon.setVisibility(View.GONE);
                                }

                                currentGridPosition = position;
                            } else {
                                gridData.get(i).setIsChecked("0");
                                ll_roomInformation.setVisibility(View.GONE);
                                currentGridPosition = -1;
                            }
                        } else {
                            gridData.get(i).setIsChecked("0");
                        }
                    }
                    // Redraws every cell so that the other buttons lose their selected look.
                    notifyDataSetChanged();
                }
            });

            // Appends an image-processing query that asks the server for a fixed 200×200 resize
            // before the image is loaded in rounded form.
            ImageUtils.CreateImageRound(
                    list.get(position).getTablePic() + "?x-oss-process=image/resize,m_fixed,h_200,w_200", vh.image);
            return convertView;
        }

        class ViewHolder {
            private TextView tv_Number, tv_btn_reseatOne, tv_roomName1;
            private ImageView image, img_video;
        }
    }

    @Override
    public void onSucceed(JSONObject t, int what, CommonalityModel cm) {
        if (what == Api.ROOMINFOId) {
            if (t != null && cm != null && !Utility.isEmpty(cm.getStatusCode())) {
                if ("1".equals(cm.getStatusCode())) {

                    gridData = JsonParse.getRoomInfoVo(t);
                    for (int i = 0; i < gridData.size(); i++) {
                        gridData.get(i).setIsChecked("0");
                    }
                    setGridView();
                }
            }
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }


    private void doQueryOrder() {
        // geShopInfo must run first, because it loads from RESERVE_INFO the booking fields that
        // getOrderJsonStr reads.
        geShopInfo();
        JSONObject jsonObject = getOrderJsonStr(null, 1, "", "");

        OkGo.<String>post(Api.ORDER_NUMBER)
                .upJson(jsonObject)
                .headers("session", OkHttpModel.getSession())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.e("全美食日志信息",
                                "ExceptionException==" + response.getException());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // On success the reply is read as header.statusCode, then body.orderInfo.
                        // The order number is saved to the "orderNo" preference before navigating.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject headObj = jsonObject.getJSONObject("header");
                            String statusCode = headObj.optString("statusCode");
                            if ("1".equals(statusCode)) {
                                jsonObject = new JSONObject(response.body());
                                JSONObject bodyObj = jsonObject.getJSONObject("body");
                                JSONObject orderObj = bodyObj.getJSONObject("orderInfo");
                                orderNum = orderObj.optString("orderNo");
                                // The returned pattern is stored in a static field on
                                // PayMentActivity.
                                PayMentActivity.pattern = orderObj.optString("pattern");
                                PreferenceUtils.setPrefString(ReservedSeatActivity.this, "orderNo", orderNum);

                                // A room with a non-zero price (orderType "2") goes to
                                // OrderCanBeEditeActivity. orderType "0" and "1" go to
                                // OrderMainDetailsActivity. This screen then finishes.
                                if ("2".equals(orderType)) {
                                    Intent intent2 = new Intent(ReservedSeatActivity.this,
                                            OrderCanBeEditeActivity.class);
                                    intent2.putExtra("orderNo", orderNum);
                                    intent2.putExtra("isReserveSeat", isReserveSeat);
                                    startActivity(intent2);
                                } else {
                                    Intent intent2 = new Intent(ReservedSeatActivity.this,
                                            OrderMainDetailsActivity.class);
                                    intent2.putExtra("orderNo", orderNum);
                                    startActivity(intent2);
                                }
                                finish();

                            } else {
                                // For a failure status, the toast shows the server's errorDesc
                                // from header.errorMsg.
                                JSONObject errObj = headObj.getJSONObject("errorMsg");
                                String errDesc = errObj.optString("errorDesc");

                                ToastUtils.showToast(ReservedSeatActivity.this, errDesc + "");
                            }

                        } catch (Exception e) {
                            // Any parse error, such as a missing body or orderInfo, ends in a
                            // generic order-failure toast.
                            e.printStackTrace();
                            ToastUtils.showToast(ReservedSeatActivity.this, "下单失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Builds the order body from the fields geShopInfo filled. orderType in the body is always
     * "2", and pattern is the passed payPattern. Any exception, such as a non-numeric
     * shopTableUseMoney, makes it return null.
     */
    private JSONObject getOrderJsonStr(List<OrderDetailResultBean> _foodDetaiList, int payPattern,
                                       String tableTotal, String tableFreeTotal) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put("shopId", getIntent().getStringExtra("shopId") + "");
            jsonObject.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
            jsonObject.put("orderType", "2");//预订单
            jsonObject.put("isScan", getIsScan());
            jsonObject.put("pattern", payPattern);
            jsonObject.put("payment", "");

            // needPayMoney is the room price as a string and roomMoney is the same value as a
            // number. With no room, both are zero.
            jsonObject.put("needPayMoney", shopTableUseMoney + "");
            jsonObject.put("roomMoney", Double.parseDouble(shopTableUseMoney));

            //预订单
            JSONObject customlineobj = new JSONObject();
            // The picker text has minutes only, so seconds are appended: "18:30" becomes
            // "18:30:00".
            customlineobj.put("reserveDate", reservedTimes + ":00");
            customlineobj.put("metenNumber", eatPersonNums);
            customlineobj.put("linkPhone", connPersonTel);
            customlineobj.put("linkMan", connPersonName);

            JSONArray tableTagArray = new JSONArray();
            // The loop runs once, building the single selected-room entry.
            for (int i = 0; i < 1; i++) {
                JSONObject tableTagObj = new JSONObject();
                tableTagObj.put("shopTableId", shopTableId);
                tableTagObj.put("shopTableName", shopTableName);
                tableTagObj.put("maxPerson", shopMaxPerson);
                tableTagObj.put("useMoney", shopTableUseMoney);
                tableTagObj.put("tablePic", shopTablePic);
                tableTagArray.put(tableTagObj);
            }

            jsonObject.put("shopTableInfo", customlineobj);
            // The room list is added only when a room was chosen. A booking with only a party size
            // sends shopTableInfo alone.
            if (!Utility.isEmpty(shopTableId)) {
                jsonObject.put("shopTableList", tableTagArray);
            }

        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Returns 1 when the "SCANQR" preference equals "1", otherwise 0.
     */
    public int getIsScan() {
        int is = 0;
        if (PreferenceUtils.getPrefString(this, "SCANQR", "").equals("1")) {
            is = 1;
        }
        return is;
    }

    /**
     * Copies the saved booking into fields. Without a room, the room fields reset to empty and the
     * price to "0". An empty or unparsable preference leaves the fields as they were.
     */
    private void geShopInfo() {

        try {

            if (!Utility.isEmpty(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""))) {
                JSONObject objReserve = new JSONObject(PreferenceUtils.getPrefString(this, "RESERVE_INFO", ""));

                reservedTimes = objReserve.optString("reservedTimes");
                eatPersonNums = objReserve.optString("eatPersonNum");
                connPersonName = objReserve.optString("connPersonName");
                connPersonTel = objReserve.optString("connPersonTel");

                if (Utility.isEmpty(objReserve.optString("shopTableId"))) {
                    shopTableId = "";
                    shopTableName = "";
                    shopMaxPerson = "";
                    shopTablePic = "";
                    shopTableUseMoney = "0";
                } else {
                    shopTableId = objReserve.optString("shopTableId");
                    shopTableName = objReserve.optString("shopTableName");
                    shopMaxPerson = objReserve.optString("shopMaxPerson");
                    shopTablePic = objReserve.optString("shopTablePic");
                    shopTableUseMoney = objReserve.optString("shopTableUseMoney");
                }
            }
        } catch (Exception e) {
        }
    }
}
