/*
 * Collects the first page of a fundraising application: the type (本人 individual or 机构
 * organisation), the applicant's name, ID number and phone, the usage, plan, residual-asset
 * handling, beneficiaries and an end date. onCreate binds the views, builds the date picker, then
 * refills the form from a JSON draft kept in preferences under "charitableInfo". Tapping next runs
 * validateInput, and on success saveInfo writes a fresh StepVo draft back to that key before
 * StepTwoActivity starts. The type popup is rebuilt on every tap. While it is open the three
 * applicant fields are hidden, and they reappear once a type is set.
 */
package com.lorvabex.charitable;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.StepVo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.TimeUtil;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description: 慈善第一步
 */
public class StepOneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * typeText holds the chosen type label. saveInfo maps "本人" to "1" and anything else to "2".
     */
    TextView titleText, titleLeftButton, nextButton, endDateText, typeText;
    /**
     * nameEdit, cardEdit and telEdit are shared by both types. Only their hints change between
     * personal name, ID number and phone, and organisation name, credit code and phone.
     */
    EditText usageEdit, planEdit, residueEdit, nameEdit, cardEdit, telEdit, targetGroupEdit;
    Intent intent;
    TimePickerView timePicker;
    /**
     * Holds the draft parsed in restoreSavedInfo. It is null when nothing valid was stored.
     */
    StepVo stepVo;
    /**
     * Built again by initPopup on each tap of typeText, so the same fields are replaced each time.
     */
    private PopupWindow popupWindow;
    private ListView popupList;
    private ArrayAdapter<String> optionAdapter;
    private List<String> options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_one);
        ActivityTaskManager.putActivity("StepOneActivity", this);
        initViews();
        initTimePicker();
        // Must run after initViews, because it writes straight into the bound EditTexts and
        // typeText.
        restoreSavedInfo();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftButton = (TextView) findViewById(R.id.title_left_btn);
        typeText = (TextView) findViewById(R.id.tv_type);
        endDateText = (TextView) findViewById(R.id.tv_endDate);
        usageEdit = (EditText) findViewById(R.id.edt_use);
        nextButton = (TextView) findViewById(R.id.tv_next);
        planEdit = (EditText) findViewById(R.id.edt_plan);
        residueEdit = (EditText) findViewById(R.id.edt_lastWay);
        nameEdit = (EditText) findViewById(R.id.edt_name);
        cardEdit = (EditText) findViewById(R.id.edt_card);
        telEdit = (EditText) findViewById(R.id.edt_tel);
        targetGroupEdit = (EditText) findViewById(R.id.edt_targetGroup);

        titleLeftButton.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        typeText.setOnClickListener(this);

        titleText.setText("填写筹款信息");
        // The default hints match the first popup option (本人). A restored or freshly chosen 机构
        // type does not reach these hints until the popup is used.
        nameEdit.setHint("姓名");
        cardEdit.setHint("身份证号");
        telEdit.setHint("手机号");
        //用途和受益对象，只限汉字
        InputFilter filter=new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                for(int i=start;i<end;i++){
                    if(!StringUtils.isChinese(source.charAt(i))){
                        return "";
                    }
                }
                return null;
            }
        };
        // The character filter runs before the 15-character length cap. Only usage and beneficiary
        // fields get these filters.
        usageEdit.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(15)});
        targetGroupEdit.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(15)});
    }

    /**
     * Creates the two-item list popup for choosing the type. It is called from onClick before each
     * showAsDropDown.
     */
    private void initPopup(){
        popupList = new ListView(this);
        options=new ArrayList<>();
        options.add("本人");
        options.add("机构");
        optionAdapter=new ArrayAdapter<>(this, R.layout.popup_text_item, options);
        popupList.setAdapter(optionAdapter);
        popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String res=options.get(position);
                typeText.setText(res);
                // The three fields are cleared on every pick, even when the same type is picked
                // again, since the ID formats of the two types differ.
                nameEdit.setText("");
                cardEdit.setText("");
                telEdit.setText("");
                // Position 0 is "本人" and position 1 is "机构", following the insertion order of
                // options.
                if (position==0){
                    nameEdit.setHint("姓名");
                    cardEdit.setHint("身份证号");
                    telEdit.setHint("手机号");
                }else {
                    nameEdit.setHint("机构名称");
                    cardEdit.setHint("统一社会信用代码");
                    telEdit.setHint("手机号");
                }
                nameEdit.setVisibility(View.VISIBLE);
                cardEdit.setVisibility(View.VISIBLE);
                telEdit.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });
        // The width is read from typeText at tap time, so the popup lines up with the already
        // laid-out label. The last argument makes the popup focusable.
        popupWindow=new PopupWindow(popupList, typeText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_corner);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Runs however the popup closes, including an outside touch. The fields come back only if
        // typeText already holds one of the two labels. With no type chosen yet, they stay hidden.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                String res=typeText.getText().toString();
                if ("本人".equals(res)||"机构".equals(res)){
                    nameEdit.setVisibility(View.VISIBLE);
                    cardEdit.setVisibility(View.VISIBLE);
                    telEdit.setVisibility(View.VISIBLE);
                }else {
                    nameEdit.setVisibility(View.GONE);
                    cardEdit.setVisibility(View.GONE);
                    telEdit.setVisibility(View.GONE);
                }
                popupWindow.dismiss();
            }
        });
    }

    // 初始化截止时间区间
    private void initTimePicker() {
        // Limits the selectable end date to the range from tomorrow to six months from now, with
        // tomorrow shown first.
        Date startDate = StringUtils.rollByDay(new Date(), 1);
        Date endDate = StringUtils.rollByMonth(new Date(), 6);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        Calendar endCalendar =  Calendar.getInstance();
        endCalendar.setTime(endDate);
        //时间选择器
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the day part reaches the label. saveInfo adds the time of day later.
                String res2= TimeUtil.getTime2(date.getTime());
                endDateText.setText(res2);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#999999"))
                .setContentTextSize(17)
                .setTextColorOut(Color.parseColor("#666666"))
                .setDate(startCalendar)
                .setRangDate(startCalendar, endCalendar)
                .setOutSideColor(0xFFFFFF)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
    }

    /**
     * Refills the form only if the stored draft belongs to the current user id. Otherwise the key
     * is blanked, so another account never sees the draft. The end date is never restored, so
     * validateInput requires a new pick.
     */
    private void restoreSavedInfo(){
        String res=PreferenceUtils.getPrefString(this,"charitableInfo","");
        String uid=PreferenceUtils.getPrefString(this, "id","");
        Gson gson=new Gson();
        // Gson returns null for an empty string, so a missing or blanked preference takes the else
        // branch.
        stepVo=gson.fromJson(res,StepVo.class);
        if (stepVo!=null&&uid.equals(stepVo.getUserId())){
            if (!TextUtils.isEmpty(stepVo.getCharityType())){
                // Only "1" means 本人. Any other non-empty value shows 机构, which mirrors the "1"/"2"
                // written by saveInfo.
                if (stepVo.getCharityType().equals(String.valueOf(1))){
                    typeText.setText("本人");
                }else {
                    typeText.setText("机构");
                }
                // A restored type makes the applicant fields visible without going through the
                // popup.
                nameEdit.setVisibility(View.VISIBLE);
                cardEdit.setVisibility(View.VISIBLE);
                telEdit.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(stepVo.getItemUsage())){
                usageEdit.setText(stepVo.getItemUsage());
            }
            if (!TextUtils.isEmpty(stepVo.getPlan())){
                planEdit.setText(stepVo.getPlan());
            }
            if (!TextUtils.isEmpty(stepVo.getResidueIns())){
                residueEdit.setText(stepVo.getResidueIns());
            }
            if (!TextUtils.isEmpty(stepVo.getBodyName())){
                nameEdit.setText(stepVo.getBodyName());
            }
            if (!TextUtils.isEmpty(stepVo.getBodyNo())){
                cardEdit.setText(stepVo.getBodyNo());
            }
            if (!TextUtils.isEmpty(stepVo.getBodyTel())){
                telEdit.setText(stepVo.getBodyTel());
            }
            if (!TextUtils.isEmpty(stepVo.getTargetGroup())){
                targetGroupEdit.setText(stepVo.getTargetGroup());
            }
        }else {
            PreferenceUtils.setPrefString(StepOneActivity.this, "charitableInfo", "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:// 返回
                finish();
                break;
            case R.id.tv_endDate:
                // The picker was built once in onCreate, so repeated taps reuse it and keep the
                // last selection.
                timePicker.show();
                break;
            case R.id.tv_next:
                // Ignores a second tap that comes too soon after the first, so StepTwoActivity is
                // not opened twice.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                if (validateInput()){
                    intent=new Intent(StepOneActivity.this,StepTwoActivity.class);
                    // The draft is saved before the next screen starts, so it is already in
                    // preferences when StepTwoActivity opens. It is also saved again on each
                    // successful next.
                    saveInfo();
                    startActivity(intent);
                }

                break;
            case R.id.tv_type:
                initPopup();
                // The fields are hidden while the popup is open. The popup's onDismiss or item
                // click decides whether they come back.
                nameEdit.setVisibility(View.GONE);
                cardEdit.setVisibility(View.GONE);
                telEdit.setVisibility(View.GONE);
                popupWindow.showAsDropDown(typeText,0,2);
                if (popupWindow!=null&&popupWindow.isShowing()){
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in a fixed order and toasts only the first failure. Plan is the one text field
     * never checked, and the type label itself is not checked either.
     */
    private boolean validateInput(){
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())){
            Toast.makeText(this,"请输入筹款人姓名！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(cardEdit.getText().toString().trim())){
            Toast.makeText(this,"请完善证件号！",Toast.LENGTH_SHORT).show();
            return false;
        }
        // The length is measured untrimmed and must be exactly 18 for both types, so an ID number
        // and a credit code each need 18 characters. A value of 17 characters plus a trailing
        // space passes the earlier trim check but fails here only if the total is not 18.
        if (cardEdit.getText().toString().length()!=18){
            Toast.makeText(this,"请输入正确的证件号！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(telEdit.getText().toString().trim())){
            Toast.makeText(this,"请完善联系方式！",Toast.LENGTH_SHORT).show();
            return false;
        }
        // Again untrimmed, so any 11-character entry passes, for example "13800000000".
        if (telEdit.getText().toString().length()!=11){
            Toast.makeText(this,"手机号输入不正确！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(usageEdit.getText().toString().trim())){
            Toast.makeText(this,"请填写筹款用途！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(residueEdit.getText().toString().trim())){
            Toast.makeText(this,"请填写剩余财产处理办法！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(endDateText.getText().toString().trim())){
            Toast.makeText(this,"请选择筹款结束时间！",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(targetGroupEdit.getText().toString().trim())){
            Toast.makeText(this,"请填写受益对象！",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds a new StepVo from the form plus account values read from preferences ("id",
     * "nickName", "accout", "picUrl", "wechatPic"). It then replaces the whole "charitableInfo"
     * JSON, so earlier fields not set here are dropped.
     */
    private void saveInfo(){
        String uid=PreferenceUtils.getPrefString(this,"id","");
        String nickName=PreferenceUtils.getPrefString(this,"nickName","");
        String tel=PreferenceUtils.getPrefString(this,"accout","");
        String qmsUserPic=PreferenceUtils.getPrefString(this,"picUrl","");
        String wxUserPic=PreferenceUtils.getPrefString(this,"wechatPic","");
        StepVo stepVo2=new StepVo();
        stepVo2.setUserId(uid);
        // An empty type label also falls to "2". The fields are only visible after a type is
        // chosen, though.
        if ("本人".equals(typeText.getText().toString())){
            stepVo2.setCharityType(String.valueOf(1));
        }else {
            stepVo2.setCharityType(String.valueOf(2));
        }
        stepVo2.setItemUsage(usageEdit.getText().toString());
        stepVo2.setPlan(planEdit.getText().toString());
        stepVo2.setResidueIns(residueEdit.getText().toString());
        // Turns the day label from the picker into a day-plus-time string by appending " 00:00",
        // so the end time is midnight at the start of the chosen day.
        stepVo2.setEndTime(endDateText.getText().toString()+" 00:00");
        stepVo2.setBodyName(nameEdit.getText().toString());
        stepVo2.setBodyNo(cardEdit.getText().toString());
        stepVo2.setBodyTel(telEdit.getText().toString());
        stepVo2.setTargetGroup(targetGroupEdit.getText().toString());
        // The avatar falls back from picUrl to wechatPic, and then to an empty string.
        if (!Utility.isEmpty(qmsUserPic)){
            stepVo2.setQmsUserPic(qmsUserPic);
        }else {
            if (!Utility.isEmpty(wxUserPic)){
                stepVo2.setQmsUserPic(wxUserPic);
            }else {
                stepVo2.setQmsUserPic("");
            }
        }
        stepVo2.setQmsUserName(nickName);
        // The user id goes into both userId, which restoreSavedInfo checks, and qmsUserId.
        stepVo2.setQmsUserId(uid);
        stepVo2.setQmsUserTel(tel);
        Gson gson=new Gson();
        PreferenceUtils.setPrefString(StepOneActivity.this, "charitableInfo", gson.toJson(stepVo2));
    }
}
