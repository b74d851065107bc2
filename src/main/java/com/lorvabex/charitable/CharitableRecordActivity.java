/*
 * Shows a paged list of donation records for one item, whose id arrives in the launching intent
 * under "itemId". onCreate wires the views and asks for the first page. Swipe-down refresh resets
 * the page to 1 and empties the adapter, and swipe-up load-more moves to the next page; both go
 * through loadRecords. That call posts the page and item id, and the answer comes back through the
 * NetWorkListener callbacks. onSucceed stops the dialog and both swipe indicators, then appends
 * the parsed rows when the status code is "200" and otherwise toasts the server's error text.
 */
package com.lorvabex.charitable;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorvabex.adapter.CharitableRecordAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.RecordVo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.SpaceItemDecoration;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CharitableRecordActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private CharitableRecordAdapter adapter;
    private TextView titleText, titleLeftBtn;
    private String itemId;
    /**
     * Each opening of this activity starts at 1. Only the refresh path sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Receives each parsed page in onSucceed before it is handed to the adapter.
     */
    private List<RecordVo> records;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charitable_record);

        initViews();

        loadRecords();

    }


    private void initViews() {

        itemId = getIntent().getStringExtra("itemId");

        recyclerView = (RecyclerView) this.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) this.findViewById(R.id.swipeToLoadLayout);

        titleText = (TextView) this.findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) this.findViewById(R.id.title_left_btn);

        titleText.setText("捐款记录");
        titleLeftBtn.setOnClickListener(this);

        // SwipeToLoadLayout has its own listener interfaces, so these bridges forward to this
        // activity's onRefresh and onLoadMore. Null is passed because neither method reads its
        // layout argument.
        swipeToLoadLayout.setOnRefreshListener(new com.aspsine.swipetoloadlayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CharitableRecordActivity.this.onRefresh(null);
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new com.aspsine.swipetoloadlayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                CharitableRecordActivity.this.onLoadMore(null);
            }
        });

        records = new ArrayList<>();
        adapter = new CharitableRecordAdapter(records);
        // Vertical, non-reversed list: the first page loaded sits at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 10));
        adapter.bindToRecyclerView(recyclerView);

    }


    private void loadRecords() {

        showProgressDialog();

        try {

            JSONObject params = NetworkTools.getParams();
            // "current" carries pageIndex, so the page asked for is whatever refresh or load-more
            // last set it to.
            params.put("current", pageIndex);
            params.put("itemId", itemId);
            params.put("offset", 20);

            // The Api.CHARITABLE_RECORD_ID tag comes back as onSucceed's type, which is how that
            // method knows this response holds records.
            NetworkTools.post("https://app.charity-shop.example/charity/itemHelp/donationItemLogs", params, Api.CHARITABLE_RECORD_ID, this, this);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    // 加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // Advances before loading: after page 1, a pull-up makes pageIndex 2 and requests page 2,
        // whose rows onSucceed appends below page 1.
        pageIndex++;

        loadRecords();

    }

    // 刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Both steps must come before the load: onSucceed only appends, so without the reset and
        // clear, a fresh page 1 would land after the old rows.
        pageIndex=1;
        adapter.setNewData(null);
        loadRecords();

    }

    @Override
    public void onSucceed(JSONObject object, int type, CommonalityModel model) {


        dismissProgressDialog();
        // Both indicators are cleared whichever gesture started the request, and before the status
        // check, so they stop even on a non-200 reply.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);

        // A missing object, missing model or empty status code leaves the list unchanged and shows
        // nothing.
        if (object != null && model != null && !Utility.isEmpty(model.getStatusCode())) {

            if ("200".equals(model.getStatusCode())) {

                if (type == Api.CHARITABLE_RECORD_ID) {

                    this.records = JsonParse.getDataList(object);
                    // Appends rather than replaces; refresh relies on having emptied the adapter
                    // first.
                    adapter.addData(records);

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

        dismissProgressDialog();

    }

    @Override
    public void onClick(View view) {

        // Only the title bar's back button is handled, and it closes this screen.
        switch (view.getId()) {
            case R.id.title_left_btn:

                finish();

                break;
        }
    }
}
