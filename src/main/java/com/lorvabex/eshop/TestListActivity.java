/*
 * Shows a pull-to-refresh list of image URLs below a header view, with a pinned tab bar that
 * appears once the header has scrolled away. onCreate sets the layout, then initView fills the
 * data, attaches the header and adapter, and wires the tab clicks, swipe callbacks and scroll
 * listener. The refresh and load-more callbacks only stop both indicators, so the list never
 * changes after start-up.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.TestAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TestListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView mListView;

    private TextView text_01,text_02,text_03;
    private View view1;
    private LinearLayout mLinearLayout;

    private TestAdapter adapter;
    /**
     * The list is filled before the adapter is built on it: 5 passes of 4 adds give 20 rows.
     */
    private List<String> data=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initView();
    }

    private void initView() {
        swipeToLoadLayout= (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        text_01=getView(R.id.text_01);
        text_02=getView(R.id.text_02);
        text_03=getView(R.id.text_03);

        // SwipeToLoadLayout finds its scrolling child by the swipe_target id, so this ListView
        // must keep that id.
        mListView=(ListView) findViewById(R.id.swipe_target);
        mLinearLayout=(LinearLayout) findViewById(R.id.invis);
        for(int i=0;i<5;i++) {
            data.add("http://img01.taopic.com/151119/235099-1511191Z04495.jpg");
            data.add("http://img.taopic.com/uploads/allimg/140325/240513-1403250QF694.jpg");
            data.add("http://img.taopic.com/uploads/allimg/140313/234777-14031312463951.jpg");
            data.add("http://pic.58pic.com/58pic/15/62/18/86g58PICcqn_1024.jpg");
        }
        view1 = View.inflate(this, R.layout.text_head, null);
        // The header is added before setAdapter and takes list position 0, which shifts every data
        // row down by one.
        mListView.addHeaderView(view1);
        adapter=new TestAdapter(this,data);
        mListView.setAdapter(adapter);


        text_01.setOnClickListener(this);
        text_02.setOnClickListener(this);
        text_03.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mListView.setFocusable(false);
        text_03.setFocusable(true);

        // Show the pinned tab bar once the header has scrolled out of view
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the header as position 0, so a value of 1 or more means
                // the header is fully off screen. For example, with data row 0 (position 1) at the
                // top, the bar shows.
                if (firstVisibleItem >= 1) {
                    mLinearLayout.setVisibility(View.VISIBLE);
                }else {
                    mLinearLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        //执行上拉加载的操作
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
        //执行下拉刷新的操作
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three tabs match no case and do nothing.
        switch (v.getId()){
            case R.id.text_01:
                LogUtils.e("商品详情");
                break;
            case R.id.text_02:
                LogUtils.e("商品参数");
                break;
            case R.id.text_03:
                LogUtils.e("其他推荐");
                break;
        }
    }

    /**
     * The index given at construction picks the logged label; values outside 0 to 2 do nothing.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;
        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            switch(index){
                case 0:
                    LogUtils.e("商品详情");
                    // Position 0 is the header, so it lands flush at the top and onScroll then
                    // hides the pinned bar.
                    mListView.setSelectionFromTop(0,0);
                    break;
                case 1:
                    LogUtils.e("商品参数");
                    mListView.setSelectionFromTop(0,0);
                    break;
                case 2:
                    LogUtils.e("其他推荐");
                    mListView.setSelectionFromTop(0,0);
                    break;
            }
        }

    }
}
