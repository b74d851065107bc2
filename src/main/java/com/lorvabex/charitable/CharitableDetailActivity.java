/*
 * Shows one charity item: a header with its photo, amounts, progress and story blocks, a paged
 * list of payers below it, and a bottom bar whose buttons depend on the item's status. Every
 * onResume resets paging and sends two requests: the detail and page one of the payers. All
 * responses come back to onSucceed, which dispatches on the Api method id to bindDetail, to
 * appending a page to the adapter, or to bumping the local forwarding count. The parsed detail
 * field is shared state: until it is set only the back button works, and the donation, share and
 * status code all read it. Sharing goes through a popup, reports the forward to the server, then
 * builds a WeChat webpage message on a pool thread, using the thumbnail that bindDetail loaded.
 */
package com.lorvabex.charitable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvabex.Views.RewritePopwindow;
import com.lorvabex.adapter.CharitableAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CharitableDetail;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.Mulit;
import com.lorvabex.bean.PaiedBean;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.wxapi.WxConfig;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.DensityUtil;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.ThreadManager;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:公益基金详情页
 */
public class CharitableDetailActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    TextView titleText, titleLeftButton;
    RecyclerView recyclerView;
    TextView reviewingText, shareText, reviewFailText, reviewFailRewardText, progressText, recordText, donationText;
    LinearLayout payLayout, appliedLayout;
    private CharitableAdapter adapter;

    private List<PaiedBean> paidList;
    private LinearLayoutManager layoutManager;
    /**
     * Static, so the page counter is one value for the whole class and carries over between
     * instances; onResume and onRefresh set it back to 1, and onLoadMore moves it forward before
     * its request is sent.
     */
    static int pageIndex = 1;
    SwipeToLoadLayout swipeLayout;
    TextView shareNumText;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_notStartTarget)
    TextView tvNotStartTarget;
    @BindView(R.id.ll_notStart)
    LinearLayout llNotStart;
    @BindView(R.id.tv_currentMoney)
    TextView tvCurrentMoney;
    @BindView(R.id.tv_payTimes)
    TextView tvPayTimes;
    @BindView(R.id.tv_shareTimes)
    TextView tvShareTimes;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_startTarget)
    TextView tvStartTarget;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.ll_started)
    LinearLayout llStarted;
    @BindView(R.id.ll_story)
    LinearLayout llStory;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_beneficiary)
    TextView tvBeneficiary;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.tv_plan)
    TextView tvPlan;
    @BindView(R.id.tv_lastMoneyWay)
    TextView tvLastMoneyWay;
    @BindView(R.id.tv_joinTitle)
    TextView tvJoinTitle;
    RelativeLayout shareLayout, bottomLayout;
    Intent intent;
    private String itemId;
    /**
     * Thumbnail that bindDetail loads asynchronously; it stays null until Glide delivers it and is
     * reset to null when loading fails, so the donation screen and the share message may get a
     * null bitmap.
     */
    private Bitmap thumbBitmap;

    private IWXAPI wxApi;
    /**
     * Parsed detail response; the donation, share, status and forward-count paths all dereference
     * it.
     */
    CharitableDetail detail;
    /**
     * Recreated on each share tap; onPause and onDestroy dismiss it and drop the reference when it
     * is showing.
     */
    private RewritePopwindow sharePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charitable_detail);
        ActivityTaskManager.putActivity("CharitableDetailActivity", this);
        initViews();
    }

    /**
     * Called once from onCreate; onResume, which follows, relies on adapter and swipeLayout having
     * been set here.
     */
    private void initViews() {
        // The API handle has to be created and registered with the app id before shareToWeixin can
        // send requests through it.
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        wxApi.registerApp(WxConfig.appId);
        // The item id from the launching intent keys every request and is forwarded to the
        // donation, record and progress screens; a missing extra leaves it null.
        itemId = getIntent().getStringExtra("id");
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftButton = (TextView) findViewById(R.id.title_left_btn);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        reviewingText = (TextView) findViewById(R.id.tv_reviewIng);
        shareText = (TextView) findViewById(R.id.tv_share);
        reviewFailText = (TextView) findViewById(R.id.tv_reviewFail);
        reviewFailRewardText = (TextView) findViewById(R.id.tv_reviewFailReward);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        appliedLayout = (LinearLayout) findViewById(R.id.ll_applyed);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_buttom);
        progressText = (TextView) findViewById(R.id.tv_jinzhan);
        shareNumText = (TextView) findViewById(R.id.tv_shareNum);
        recordText = (TextView) findViewById(R.id.tv_jilu);
        donationText = (TextView) findViewById(R.id.tv_Donation);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        // The activity itself handles both pull gestures, and both end in loadPaidPeople.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setRefreshEnabled(true);
        titleLeftButton.setOnClickListener(this);
        reviewingText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        reviewFailText.setOnClickListener(this);
        reviewFailRewardText.setOnClickListener(this);
        donationText.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        progressText.setOnClickListener(this);
        recordText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        titleText.setText("扶贫公益");
        paidList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CharitableAdapter(paidList);
        adapter.bindToRecyclerView(recyclerView);
        // The header's widgets are bound before the header is added, so bindDetail can fill them
        // once the detail arrives.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_charitable_detail_header, null,
                false);
        ButterKnife.bind(this, view);//绑定
        adapter.addHeaderView(view);


    }

    @Override
    public void onClick(View v) {
        // Every button except back is ignored until the detail response has been parsed into
        // detail.
        if (detail == null && v.getId() != R.id.title_left_btn) return;
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_Donation:

                // Drops the tap when NoFastClickUtils.isFastClick() returns true; the record and
                // progress cases use the same guard, the share case does not.
                if (NoFastClickUtils.isFastClick())  return;
                intent = new Intent(CharitableDetailActivity.this, DonationPayActivity.class);
                intent.putExtra("itemId", itemId);
                // thumbBitmap may still be null here if Glide has not delivered it yet or has
                // failed.
                intent.putExtra("bitMap", thumbBitmap);
                intent.putExtra("title", detail.getTitle());
                intent.putExtra("desc", detail.getHelpIns());
                // The share URL is built exactly as in shareToWeixin, so the two must change
                // together.
                intent.putExtra("webUrl", detail.getWeixinShare() + "?publicId=" + detail.getId());
                startActivity(intent);
                break;
            case R.id.tv_jilu:

                if (NoFastClickUtils.isFastClick())  return;
                intent = new Intent(CharitableDetailActivity.this, CharitableRecordActivity.class);
                intent.putExtra("itemId", itemId);
                startActivity(intent);
                break;
            case R.id.tv_jinzhan:

                if (NoFastClickUtils.isFastClick())  return;

                intent = new Intent(CharitableDetailActivity.this, ProjectProgressActivity.class);
                intent.putExtra("itemId", itemId);
                startActivity(intent);
                break;
            // Each tap builds a new popup whose listener maps R.id.pengyouquan to type 1 and
            // R.id.weixinghaoyou to type 0; any other id does nothing.
            case R.id.rl_share:
                sharePopup = new RewritePopwindow(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.pengyouquan:
                                shareToWeixin(1);
                                break;
                            case R.id.weixinghaoyou:
                                shareToWeixin(0);
                                break;
                        }
                    }
                });
                // Anchored under tvTitle, which sits in the list header.
                sharePopup.showAsDropDown(tvTitle);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A shown popup is dismissed when the screen pauses, and the reference is dropped so the
        // next tap builds a fresh one.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return, for example from the donation screen, so the
        // counts and the payer list are fetched again; the list is emptied first because onSucceed
        // appends each page with addData.
        pageIndex = 1;
        adapter.setNewData(null);
        loadDetail();
        loadPaidPeople();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    @Override
    public void onLoadMore() {
        // Advanced before sending: with page 1 shown, a pull-up requests current=2, and the result
        // is appended after page 1.
        pageIndex++;
        loadPaidPeople();
    }

    @Override
    public void onRefresh() {
        // A pull-down reloads only the payer list; the header keeps the last bound detail.
        pageIndex = 1;
        adapter.setNewData(null);
        loadPaidPeople();
    }

    private void loadDetail() {
        // The dialog is dismissed in onSucceed, onFail or onError, whichever of them answers.
        showProgressDialog();
        Map<String, String> params = new HashMap<>(1);
        params.put("id", itemId);
        // The Api id tags the request so onSucceed can tell this response apart from the list and
        // forward-count responses.
        NetworkTools.get("https://app.charity.example/charity/itemprofile/charityItemById", params, Api.GET_CHARITABLE_INFO_ID, this, this);
    }

    private void loadPaidPeople() {
        showProgressDialog();

        try {
            // Base params from NetworkTools.getParams() are extended with the page number, the
            // item id and a fixed offset of 20.
            JSONObject params = NetworkTools.getParams();
            params.put("current", pageIndex);
            params.put("itemId", itemId);
            params.put("offset", 20);
            NetworkTools.post("https://app.charity.example/charity/itemprofile/itemPeoplePage", params, Api.CHARITABLE_INFO_LIST_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server the item was forwarded; a 200 reply bumps the local count instead of
     * reloading the detail.
     */
    private void reportForwarding() {
        showProgressDialog();
        try {
            JSONObject params = NetworkTools.getParams();
            params.put("id", itemId);
            NetworkTools.post("https://app.charity.example/charity/itemprofile/updItemForwardingNum", params, Api.CHARITABLE_ADD_SHARE_TIMES_ID, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(JSONObject jsonObject, int method, CommonalityModel commonalityModel) {
        // Indicators are cleared before any check, so ignored or rejected responses still end the
        // spinner and both pull gestures.
        dismissProgressDialog();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        // A null body, a null model or an empty status code is dropped without any message.
        if (jsonObject == null || commonalityModel == null || Utility.isEmpty(commonalityModel.getStatusCode())) {
            return;
        }
        // The status code is compared as the string "200"; any other code shows the server's
        // errorDesc as a toast.
        if ("200".equals(commonalityModel.getStatusCode())) {
            switch (method) {
                case Api.GET_CHARITABLE_INFO_ID:
                    // optString gives "" when body is missing, Gson turns that into null, and
                    // bindDetail then returns at once, leaving detail null.
                    detail = new Gson().fromJson(jsonObject.optString("body"), CharitableDetail.class);
                    bindDetail(detail);
                    break;
                case Api.CHARITABLE_INFO_LIST_ID:
                    // Each page replaces the paidList field, and adapter.addData receives only
                    // that new page.
                    paidList = JsonParse.getPaiedList(jsonObject);
                    adapter.addData(paidList);
                    break;
                case Api.CHARITABLE_ADD_SHARE_TIMES_ID:
                    // Mirrors the server's increment locally: a count of 7 becomes 8 in both the
                    // bottom share label and the header's share counter.
                    detail.setForwardingNum(detail.getForwardingNum() + 1);
                    shareNumText.setText("转发" + detail.getForwardingNum());
                    tvShareTimes.setText(String.valueOf(detail.getForwardingNum()));
                    break;
            }
        } else {
            ToastUtils.showToast(this, commonalityModel.getErrorDesc());
        }
    }

    @Override
    public void onFail() {
        // Failures only stop the indicators; no toast is shown.
        dismissProgressDialog();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);

    }

    /**
     * Fills the header from the parsed detail and rebuilds the story section; it runs after each
     * successful detail response, so it overwrites or clears everything it sets.
     */
    private void bindDetail(CharitableDetail detail) {
        if (detail == null) return;
        // The bottom bar is set from isOnline and itemStatus before the header is filled.
        updateStatusViews(detail.getIsOnline(), detail.getItemStatus());

        // The thumbnail is loaded from the photo URL plus a fixed query string, separately from
        // the full photo that ImageUtils puts into ivImage below.
        String url = detail.getItemPhoto() + "?t=0.16218856096019185&x-oss-process=image/resize,m_fixed,w_150";
        // Asynchronous: thumbBitmap is set later in Glide's callback, so a share or donation
        // tapped right after the detail arrives may still see the earlier value or null.
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                thumbBitmap = resource;
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                thumbBitmap = null;
            }
        });
        // Statuses 2 and 3 show only the target amount; every other status shows the current
        // money, the payer and share counts and the progress bar.
        if (detail.getItemStatus() == 2 || detail.getItemStatus() == 3) {
            llStarted.setVisibility(View.GONE);
            llNotStart.setVisibility(View.VISIBLE);
        } else {
            llStarted.setVisibility(View.VISIBLE);
            llNotStart.setVisibility(View.GONE);
        }
        ImageUtils.setImageUrl(detail.getItemPhoto(), ivImage, R.drawable.ic_default_photo);
        tvTitle.setText(detail.getTitle());
        tvDesc.setText(detail.getHelpIns());
        tvTime.setText(detail.getCreateTime() + " 至 " + detail.getEndTime());
        tvBeneficiary.setText(detail.getTargetGroup());
        tvUse.setText(detail.getItemUsage());
        tvPlan.setText(detail.getPlan());
        tvLastMoneyWay.setText(detail.getResidueIns());
        tvNotStartTarget.setText(detail.getMoney() + "元");
        // The participant line is hidden when countCharity is 0 or below.
        if (detail.getCountCharity() > 0) {
            tvJoinTitle.setVisibility(View.VISIBLE);
            tvJoinTitle.setText(detail.getCountCharity() + "位爱心人士参与募捐");
        } else {
            tvJoinTitle.setVisibility(View.GONE);
        }
        shareNumText.setText("转发" + detail.getForwardingNum());
        tvShareTimes.setText(String.valueOf(detail.getForwardingNum()));
        tvCurrentMoney.setText(String.valueOf(detail.getBeingMoney()));
        tvPayTimes.setText(String.valueOf(detail.getCharityNum()));
        tvStartTarget.setText("目标金额: " + detail.getMoney() + "（元）");
        // Both amounts are strings parsed here: beingMoney "250" and money "1000" give 25.0, shown
        // as the doubleToString text plus "%", and 25 on the bar; 33.7 would set 33, because
        // intValue truncates. A non-numeric or null amount throws from parseDouble, and money "0"
        // yields Infinity, or NaN when beingMoney is also 0.
        Double progress = Double.parseDouble(detail.getBeingMoney()) / Double.parseDouble(detail.getMoney()) * 100;
        tvProgress.setText(DensityUtil.doubleToString(progress) + "%");
        progressBar.setProgress(progress.intValue());
        // Cleared first because bindDetail runs after every onResume; without this, story blocks
        // would pile up.
        llStory.removeAllViews();
        Gson gson = new Gson();
        // The story is a JSON array string with escaping backslashes, and every backslash is
        // stripped before parsing, so [{\"story\":\"a\"}] becomes [{"story":"a"}]; Gson returns
        // null for an empty string, and the check below skips that case.
        List<Mulit> story = gson.fromJson(detail.getStory().replaceAll("\\\\", ""), new TypeToken<List<Mulit>>() {
        }.getType());
        if (story != null) {
            for (final Mulit mulit : story) {
                // A null entry returns from bindDetail, so the entries after it are not rendered.
                if (mulit == null) return;
                // Each entry may add an image and then a text block, in that order; an entry with
                // both fields empty adds nothing.
                if (!android.text.TextUtils.isEmpty(mulit.getImage())) {
                    final LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    final ImageView imageView = new ImageView(this);
                    if (TextUtils.isEmpty(mulit.getImageWid()) || TextUtils.isEmpty(mulit.getImageHeight())) {
                        // Size unknown: load the bitmap first and scale the view to its aspect ratio
                        Glide.with(this).load(mulit.getImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The view is already in llStory with wrap_content params, and
                                // this callback resizes it once the bitmap arrives: if
                                // getScreenWidth returns 1080 and the bitmap is 800x600, the view
                                // becomes 1030 wide and 1030*600/800 = 772 high with integer
                                // division.
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                LayoutParams.setMargins(0, 0, 0, 0);
                                LayoutParams.width = getScreenWidth(CharitableDetailActivity.this) - 50;
                                LayoutParams.height = (getScreenWidth(CharitableDetailActivity.this) - 50) * height / width;
                                imageView.setLayoutParams(LayoutParams);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                ImageUtils.CreateImageRound(mulit.getImage(), imageView);
                            }
                        });
                    } else {
                        LayoutParams.setMargins(0, 0, 0, 0);
                        LayoutParams.width = getScreenWidth(this) - 50;
                        // Known sizes are parsed as doubles: imageWid "800", imageHeight "600" and
                        // a width of 1030 give (int) 772.5 = 772; a non-numeric size throws
                        // NumberFormatException.
                        LayoutParams.height = (int) ((getScreenWidth(this) - 50) * Double.valueOf(mulit.getImageHeight()) / Double.valueOf(mulit.getImageWid()));
                        imageView.setLayoutParams(LayoutParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageUtils.CreateImageRound(mulit.getImage(), imageView);
                    }
                    // Added in both branches before any image load finishes, which keeps the
                    // entries in story order.
                    llStory.addView(imageView);
                }
                if (!android.text.TextUtils.isEmpty(mulit.getStory())) {
                    // Text blocks span the full width, with the bg_corner_white background, 30px
                    // padding and 14sp grey text.
                    LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView textView = new TextView(this);
                    LayoutParams.setMargins(0, 0, 0, 0);
                    textView.setBackgroundResource(R.drawable.bg_corner_white);
                    textView.setLayoutParams(LayoutParams);
                    textView.setTextSize(14);
                    // Each line's spacing is twice its height plus 15px.
                    textView.setLineSpacing(15, 2);
                    textView.setPadding(30, 30, 30, 30);
                    textView.setTextColor(Color.parseColor("#666666"));
                    textView.setText(mulit.getStory());
                    llStory.addView(textView);
                }
            }
        }
    }

    /**
     * Shows exactly one bottom control per itemStatus: 2 reviewingText, 3 reviewFailText, 4 the
     * pay layout, 5 reviewFailRewardText, 71 the applied layout; any other status hides the whole
     * bottom bar. isOnline matters only for status 4.
     */
    private void updateStatusViews(int isOnline, int itemStatus) {
        // Made visible first because the default case hides it, and an earlier call may have left
        // it hidden.
        bottomLayout.setVisibility(View.VISIBLE);
        switch (itemStatus) {
            case 2:
                reviewingText.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.GONE);
                reviewFailText.setVisibility(View.GONE);
                reviewFailRewardText.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                appliedLayout.setVisibility(View.GONE);
                break;
            case 3:
                reviewFailText.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.GONE);
                reviewFailRewardText.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                appliedLayout.setVisibility(View.GONE);
                reviewingText.setVisibility(View.GONE);
                break;
            case 4:
                payLayout.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.GONE);
                reviewFailRewardText.setVisibility(View.GONE);
                reviewFailText.setVisibility(View.GONE);
                appliedLayout.setVisibility(View.GONE);
                reviewingText.setVisibility(View.GONE);
                // With isOnline 0 the share text replaces the pay layout: status 4 with isOnline 1
                // shows pay, and with isOnline 0 it shows share.
                if (isOnline == 0) {
                    shareText.setVisibility(View.VISIBLE);
                    reviewingText.setVisibility(View.GONE);
                    reviewFailText.setVisibility(View.GONE);
                    reviewFailRewardText.setVisibility(View.GONE);
                    payLayout.setVisibility(View.GONE);
                    appliedLayout.setVisibility(View.GONE);
                }
                break;
            case 5:
                reviewFailRewardText.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.GONE);
                reviewFailText.setVisibility(View.GONE);
                appliedLayout.setVisibility(View.GONE);
                reviewingText.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                break;
            case 71:
                appliedLayout.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.GONE);
                reviewFailText.setVisibility(View.GONE);
                reviewingText.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                reviewFailRewardText.setVisibility(View.GONE);
                break;
            default:
                bottomLayout.setVisibility(View.GONE);
                reviewFailRewardText.setVisibility(View.GONE);
                shareText.setVisibility(View.GONE);
                reviewFailText.setVisibility(View.GONE);
                appliedLayout.setVisibility(View.GONE);
                reviewingText.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from the popup's listener, so sharePopup is set when it is dismissed here.
     */
    private void shareToWeixin(final int type) {
        sharePopup.dismiss();
        // The forward is reported as soon as a target is picked, before the message reaches the
        // WeChat API, and whether or not the user completes the share.
        reportForwarding();
        // The message is built and sent on a ThreadManager pool thread, reading detail and
        // thumbBitmap at that moment.
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {

                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = detail.getWeixinShare() + "?publicId=" + detail.getId();
                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = detail.getTitle();
                msg.description = detail.getHelpIns();
                msg.setThumbImage(thumbBitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The tag is "webpage" followed by the current millisecond count, which keeps the
                // tags of separate shares apart.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // Type 0 sends to a chat session and type 1 to the timeline; any other value
                // leaves the request's default scene.
                if (type == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (type == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                wxApi.sendReq(req);
            }
        });
    }

    /**
     * A null type yields only the millisecond count.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
