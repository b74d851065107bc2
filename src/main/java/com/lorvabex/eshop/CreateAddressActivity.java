/*
 * Lets the user create a delivery address, or edit one passed in by the caller, by collecting a
 * map location, detail text, contact name, sex, phone and a home/company/school tag. The form
 * edits addressBean directly: text watchers and radio listeners write each change into it, and
 * onActivityResult adds the location and coordinates chosen in LocationPoiActivity. Saving checks
 * that the four visible text fields are non-empty, then posts the bean as JSON to an add or a
 * modify endpoint chosen by isUpdate. A reply with status "200" returns the address fields to the
 * caller in a RESULT_OK Intent and closes the screen.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.AddressBean;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增收货地址界面
 */

public class CreateAddressActivity extends BaseActivity implements NetWorkListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and must not be used before that
     * call.
     */
    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_choose_location)
    LinearLayout llChooseLocation;
    @BindView(R.id.edt_address_info)
    EditText edtAddressInfo;
    @BindView(R.id.edt_userName)
    EditText edtUserName;
    @BindView(R.id.radio_sex)
    RadioGroup radioSex;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.radio_tag)
    RadioGroup radioTag;
    @BindView(R.id.btn_save)
    TextView btnSave;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_famale)
    RadioButton rbFamale;
    @BindView(R.id.rb_company)
    RadioButton rbCompany;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_school)
    RadioButton rbSchool;

    /**
     * isUpdate selects the title, the modify request and the extra "id" parameter. addressBean is
     * the single model that every listener and the save request read and write.
     */
    private boolean isUpdate = false;
    private AddressBean addressBean = null;
    /**
     * Reused both to launch the location picker and to carry the result back to the caller.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_create);
        ButterKnife.bind(this);
        // initData installs listeners that write into addressBean, and fillAddressView then
        // creates the bean if none was passed in; the listeners read the field only when they
        // fire, so it just has to be non-null before the user interacts.
        initData();
        fillAddressView();
    }

    private void initData() {
        addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        // In edit mode the form is filled here, before the listeners exist, and filled again from
        // onCreate once they are attached.
        if (isUpdate) {
            titleTextTv.setText("修改收货地址");
            fillAddressView();
        } else {
            titleTextTv.setText("新增收货地址");
        }
        radioSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Sex codes: male 1, female 2.
                switch (i) {
                    case R.id.rb_male:
                        addressBean.setUserSex(1);
                        break;
                    case R.id.rb_famale:
                        addressBean.setUserSex(2);
                        break;
                }
            }
        });
        radioTag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Tag codes: home 1, company 2, school 3.
                switch (i) {
                    case R.id.rb_home:
                        addressBean.setTag(1);
                        break;
                    case R.id.rb_company:
                        addressBean.setTag(2);
                        break;
                    case R.id.rb_school:
                        addressBean.setTag(3);
                        break;
                }
            }
        });
        edtAddressInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each change copies the whole field text into the bean, so the bean always holds
                // the latest text without reading the views at save time.
                addressBean.setAddressDetail(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                addressBean.setUserName(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                addressBean.setUserTel(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void fillAddressView() {
        if (addressBean == null) {
            //新增
            addressBean = new AddressBean();
            // The user id is read from the preferences key "id"; Integer.parseInt throws
            // NumberFormatException if that string is empty or not a whole number.
            addressBean.setUserId(Integer.parseInt(PreferenceUtils.getPrefString(CreateAddressActivity.this, "id", "")));//用户id
            // New addresses default to sex 1 and tag 2, and addressStatus is set to 1 and sent
            // unchanged with the save request.
            addressBean.setUserSex(1);//男1
            addressBean.setTag(2);//公司2
            addressBean.setAddressStatus(1);
        } else {
            //编辑
            tvAddress.setText(addressBean.getAddressLocation());
            edtAddressInfo.setText(addressBean.getAddressDetail());
            edtUserName.setText(addressBean.getUserName());
            edtPhone.setText(addressBean.getUserTel());
            // Any sex other than 1 checks the female button.
            if (addressBean.getUserSex() == 1) {
                rbMale.setChecked(true);
            } else {
                rbFamale.setChecked(true);
            }
            // Tag 2 checks company, 1 checks home, and any other value, including 0, checks
            // school.
            if (addressBean.getTag() == 2) {
                rbCompany.setChecked(true);
            } else if (addressBean.getTag() == 1) {
                rbHome.setChecked(true);
            } else {
                rbSchool.setChecked(true);
            }
        }
    }

    @OnClick({R.id.title_left_btn, R.id.ll_choose_location, R.id.btn_save})
    public void onViewClicked(View view) {
        // Taps that NoFastClickUtils reports as coming too soon after the previous one are ignored
        // for all three buttons.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.ll_choose_location:
                //选择地址
                intent = new Intent(this, LocationPoiActivity.class);
                // Request code 1 is passed here, but onActivityResult does not check it.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_save:
                //保存地址
                if (validateInput()) {
                    submitAddress();
                }
                break;
        }
    }

    private boolean validateInput() {
        // Validation reads the visible texts, not the bean; the location text is set only by
        // onActivityResult or from an edited address.
        String addressLocation = tvAddress.getText().toString();
        String addressDetail = edtAddressInfo.getText().toString();
        String userName = edtUserName.getText().toString();
        String userTel = edtPhone.getText().toString();
        if (TextUtils.isEmpty(addressLocation)) {
            Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(addressDetail)) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, "请输入联系人姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(userTel)) {
            Toast.makeText(this, "请填写收货手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 提交收货地址
     */
    private void submitAddress() {
        JSONObject params = null;
        try {
            // Starts from the base parameters returned by NetworkTools.getParams and adds the
            // bean's fields; sex, tag and status are put as ints, while lat and lng are the
            // strings stored by onActivityResult.
            params = NetworkTools.getParams();
            params.put("addressLocation", addressBean.getAddressLocation());
            params.put("addressDetail", addressBean.getAddressDetail());
            params.put("addressStatus", addressBean.getAddressStatus());
            params.put("lat", addressBean.getLat());
            params.put("lng", addressBean.getLng());
            params.put("tag", addressBean.getTag());
            params.put("userId", addressBean.getUserId());
            params.put("userName", addressBean.getUserName());
            params.put("userSex", addressBean.getUserSex());
            params.put("userTel", addressBean.getUserTel());
            // Only edits send "id", which identifies the record to modify; the request code tells
            // onSucceed which message to show.
            if (isUpdate) {
                params.put("id", addressBean.getId());
                NetworkTools.post("https://app.example/api-customer/userinfo/modifyUserTakeOutAddress", params, Api.ADDRESS_UPDATE_ID, this, CreateAddressActivity.this);
            } else {
                NetworkTools.post("https://app.example/api-customer/userinfo/addUserTakeOutAddress", params, Api.ADDRESS_ADD_ID, this, CreateAddressActivity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(JSONObject object, int requestCode, CommonalityModel commonModel) {
        if (object != null && commonModel != null && !Utility.isEmpty(commonModel.getStatusCode())) {
            // Only status "200" counts as success; any other status shows the server's description
            // and keeps the form open for another try.
            if ("200".equals(commonModel.getStatusCode())) {
                switch (requestCode) {
                    case Api.ADDRESS_ADD_ID:
                        // The toast prefixes the server's description with an add label. The
                        // result Intent carries lat, lng, tag and id as strings and userSex as an
                        // int.
                        Toast.makeText(this, "新增" + commonModel.getErrorDesc(), Toast.LENGTH_SHORT).show();
                        intent = new Intent();
                        intent.putExtra("addressLocation", addressBean.getAddressLocation());
                        intent.putExtra("addressDetail", addressBean.getAddressDetail());
                        intent.putExtra("lat", addressBean.getLat() + "");
                        intent.putExtra("lng", addressBean.getLng() + "");
                        intent.putExtra("userName", addressBean.getUserName());
                        intent.putExtra("userSex", addressBean.getUserSex());
                        intent.putExtra("tag", addressBean.getTag() + "");
                        intent.putExtra("id", addressBean.getId() + "");
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case Api.ADDRESS_UPDATE_ID:
                        // Same as the add branch except for the modify label on the toast.
                        Toast.makeText(this, "修改" + commonModel.getErrorDesc(), Toast.LENGTH_SHORT).show();
                        intent = new Intent();
                        intent.putExtra("addressLocation", addressBean.getAddressLocation());
                        intent.putExtra("addressDetail", addressBean.getAddressDetail());
                        intent.putExtra("lat", addressBean.getLat() + "");
                        intent.putExtra("lng", addressBean.getLng() + "");
                        intent.putExtra("userName", addressBean.getUserName());
                        intent.putExtra("userSex", addressBean.getUserSex());
                        intent.putExtra("tag", addressBean.getTag() + "");
                        intent.putExtra("id", addressBean.getId() + "");
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            } else {
                Toast.makeText(this, commonModel.getErrorDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFail() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent is treated as a picked location, whatever the request or result
        // code; coming back without data leaves the address unchanged.
        if (data != null) {
            tvAddress.setText(data.getStringExtra("location"));
            // Removing the compound drawables clears any icon the layout shows on the address
            // field once a location is set.
            tvAddress.setCompoundDrawables(null, null, null, null);
            addressBean.setAddressLocation(data.getStringExtra("location"));
            addressBean.setLat(data.getStringExtra("lat"));
            addressBean.setLng(data.getStringExtra("lng"));
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
