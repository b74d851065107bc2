/*
 * Screen for delivery orders built on FragmentActivity rather than BaseActivity. It binds its
 * title bar, tab strip and pager with ButterKnife, and its back button finishes without an exit
 * animation. onCreate inflates the layout, binds the views, sets the title text and then calls
 * initTabs.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.Views.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class TakeOutOrderActivity extends FragmentActivity {
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.tabList)
    TabLayout tabList;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;

    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_activity);
        // Binding must come after setContentView because the annotated ids are looked up in the
        // inflated layout; otherwise titleTextTv would be null and initTitle would fail.
        ButterKnife.bind(this);
        initTitle();
        initTabs();
    }

    private void initTitle() {
        titleTextTv.setText("配送订单");
    }

    private void initTabs() {
    }

    /**
     * Only the left title button is bound to this handler, so the switch has a single case.
     */
    @OnClick(R.id.title_left_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }
}
