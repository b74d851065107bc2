/*
 * Lets the user pick a delivery address from a list of places or from search results. Either list
 * returns the chosen place's location text and latitude and longitude (as strings) to the caller
 * with RESULT_OK and closes. Both lists start from the same empty poiList. Clearing the search box
 * hides the search results and resets them to that list. The back button closes the screen without
 * setting a result.
 */
package com.lorvabex.eshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.adapter.POIListAdapter;
import com.lorvabex.adapter.POISearchListAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.POIBean;

import java.util.ArrayList;
import java.util.List;

public class LocationPoiActivity extends BaseActivity {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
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
    private POIListAdapter poiAdapter;
    private POISearchListAdapter poiSearchAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_poi);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        titleTextTv.setText("选择收货地址");
        List<POIBean> poiList = new ArrayList<>();
        poiAdapter = new POIListAdapter(poiList);
        poiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped row as selected before the result is returned.
                poiAdapter.setSelectedPosition(position);
                POIBean poiBean = (POIBean) adapter.getData().get(position);
                Intent it = new Intent();
                it.putExtra("location", poiBean.getLocation());
                // Coordinates are concatenated with "" so the caller must read them with
                // getStringExtra, not as doubles.
                it.putExtra("lat", poiBean.getLatitude() + "");
                it.putExtra("lng", poiBean.getLongitude() + "");
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        });


        rvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvContent.setAdapter(poiAdapter);

        poiSearchAdapter = new POISearchListAdapter(poiList);
        poiSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                POIBean poiBean = (POIBean) adapter.getData().get(position);
                Intent it = new Intent();
                it.putExtra("location", poiBean.getLocation());
                it.putExtra("lat", poiBean.getLatitude() + "");
                it.putExtra("lng", poiBean.getLongitude() + "");
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        });
        rvSearch.setAdapter(poiSearchAdapter);

        rvSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSearch.setAdapter(poiSearchAdapter);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reacts only when the text becomes empty; typing non-empty text changes nothing
                // here.
                if (TextUtils.isEmpty(s)) {
                    rvSearch.setVisibility(View.GONE);
                    poiSearchAdapter.setNewData(poiList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.title_left_btn})
    public void onViewClicked() {
        finish();
    }
}
