/*
 * Collects the second step of a fundraising project: target amount, title, help text, one project
 * photo, and three to six story rows, each holding an uploaded image, text, or both. A photo tap
 * checks camera permission, offers camera or album, takes the returned path from CropImageUtils,
 * compresses it with Luban, decodes it with Glide to read its size, then uploads it. The returned
 * URL, width and height are packed into the tapped ImageView's content description as
 * "url&width&height", and later checks read that string back. currentImageView is the shared state
 * that links a tap to its upload result. On submit, validateInput copies the form into the StepVo
 * draft loaded from preferences, and submitItem posts that draft as JSON.
 */
package com.lorvabex.charitable;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lorvabex.Views.SelectDialog;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.Mulit;
import com.lorvabex.bean.StepVo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.CropImageUtils;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.StringUtils;
import com.lorvabex.util.ThreadManager;
import com.lorvabex.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 项目故事
 */
public class StepTwoActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {
    ImageView itemImage;
    TextView titleText;
    TextView titleLeftBtn;
    LinearLayout imageContainer;
    EditText moneyEdit;
    EditText titleEdit;
    EditText descEdit;
    TextView applyButton;
    TextView addButton;
    /**
     * The image view whose tap started the latest photo pick; uploadImage writes into whichever
     * view this holds when the response arrives.
     */
    ImageView currentImageView;
    /**
     * Draft saved by step one under the preference key "charitableInfo"; validateInput adds this
     * step's fields to it, and the whole object is serialized on submit.
     */
    StepVo stepData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_two);
        // Registered under this name so onSucceed can later ask ActivityTaskManager to remove it
        // along with the step one screen.
        ActivityTaskManager.putActivity("StepTwoActivity", this);
        initViews();
        initStoryItems();
        // The draft is read after the views exist, but nothing from it is shown; it is only used
        // at submit time.
        loadSavedInfo();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        imageContainer = (LinearLayout) findViewById(R.id.ll_TextAndImage);
        moneyEdit = (EditText) findViewById(R.id.edt_money);
        titleEdit = (EditText) findViewById(R.id.edt_title);
        descEdit = (EditText) findViewById(R.id.edt_desc);
        itemImage = (ImageView) findViewById(R.id.iv_image);
        applyButton = (TextView) findViewById(R.id.tv_apply);
        addButton = (TextView) findViewById(R.id.tv_add);

        titleLeftBtn.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        itemImage.setOnClickListener(this);

        titleText.setText("填写筹款内容");
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制小数点后两位
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the point: for "12.345", length 6 and the
                    // point at index 2 give 6-1-2=3 > 2, so the text is cut to subSequence(0, 5),
                    // which is "12.34", and the cursor moves to the end.
                    if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        moneyEdit.setText(s);
                        moneyEdit.setSelection(s.length());
                    }
                }
                //不能以"."开头
                if (".".equals(s.toString().trim().substring(0))) {
                    s = "0" + s;
                    moneyEdit.setText(s);
                    moneyEdit.setSelection(2);
                }

                //首位是0且第2位不是小数点，只保留首位的0
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // For "05" the second character is not a point, so the text reverts to "0";
                    // "0.5" passes untouched.
                    if (!".".equals(s.toString().substring(1, 2))) {
                        moneyEdit.setText(s.subSequence(0, 1));
                        moneyEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    // A single character that StringUtils.isChinese rejects discards the whole
                    // insertion, including pasted text; returning null keeps the source as typed.
                    if (!StringUtils.isChinese(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        // The 15-character cap runs after the character filter, and both fields share the same two
        // filter instances.
        InputFilter lengthFilter = new InputFilter.LengthFilter(15);
        titleEdit.setFilters(new InputFilter[]{inputFilter, lengthFilter});
        descEdit.setFilters(new InputFilter[]{inputFilter, lengthFilter});
    }

    /**
     * 初始化三个默认故事框
     */
    private void initStoryItems() {
        // Passing false hides the delete link, so these three rows cannot be removed and the
        // container always keeps at least three rows.
        for (int i = 0; i < 3; i++) {
            addStoryItem(false);
        }
    }

    private void loadSavedInfo() {
        // With the empty default, Gson yields null, which validateInput reports as missing basic
        // information.
        String jsonStr = PreferenceUtils.getPrefString(this, "charitableInfo", "");
        Gson gson = new Gson();
        stepData = gson.fromJson(jsonStr, StepVo.class);
    }

    /**
     * 故事框是否都已填写
     */
    private boolean isStoryFilled() {
        // Assumes each row's root LinearLayout holds an inner LinearLayout whose child 0 is the
        // image and child 1 is the text; a row counts as filled when it has an uploaded image
        // (non-empty content description) or non-blank text.
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) imageContainer.getChildAt(i);
            LinearLayout itemLayout = (LinearLayout) linearLayout.getChildAt(0);
            ImageView imageView = (ImageView) itemLayout.getChildAt(0);
            EditText editText = (EditText) itemLayout.getChildAt(1);
            if (TextUtils.isEmpty(imageView.getContentDescription()) && TextUtils.isEmpty(editText.getText().toString().trim())) {
                return false;
            }
        }
        return true;
    }

    private void addStoryItem(boolean showdelete) {
        // Inflated without a parent, so the row's root layout params come from addView below.
        final View itemView = LayoutInflater.from(this).inflate(R.layout.layout_image_text, null, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_story);
        EditText editText = (EditText) itemView.findViewById(R.id.edt_story);
        TextView txtDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        // Only rows added with the add button get a visible delete link.
        if (showdelete) {
            txtDelete.setVisibility(View.VISIBLE);
        } else {
            txtDelete.setVisibility(View.GONE);
        }

        //移除故事框
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes just this row; its closure keeps the row view it was created with.
                imageContainer.removeView(itemView);
            }
        });

        //添加图片
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which row's image was tapped so the later upload result lands there.
                currentImageView = (ImageView) v;
                // Request code 1 brings the flow back to showPhotoChooser through
                // onPermissionGranted.
                checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
        });

        // Appends at the end, so story order follows the order in which rows were added.
        imageContainer.addView(itemView, imageContainer.getChildCount());
    }

    private void showPhotoChooser() {
        final List<String> photos = new ArrayList<>();
        photos.add("拍照");
        photos.add("相册");
        showSelectDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 opens the camera and position 1 opens the album; both results come
                // back through onActivityResult.
                switch (position) {
                    case 0:
                        CropImageUtils.getInstance().takePhoto(StepTwoActivity.this);
                        break;
                    case 1:
                        CropImageUtils.getInstance().openAlbum(StepTwoActivity.this);
                        break;
                }
            }
        }, photos);
    }

    private SelectDialog showSelectDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(
                this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is only shown while the activity is not finishing, but it is returned either
        // way.
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Checks fields in a fixed order and stops with a toast at the first failure. Each accepted
     * value is written into stepData as it goes, so a failed run can leave stepData partly
     * updated.
     */
    private boolean validateInput() {
        if (stepData == null) {
            Toast.makeText(this, "请先填写基本信息", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
            Toast.makeText(this, "请填写筹款金额", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Bounds are inclusive: 1000 and 1000000 pass, while 999.99 and 1000000.01 are
            // rejected.
            Double money = Double.valueOf(moneyEdit.getText().toString());
            if (money < 1000) {
                Toast.makeText(this, "筹款金额不能小于1000元", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (money > 1000000) {
                Toast.makeText(this, "筹款金额不能大于100万元", Toast.LENGTH_SHORT).show();
                return false;
            }
            // The raw text is stored, not the parsed number, so "1000.50" is saved exactly as
            // typed.
            stepData.setMoney(moneyEdit.getText().toString());
        }
        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            stepData.setTitle(titleEdit.getText().toString());
        }
        if (TextUtils.isEmpty(descEdit.getText().toString())) {
            Toast.makeText(this, "请填写求助说明", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            stepData.setHelpIns(descEdit.getText().toString());
        }
        List<Mulit> storyData = new ArrayList<>();
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            Mulit mulit = new Mulit();
            LinearLayout linearLayout = (LinearLayout) imageContainer.getChildAt(i);
            LinearLayout itemLayout = (LinearLayout) linearLayout.getChildAt(0);
            ImageView imageView = (ImageView) itemLayout.getChildAt(0);
            EditText editText = (EditText) itemLayout.getChildAt(1);
            // Same filled rule as isStoryFilled: a row with neither an uploaded image nor
            // non-blank text stops validation.
            if (TextUtils.isEmpty(imageView.getContentDescription()) && TextUtils.isEmpty(editText.getText().toString().trim())) {
                Toast.makeText(this, "请完善项目故事！", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (TextUtils.isEmpty(imageView.getContentDescription())) {
                mulit.setImage("");
            } else {
                String descriptionStr = (String) imageView.getContentDescription();
                // Splits "url&width&height" into three parts; any other part count leaves the
                // image fields on this entry unset.
                String[] descriptions = descriptionStr.split("&");
                if (descriptions.length == 3) {
                    mulit.setImage(descriptions[0]);
                    mulit.setImageWid(descriptions[1]);
                    mulit.setImageHeight(descriptions[2]);
                }
            }

            if (TextUtils.isEmpty(editText.getText().toString())) {
                mulit.setStory("");
            } else {
                // Non-empty text is stored untrimmed, so leading and trailing spaces are kept.
                mulit.setStory(editText.getText().toString());
            }
            storyData.add(mulit);
        }
        Gson gson = new Gson();
        // The rows are stored as a JSON array string inside stepData before the count check below
        // runs.
        String json = gson.toJson(storyData);
        stepData.setStory(json);

        // Rejects fewer than three story entries.
        if (storyData.size() < 3) {
            Toast.makeText(this, "项目故事至少三个，请填写！", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(itemImage.getContentDescription())) {
            Toast.makeText(this, "请添加项目照片", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            String descriptionStr = (String) itemImage.getContentDescription();
            String[] descriptions = descriptionStr.split("&");
            // Only the URL of the project photo is kept; its width and height are dropped.
            if (descriptions.length == 3) {
                stepData.setItemPhoto(descriptions[0]);
            }
        }
        return true;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // 1 is the only request code this class passes to checkAndRequestPermissions, for both
        // story images and the project photo.
        if (requestCode == 1) {
            showPhotoChooser();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        Toast.makeText(this, "权限获取失败，请获取相机权限后在使用该功能！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                // The project photo uses the same pick-and-upload path, so its upload result is
                // written into itemImage.
                currentImageView = (ImageView) v;
                checkAndRequestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                break;
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_add:
                // Caps the story at six rows: the three fixed ones plus up to three added ones.
                if (imageContainer.getChildCount() >= 6) {
                    Toast.makeText(this, "最多可增加三条描述！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new row is only added once every existing row has an image or text.
                if (isStoryFilled()) {
                    addStoryItem(true);
                } else {
                    Toast.makeText(this, "请完善项目故事！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_apply:
                // A tap that NoFastClickUtils reports as too fast is dropped, so one press does
                // not submit twice.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                if (validateInput()) {
                    Gson gson = new Gson();
                    String json = gson.toJson(stepData);
                    submitItem(json);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; the progress dialog shown here is dismissed by the
        // upload callbacks or by a compression error.
        if (resultCode == RESULT_OK) {
            showProgressDialog();
            CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
                @Override
                public void takePhotoFinish(String path) {
                    compressAndUpload(path);
                }

                @Override
                public void selectPictureFinish(String path) {
                    compressAndUpload(path);
                }

                // Crop results are not used; the uncropped camera or album path goes straight to
                // compression.
                @Override
                public void cropPictureFinish(String path) {
                }
            });
        }
    }

    private void compressAndUpload(String originImagePath) {
        // ignoreBy(100) leaves files under 100 KB uncompressed, and the filter below also keeps
        // GIFs and empty paths out of compression; the output goes to getPhotoDir, which can
        // return null.
        Luban.with(this)
                .load(originImagePath)
                .ignoreBy(100)
                .setTargetDir(getPhotoDir())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(final File file) {
                        // Glide decodes the compressed file only to read its pixel size, which
                        // pxToSp converts before both values go into the upload.
                        Glide.with(StepTwoActivity.this).load(file).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                int width = BaseActivity.pxToSp(StepTwoActivity.this, bitmap.getWidth());
                                int height = BaseActivity.pxToSp(StepTwoActivity.this, bitmap.getHeight());
                                uploadImage(file.getPath(), width, height);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onStart() {

                    }
                }).launch();
    }

    private void uploadImage(String path, final int imageWid, final int imageHeight) {
        Map<String, String> params = new HashMap<>();
        // The session from preferences goes with the upload, or an empty string when none is
        // saved.
        params.put("session", PreferenceUtils.getPrefString(this, "session", ""));
        com.lzy.okgo.request.PostRequest postRequest = (com.lzy.okgo.request.PostRequest) OkGo.post("https://app.example/api-customer/photo/upload")
                .params(params)
                .params("photo", new File(path));
        // Tagging with this activity lets OkGo cancel the request by that tag.
        postRequest.tag(this)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissProgressDialog();
                        String result = response.body();
                        try {
                            if (!Utility.isEmpty(result)) {
                                // Expects a reply shaped like {"body":{"url":...}}; a missing body
                                // or a null url leaves the image view unchanged.
                                JSONObject jsonObject = new JSONObject(result).optJSONObject("body");
                                if (jsonObject != null) {
                                    if (!jsonObject.isNull("url")) {
                                        // This string is the "url&width&height" format that
                                        // isStoryFilled and validateInput parse later.
                                        currentImageView.setContentDescription(jsonObject.optString("url") + "&" + imageWid + "&" + imageHeight);
                                        ImageUtils.CreateImageRound(jsonObject.optString("url"), currentImageView);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; the progress dialog was already
                            // dismissed above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        dismissProgressDialog();
                        super.onError(response);
                    }
                });
    }

    private void submitItem(String json) {
        showProgressDialog();
        try {
            String httpPath = "https://app.example/charity/itemprofile/submitItem";
            // Api.CREATE_CHARITABLE_ID tags the request so onSucceed can tell this response apart;
            // this activity is both the context and the listener.
            NetworkTools.post(httpPath, new JSONObject(json), Api.CREATE_CHARITABLE_ID, this, this);
        } catch (JSONException je) {
            dismissProgressDialog();
            Log.e("CharitableCreate", je.getMessage());
        }
    }

    @Override
    public void onSucceed(JSONObject message, int quest, CommonalityModel model) {
        dismissProgressDialog();
        // A null message or model ends handling right after the dialog is dismissed, with no
        // toast.
        if (message == null || model == null) {
            return;
        }
        if (!Utility.isEmpty(model.getStatusCode())) {
            // Only status "200" counts as success; an empty status shows nothing at all.
            if ("200".equals(model.getStatusCode())) {
                if (quest == Api.CREATE_CHARITABLE_ID) {
                    // Clears the saved draft so the next project starts from an empty
                    // "charitableInfo".
                    PreferenceUtils.setPrefString(StepTwoActivity.this, "charitableInfo", "");
                    Toast.makeText(this, "项目已提交，请等待审核！", Toast.LENGTH_SHORT).show();
                    // Removing both step screens runs on a pool thread from ThreadManager, not on
                    // the UI thread.
                    ThreadManager.getThreadPollProxy().execute(new Runnable() {
                        @Override
                        public void run() {//子线程执行
                            ActivityTaskManager.removeActivity("StepOneActivity");
                            ActivityTaskManager.removeActivity("StepTwoActivity");
                        }
                    });
                }
            } else {
                // Any other status shows the server's error description.
                Toast.makeText(this, model.getErrorDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        final String TAG = getLocalClassName();
        Log.e(TAG, String.valueOf(e.getMessage()));
        dismissProgressDialog();
    }

    private String getPhotoDir() {
        // Compressed photos go to a fixed subfolder of external storage.
        return createExternalDir("/TestDir/photo");
    }

    /**
     * Returns the absolute folder path, creating it if needed, or null when external storage is
     * not mounted or mkdirs fails.
     */
    private String createExternalDir(String dirName) {
        String dbDir;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Log.e("path", "SD卡不存在");
            return null;
        }
        dbDir = Environment.getExternalStorageDirectory().getAbsolutePath() + dirName;
        System.out.println("dbDir->" + dbDir);
        File destDir = new File(dbDir);
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                Log.e("path", "文件夹创建失败");
                return null;
            }
        }
        return dbDir;
    }
}
