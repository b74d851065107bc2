/*
 * Shows in-progress charity projects in a two-column grid under a header. The header holds a
 * scrolling marquee of activity text and two entries that open other screens. Every onResume sends
 * two requests: a POST for the marquee lines and a GET for the project list. onSucceed tells the
 * replies apart by their type id: marquee lines get a new MarqueeAdapter and restart the marquee,
 * while projects replace the grid's data wholesale. Tapping a project opens
 * CharitableDetailActivity with its id. The title button closes the screen, and tv_opt opens
 * StepOneActivity.
 */
package com.lorvabex.charitable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.adapter.CharitableStartAdapter;
import com.lorvabex.adapter.MarqueeAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.base.BaseApplication;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.StartVo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.GrideDecoration;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.xj.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始慈善
 */
public class CharitableStartActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {

    /**
     * Reused for each project click; it only carries the id to the detail screen.
     */
    Intent intent;

    private MarqueeAdapter marqueeAdapter;
    private RelativeLayout startListLayout;
    private LinearLayout lovelyLayout;

    private TextView titleText, titleLeftBtn, optBtn;
    private MarqueeView marqueeView;

    /**
     * Private static and never changed in this class, so the marquee request always sends page 1.
     */
    private static int pageIndex = 1;

    private RecyclerView recyclerView;
    private CharitableStartAdapter adapter;
    List<StartVo> startList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chartiable_start);

        initViews();

    }

    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.rl_view);
         titleText = (TextView) findViewById(R.id.title_text_tv);
         titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
         optBtn = (TextView) findViewById(R.id.tv_opt);

        titleText.setText("进行中的项目");
        titleLeftBtn.setOnClickListener(this);
        optBtn.setOnClickListener(this);

        startList = new ArrayList<>();

        // Two spans, vertical scrolling: projects fill rows of two.
        GridLayoutManager layoutManager = new GridLayoutManager(BaseApplication.getAppContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //设置头尾不显示分隔线
        GrideDecoration grideDecoration = new GrideDecoration.Builder(this)
                .setColorResource(R.color.colorWrite)
                .setHorizontalSpan(com.chad.library.R.dimen.dp_4)
                .setVerticalSpan(com.chad.library.R.dimen.dp_4)
                .setShowLastLine(false)
                .build();
        recyclerView.addItemDecoration(grideDecoration);

        adapter = new CharitableStartAdapter(startList);
        adapter.bindToRecyclerView(recyclerView);
        // The empty layout appears when the project list is empty. setHeaderAndEmpty(true) keeps
        // the header, with its marquee and links, visible alongside it.
        adapter.setEmptyView(R.layout.empty_view3);
        adapter.setHeaderAndEmpty(true);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Looks the item up through the field rather than the listener argument; both
                // refer to the same adapter.
                StartVo vo = CharitableStartActivity.this.adapter.getItem(position);

                intent = new Intent(CharitableStartActivity.this, CharitableDetailActivity.class);
                intent.putExtra("id", vo.getId());
                startActivity(intent);

            }
        });

        // Inflated without a parent because addHeaderView below attaches it as the adapter's
        // header row.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_charitable_start_header, null, false);
        marqueeView = (MarqueeView) headerView.findViewById(R.id.mv_multi_text);
        lovelyLayout = (LinearLayout) headerView.findViewById(R.id.ll_lovely);
        startListLayout = (RelativeLayout) headerView.findViewById(R.id.rl_startList);

        lovelyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CharitableStartActivity.this, LovelyTrendActivity.class));
            }
        });

        startListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CharitableStartActivity.this, CharitableStartListActivity.class));
            }
        });

        // Added after binding, so the header becomes the first row above the project grid.
        adapter.addHeaderView(headerView);




    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.tv_opt:
                startActivity(new Intent(CharitableStartActivity.this, StepOneActivity.class));
                break;
        }

    }


    /**
     * Loading here rather than in onCreate refreshes both the marquee and the projects each time
     * the user comes back from a detail or creation screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadTrends();
        loadInProgress();
    }

    private void loadTrends() {

        showProgressDialog();
        try {

            JSONObject params = NetworkTools.getParams();
            params.put("current", pageIndex);
            params.put("offset", 20);

            NetworkTools.post("https://app.charity-shop.example/charity/itemprofile/itemDynamic", params, Api.GET_CHARITABLE_TREND_ID, this, this);

        } catch (JSONException e) {
            // The dialog is closed here because no request went out, so no callback will close it.
            dismissProgressDialog();
            Log.e("CharitableCreate", e.getMessage());
        }

    }

    private void loadInProgress() {

        showProgressDialog();
        // The project list takes no parameters, hence the empty map.
        NetworkTools.get("https://app.charity-shop.example/charity/itemprofile/itemInProgress", new HashMap(), Api.CHARITABLE_TO_START_ID, this, this);

    }


    @Override
    public void onSucceed(JSONObject object, int type, CommonalityModel model) {

        dismissProgressDialog();
        if (object != null && model != null && !Utility.isEmpty(model.getStatusCode())) {

            if ("200".equals(model.getStatusCode())) {

                switch (type) {
                    case Api.GET_CHARITABLE_TREND_ID:

                        final List<String> trendList;
                        trendList = JsonParse.getTrendList(object);
                        // A new adapter is built on each reply, so the marquee shows only the
                        // latest lines; start() sets it scrolling.
                        this.marqueeAdapter = new MarqueeAdapter(this, trendList);
                        marqueeView.setAdapter(marqueeAdapter);
                        marqueeView.start();


                        break;
                    case Api.CHARITABLE_TO_START_ID:

                        List<StartVo> startVos = JsonParse.getStartList(object);
                        // Replaces rather than appends: this screen has no paging, and each resume
                        // shows the full current list.
                        adapter.setNewData(startVos);

                        break;
                }


            } else {
                ToastUtils.showToast(this, model.getErrorDesc());
            }

        }

    }

    @Override
    public void onFail() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Exception e) {
        // String.valueOf turns a null message into "null", since Log.e rejects a null message.
        Log.e(getLocalClassName(), String.valueOf(e.getMessage()));
        dismissProgressDialog();
    }
}
