/*
 * Hosts two agent fragments in a ViewPager under a two-tab header and keeps the tab highlight in
 * step with the current page. A tab tap and a page swipe both go through selectTab, which clears
 * the search text, recolors the two tab labels and swaps which of two indicator views is visible.
 * searchEdit is public, and the right title button reveals it in place of the title.
 */
package com.lorvabex.eshop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvabex.Views.ClearEditText;
import com.lorvabex.adapter.FragmentAdapter;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.fragment.AgentFragment;
import com.lorvabex.fragment.AgentOpenFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的餐厅页面
 */
public class MyRestaurantActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Public field; selectTab clears its text on every tab change.
     */
    public ClearEditText searchEdit;
    private TextView titleText, titleLeftBtn, titleRightBtn;
    private TextView tab1Text, tab2Text,tab3Text,tab4Text;
    private ViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrestaurant);
        initViews();
        // Has to follow initViews, because it uses viewPager, which initViews looks up.
        showPermissionDialog();
    }

    private void showPermissionDialog() {
        // The order of adds fixes the page indices: AgentFragment is page 0 and AgentOpenFragment
        // page 1, matching the indices given to TabClickListener.
        fragments.add(new AgentFragment());
        fragments.add(new AgentOpenFragment());
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    private void initViews() {
        viewPager = (ViewPager) findView(R.id.mViewPager);
        titleRightBtn= (TextView) findView(R.id.title_right_btn);
        tab1Text = (TextView) findView(R.id.text_tab1);
        tab2Text = (TextView) findView(R.id.text_tab2);
        tab3Text = (TextView) findView(R.id.text_tab3);
        tab4Text = (TextView) findView(R.id.text_tab4);
        searchEdit = (ClearEditText) findView(R.id.mClearEditText);
        titleText = (TextView) findView(R.id.title_text_tv);
        titleLeftBtn = (TextView)findView(R.id.title_left_btn);
        titleLeftBtn.setOnClickListener(this);
        titleText.setText(getIntent().getStringExtra("title")+"");
        // Only tab1Text and tab2Text take taps; tab3Text and tab4Text are just shown or hidden by
        // selectTab.
        tab2Text.setOnClickListener(new TabClickListener(1));
        tab1Text.setOnClickListener(new TabClickListener(0));
        viewPager.addOnPageChangeListener(this);
        titleRightBtn.setOnClickListener(this);
    }

    @Override
    public void onPageSelected(int arg0) {
        selectTab(arg0);
        // The pager is already on this page when onPageSelected fires, so this call does not
        // change the page or fire onPageSelected again.
        viewPager.setCurrentItem(arg0);
    }

    public void selectTab(int index) {
        // Cleared on every call, including a tap on the tab that is already selected.
        searchEdit.setText("");
        // Any index other than 0 or 1 leaves the tab views as they are.
        if (index == 0) {
            tab4Text.setVisibility(View.INVISIBLE);
            tab3Text.setVisibility(View.VISIBLE);
            tab1Text.setTextColor(Color.parseColor("#FD5615"));
            tab2Text.setTextColor(Color.parseColor("#333333"));
        } else if (index == 1) {
            tab4Text.setVisibility(View.VISIBLE);
            tab3Text.setVisibility(View.INVISIBLE);
            tab2Text.setTextColor(Color.parseColor("#FD5615"));
            tab1Text.setTextColor(Color.parseColor("#333333"));

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:
                finishWithAnim();
                break;
            case R.id.title_right_btn:
                searchEdit.setVisibility(View.VISIBLE);
                titleRightBtn.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Turns a tab tap into a page change. selectTab runs directly here, and once more through
     * onPageSelected when the page actually changes.
     */
    public class TabClickListener implements View.OnClickListener {

        private int tabIndex = 0;

        public TabClickListener(int i) {
            this.tabIndex = i;
        }

        @Override
        public void onClick(View v) {
            selectTab(tabIndex);
            viewPager.setCurrentItem(tabIndex);
        }
    }
}
