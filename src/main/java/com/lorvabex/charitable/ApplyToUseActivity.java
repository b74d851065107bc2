/*
 * A payout request screen for a charity item. It reads the item id, amount and status from the
 * launching Intent and loads the bank list into a spinner. Unless the status is "7", it also loads
 * the earlier application to prefill the form and show the rejection reason. Proof images go
 * through camera permission, a camera-or-album dialog, cropping and upload, and each returned URL
 * is kept in imageItems. On submit, every field is checked in order into the shared applyParams
 * and then posted. All three network calls show a progress dialog and answer through onSucceed,
 * onFail or onError, with reqNum telling onSucceed which call it was.
 */
package com.lorvabex.charitable;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.imagepicker.bean.ImageItem;
import com.lorvabex.Views.SelectDialog;
import com.lorvabex.adapter.ImagePickerAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.ApplyInfoVo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.CropImageUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请使用
 */
public class ApplyToUseActivity extends BaseActivity implements NetWorkListener {

    /**
     * Stays null until the bank list response arrives; fillApplyInfo preselects a bank only when
     * this list already exists, so if the item info response comes first no bank is selected.
     */
    List<String> bankNames;
    @BindView(R.id.tv_reason)
    TextView tvReason;//不通过原因
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.ll_failReason)
    LinearLayout llFailReason;//不通过原因模块
    @BindView(R.id.edt_money)
    EditText edtMoney;
    @BindView(R.id.edt_use)
    EditText edtUse;
    @BindView(R.id.sp_bankName)
    Spinner spBankName;
    @BindView(R.id.edt_childBankName)
    EditText edtChildBankName;
    @BindView(R.id.edt_userName)
    EditText edtUserName;
    @BindView(R.id.edt_bankAccount)
    EditText edtBankAccount;
    @BindView(R.id.edt_idCard)
    EditText edtIdCard;
    @BindView(R.id.edt_tel)
    EditText edtTel;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;

    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    /**
     * Drives the 4-column proof-image grid; its list is the same imageItems instance that
     * uploadPhoto and fillApplyInfo modify.
     */
    private ImagePickerAdapter imageAdapter;
    private ArrayList<ImageItem> imageItems;
    /**
     * Passed to the adapter as the cap on how many images the grid offers to hold.
     */
    private int maxImageCount = 8;//图片可选数量
    /**
     * Set on each grid tap and read later by uploadPhoto once the asynchronous upload returns: -1
     * appends a new image, any other value replaces the image at that index.
     */
    int selectedImagePosition;
    /**
     * Created once in initData and reused across submit attempts, so each successful check
     * overwrites the same keys.
     */
    JSONObject applyParams;

    /**
     * Item id, prefilled amount and status, all taken from Intent extras in initData.
     */
    String itemId;
    String beingMoney;
    String itemStatus;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initData, because initData writes into the bound title,
        // amount and fail-reason views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_to_use);
        ActivityTaskManager.putActivity("ApplyToUseActivity", this);
        ButterKnife.bind(this);
        initData();
        setupRecyclerView();
        loadBankList();
    }

    //初始化recylerview
    private void setupRecyclerView() {
        // This local variable shadows the bound field of the same name; both refer to the same
        // view id.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        imageItems = new ArrayList<>();
        imageAdapter = new ImagePickerAdapter(this, imageItems, maxImageCount);
        // Both branches ask for camera permission with request code 1, which onPermissionGranted
        // matches before it opens the photo dialog.
        imageAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != -1) {  // 点击图片
                    checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                } else {  // 点击拍照
                    checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                }
                // Stored before the permission result and the photo round trip, so uploadPhoto
                // sees the tap that started the flow.
                selectedImagePosition = position;
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * The status extra is read under the key "itemStatue". Only the value "7" hides the
     * fail-reason block and skips loading the earlier application. Any other value, including null
     * when the extra is absent, shows the block and calls loadItemInfo.
     */
    private void initData() {
        itemId = getIntent().getStringExtra("itemId");
        beingMoney = getIntent().getStringExtra("beingMoney");
        itemStatus = getIntent().getStringExtra("itemStatue");
        titleTextTv.setText("申请提现");
        edtMoney.setText(beingMoney);
        applyParams = new JSONObject();
        if ("7".equals(itemStatus)) {
            llFailReason.setVisibility(View.GONE);
        } else {
            llFailReason.setVisibility(View.VISIBLE);
            loadItemInfo();
        }
    }

    /**
     * Called from onSucceed with the parsed bank names. The listener is empty, so the chosen bank
     * is read straight from getSelectedItem when the form is checked.
     */
    private void setupBankSpinner(List<String> bankNames) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ApplyToUseActivity.this, android.R.layout
                .simple_spinner_item, bankNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBankName.setAdapter(adapter);
        bankSpinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        spBankName.setOnItemSelectedListener(bankSpinnerListener);
    }

    /**
     * Only request code 1, the camera request from the grid tap, leads to the photo dialog.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == 1) {
            // 权限申请成功
            showPhotoDialog();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        // Shown for any denied request code, not only the camera one.
        Toast.makeText(this, "权限获取失败，请获取相机权限后在使用该功能！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 选择图片对话框
     */
    private void showPhotoDialog() {
        // The order of these labels must match the switch below: index 0 opens the camera and
        // index 1 opens the album.
        List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("相册");
        showSelectDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:// 直接调起相机
                        CropImageUtils.getInstance().takePhoto(ApplyToUseActivity.this);
                        break;
                    case 1: // 打开相册
                        CropImageUtils.getInstance().openAlbum(ApplyToUseActivity.this);
                        break;
                    default:
                        break;
                }
            }
        }, items);
    }

    /**
     * The dialog is not shown if the activity is already finishing, so it is never attached to a
     * closing window; the dialog object is returned either way.
     */
    private SelectDialog showSelectDialog(SelectDialog.SelectDialogListener listener, List<String>
            names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @OnClick({R.id.title_left_btn, R.id.tv_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_apply://申请使用..
                // Drops a submit tap that follows the previous one too closely, so a quick double
                // tap does not post twice.
                if (NoFastClickUtils.isFastClick())
                    return;
                try {
                    // The request is sent only when every field passes; a JSONException thrown by
                    // put is logged and nothing is posted.
                    if (validateAndFillParams()) {
                        submitApply(applyParams);
                    }
                } catch (JSONException e) {
                    Log.e("checkInfo", e.getMessage());
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. CropImageUtils routes both camera and album
        // results into cropping, and only the cropped file is uploaded.
        if (resultCode == Activity.RESULT_OK) {
            CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data,
                    new CropImageUtils.OnResultListener() {
                        @Override
                        public void takePhotoFinish(String path) {
                            CropImageUtils.getInstance().cropPicture(ApplyToUseActivity.this, path);
                        }

                        @Override
                        public void selectPictureFinish(String path) {
                            CropImageUtils.getInstance().cropPicture(ApplyToUseActivity.this, path);
                        }

                        @Override
                        public void cropPictureFinish(String path) {
                            //上传图片到服务器
                            uploadPhoto(path);
                        }
                    });
        }
    }

    AdapterView.OnItemSelectedListener bankSpinnerListener;

    /**
     * Checks fields in screen order and stops at the first empty or bad one with a toast. Each
     * value that passes is written into applyParams at once, so a failed attempt leaves earlier
     * keys set until the next attempt overwrites them.
     */
    private boolean validateAndFillParams() throws JSONException {
        // User id from preferences, defaulting to an empty string; it is added as userId only
        // after all checks pass.
        String id = PreferenceUtils.getPrefString(this, "id", "");
        if (TextUtils.isEmpty(edtMoney.getText().toString())) {
            Toast.makeText(this, "提现金额不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyParams.put("applyMoney", edtMoney.getText().toString());

        if (TextUtils.isEmpty(edtUse.getText().toString())) {
            Toast.makeText(this, "使用说明不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyParams.put("applyUserIns", edtUse.getText().toString());

        // The proof check uses the joined image paths, so at least one image in imageItems is
        // required.
        if (TextUtils.isEmpty(getCredentialsString())) {
            Toast.makeText(this, "请上传使用款项的相关证明！", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyParams.put("applyCredentials", getCredentialsString());

        // 银行列表未加载时没有选中项
        if (spBankName.getSelectedItem() == null || TextUtils.isEmpty(spBankName.getSelectedItem().toString())) {
            Toast.makeText(this, "请选择提款银行！", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyParams.put("applyBankName", spBankName.getSelectedItem().toString());
        if (TextUtils.isEmpty(edtChildBankName.getText().toString())) {
            Toast.makeText(this, "请输入支行名称！", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyParams.put("applyBankAddr", edtChildBankName.getText().toString());

        if (TextUtils.isEmpty(edtUserName.getText().toString())) {
            Toast.makeText(this, "请输入持卡人姓名！", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyParams.put("applyUserName", edtUserName.getText().toString());

        if (TextUtils.isEmpty(edtBankAccount.getText().toString())) {
            Toast.makeText(this, "请输入银行卡号！", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyParams.put("applyCardNo", edtBankAccount.getText().toString());

        // Only the length is checked: any 18-character value passes.
        if (TextUtils.isEmpty(edtIdCard.getText().toString())) {
            Toast.makeText(this, "请输入身份证号！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtIdCard.getText().toString().length() != 18) {
            Toast.makeText(this, "请输入正确的身份证号！", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyParams.put("applyIdentityNo", edtIdCard.getText().toString());

        // Likewise only the length is checked: any 11-character value passes.
        if (TextUtils.isEmpty(edtTel.getText().toString())) {
            Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (11 != edtTel.getText().toString().length()) {
            Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return false;
        }
        applyParams.put("applyUserTel", edtTel.getText().toString());
        applyParams.put("itemId", itemId);
        applyParams.put("userId", id);
        return true;
    }

    /**
     * Joins the image paths with commas and cuts the trailing comma. For example, items "a" and
     * "b" build "a,b," and return "a,b"; an empty or null list returns "". fillApplyInfo reverses
     * this by splitting on commas.
     */
    private String getCredentialsString() {
        if (imageItems == null || imageItems.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (ImageItem imageItem : imageItems) {
            sb.append(imageItem.path);
            sb.append(",");
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Posts the cropped file as the multipart field "photo" with the saved session as a header.
     * The request is tagged with this activity, so it can be cancelled by that tag. On success,
     * the returned body.url becomes the stored image path.
     */
    private void uploadPhoto(String path) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("session", PreferenceUtils.getPrefString(this, "session", ""));
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post("https://api.charity.example/api-customer/photo/upload").params("photo", new File(path))).headers("session", headers.get("session"))).tag(this)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    if (!Utility.isEmpty(response.body())) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONObject jsonBody = jsonObject.optJSONObject("body");
                        // A response without a body object or a url field is ignored, and the grid
                        // stays unchanged.
                        if (jsonBody == null || jsonBody.isNull("url"))
                            return;

                        ImageItem imageItem = new ImageItem();
                        imageItem.path = jsonBody.optString("url");
                        if (selectedImagePosition == -1) {
                            imageItems.add(imageItem);
                        } else {
                            // 是更换图片还是拍照添加图片
                            if (selectedImagePosition <= imageAdapter.getItemCount() - 1) {
                                imageItems.set(selectedImagePosition, imageItem);
                            }
                        }
                        // The adapter gets the updated list so the grid redraws with the new or
                        // replaced image.
                        imageAdapter.setImages(imageItems);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Upload errors only go to the base callback; the user sees no message and
                // imageItems is unchanged.
                super.onError(response);
            }
        });
    }

    /**
     * Sends the filled parameters; CHARITABLE_TO_APPLY_ID routes the response in onSucceed to the
     * success screen.
     */
    private void submitApply(JSONObject params) {
        showProgressDialog();
        NetworkTools.post("https://api.charity.example/charity/itemprofile/applicationMoney", params, Api.CHARITABLE_TO_APPLY_ID, ApplyToUseActivity.this, ApplyToUseActivity.this);
    }

    /**
     * Requests the bank list with no parameters; the response fills bankNames and the spinner.
     */
    private void loadBankList() {
        showProgressDialog();
        NetworkTools.get("https://api.charity.example/charity/itemprofile/charityBank", new HashMap<String, String>(), Api.CHARITABLE_BANK_ID, ApplyToUseActivity.this, ApplyToUseActivity.this);
    }

    /**
     * Fetches the earlier application for itemId so fillApplyInfo can prefill the form after a
     * rejection.
     */
    private void loadItemInfo() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>(1);
        params.put("id", itemId);
        NetworkTools.get("https://api.charity.example/charity/itemprofile/itemInfo", params, Api.CHARITABLE_APPLY_INFO_ID, ApplyToUseActivity.this, ApplyToUseActivity.this);
    }

    @Override
    public void onSucceed(JSONObject response, int reqNum, CommonalityModel commonalityModel) {
        // The progress dialog is dismissed first, so it closes even when the response is rejected
        // below.
        dismissProgressDialog();
        // A missing response, model or status code ends handling silently.
        if (response == null || commonalityModel == null || Utility.isEmpty(commonalityModel.getStatusCode()))
            return;

        // Any status other than "200" shows the server's error text, and no case below runs.
        if (!"200".equals(commonalityModel.getStatusCode())) {
            ToastUtils.showToast(this, commonalityModel.getErrorDesc());
            return;
        }

        switch (reqNum) {
            case Api.CHARITABLE_TO_APPLY_ID:
                // Opens the success screen; this activity is not finished here.
                startActivity(new Intent(this, ApplySuccessActivity.class));
                break;
            case Api.CHARITABLE_BANK_ID:
                // Replaced on every bank response. Each entry's qmsCharityBankName is read with
                // optString, so a missing name becomes an empty string, which
                // validateAndFillParams refuses on submit.
                bankNames = new ArrayList<>();
                if (response != null) {
                    try {
                        JSONArray bankArr = response.optJSONArray("body");
                        // If body is missing or not an array, bankArr is null and the loop throws;
                        // the empty catch swallows it and leaves the spinner without an adapter.
                        for (int i = 0; i < bankArr.length(); i++) {
                            JSONObject jsonObject = bankArr.optJSONObject(i);
                            String bankName = jsonObject.optString("qmsCharityBankName");
                            bankNames.add(bankName);
                        }
                        setupBankSpinner(bankNames);
                    } catch (Exception e) {

                    }
                }
                break;
            case Api.CHARITABLE_APPLY_INFO_ID:
                Gson gson = new Gson();
                // Gson reads the body string into ApplyInfoVo; a null result skips prefilling.
                ApplyInfoVo applyInfoVo = gson.fromJson(response.optString("body"), ApplyInfoVo.class);
                if (applyInfoVo != null) {
                    fillApplyInfo(applyInfoVo);
                }
                break;
        }
    }

    /**
     * 填充申请信息
     */
    private void fillApplyInfo(ApplyInfoVo applyInfoVo) {
        edtMoney.setText(applyInfoVo.getApplyMoney());
        edtUse.setText(applyInfoVo.getApplyUserIns());
        edtChildBankName.setText(applyInfoVo.getApplyBankAddr());
        edtUserName.setText(applyInfoVo.getApplyUserName());
        edtBankAccount.setText(applyInfoVo.getApplyCardNo());
        edtIdCard.setText(applyInfoVo.getApplyIdentityNo());
        edtTel.setText(applyInfoVo.getApplyUserTel());
        tvReason.setText(applyInfoVo.getItemDesc());

        if (!TextUtils.isEmpty(applyInfoVo.getApplyCredentials())) {
            String[] imgs = applyInfoVo.getApplyCredentials().split(",");
            for (String img : imgs) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = img;
                imageItems.add(imageItem);
            }
            imageAdapter.setImages(imageItems);
        }

        if (bankNames != null) {
            for (int i = 0; i < bankNames.size(); i++) {
                if (bankNames.get(i).equals(applyInfoVo.getApplyBankName())) {
                    spBankName.setSelection(i);
                }
            }
        }
    }

    @Override
    public void onFail() {
        // A failed request only closes the progress dialog.
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception error) {
        // String.valueOf keeps the log call from receiving null when the exception has no message.
        Log.e(getLocalClassName(), String.valueOf(error.getMessage()));
        dismissProgressDialog();
    }
}
