/*
 * Builds a tab strip and pager of card fragments whose tabs come from the server. onCreate reads
 * the starting tab from the intent, then showPermissionDialog posts the user id and passes the
 * parsed response to showTabs. showTabs rebuilds the fragments list and the tabs from the returned
 * codes, attaches a new VipPagerAdapter that reads that same list, restores the tab labels and
 * selects the saved position. Because the adapter reads the fragments field directly, the list
 * must be filled before the adapter is attached.
 */
package com.lorvabex.vip;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.VipDynamicTabBean;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipList2Activity extends BaseFragmentActivity {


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
    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    /**
     * Recreated on each showTabs call; it pages over the outer fragments list.
     */
    VipPagerAdapter pagerAdapter;

    /**
     * Created in initData, which onCreate calls before the request, so showTabs can always clear
     * it.
     */
    private List<Fragment> fragments;

    /**
     * Tab to select once tabs exist; it comes from the "selectPosition" extra, defaults to 0 and
     * is ignored if it lies past the last tab.
     */
    private int selectPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_list);
        ButterKnife.bind(this);
        initData();
        showPermissionDialog();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts a JSON body with the stored user id. On success the whole response is parsed into
     * VipDynamicTabBean and passed to showTabs; failure and error are only logged, so no tabs
     * appear. A JSONException from put is printed and the request is still sent.
     */
    private void showPermissionDialog() {
        JSONObject param = new JSONObject();
        try {
            param.put("userId", PreferenceUtils.getPrefString(this, "id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkTools.post("https://app.shop.example/api-customer/shopZck/queryOseCardTypeList", param, Api.USER_CARD_TAB_ID, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject result, int what, CommonalityModel commonalityModel) {
                Logger.d("动态Tab：" + result);
                VipDynamicTabBean bean = new Gson().fromJson(result.toString(), VipDynamicTabBean.class);
                showTabs(bean);
            }

            @Override
            public void onFail() {
                Logger.d("动态Tab失败");
            }

            @Override
            public void onError(Exception error) {
                Logger.d("动态Tab异常：" + error.getMessage());
            }
        }, VipList2Activity.this);


    }


    /**
     * Old fragments and tabs are cleared first, so a non-200 code or an empty body leaves an empty
     * strip. Codes other than "2", "4", "7" and "8" are skipped, so there can be fewer tabs than
     * codes.
     */
    private void showTabs(VipDynamicTabBean bean) {
        fragments.clear();
        toolbarTab.removeAllTabs();
        if (bean.getCode() != Integer.parseInt("200")) {
            return;
        }
        List<String> list = bean.getBody();
        if (list == null || list.size() == 0) {
            Logger.d("没有Tab");
            return;
        }
        // A limit of one less than the code count keeps every page alive, e.g. 3 codes give a
        // limit of 2; for a single code the 0 is raised to ViewPager's minimum of 1.
        viewPager.setOffscreenPageLimit(list.size() - 1);
        for (String str : list) {
            if ("2".equals(str)) {
                toolbarTab.addTab(toolbarTab.newTab().setText("专卡"));
                fragments.add(VipSpecialFragment.newInstance("专卡"));
            } else if ("4".equals(str)) {
                toolbarTab.addTab(toolbarTab.newTab().setText("连锁卡"));
                fragments.add(VipChainFragment.newInstance("连锁卡"));
            } else if ("7".equals(str)) {
                toolbarTab.addTab(toolbarTab.newTab().setText("同城卡"));
                fragments.add(VipSameCityFragment.newInstance("同城卡"));
            } else if ("8".equals(str)) {
                toolbarTab.addTab(toolbarTab.newTab().setText("真情卡"));
                fragments.add(VipAllCreateFragment.newInstance("真情卡"));
            }
        }
        // Old listeners and the old adapter are removed before the new adapter is attached, so
        // repeated calls do not stack listeners.
        toolbarTab.clearOnTabSelectedListeners();
        viewPager.clearOnPageChangeListeners();
        viewPager.setAdapter(null);
        pagerAdapter = new VipPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, which has no page titles, so the
        // loop below sets the labels again.
        toolbarTab.setupWithViewPager(viewPager);
        //关联ViewPager后标签会重建，重新设置标题
        int tabIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            if ("2".equals(list.get(i))) {
                toolbarTab.getTabAt(tabIndex++).setText("专卡");
            } else if ("4".equals(list.get(i))) {
                toolbarTab.getTabAt(tabIndex++).setText("连锁卡");
            } else if ("7".equals(list.get(i))) {
                toolbarTab.getTabAt(tabIndex++).setText("同城卡");
            } else if ("8".equals(list.get(i))) {
                toolbarTab.getTabAt(tabIndex++).setText("真情卡");
            }
        }
        // Guards against a saved position past the last tab, such as a stored 3 when the server
        // returned only two usable codes.
        if (selectPosition < toolbarTab.getTabCount()) {
            toolbarTab.getTabAt(selectPosition).select();
        }


    }


    private void initData() {
        fragments = new ArrayList<>();
        selectPosition = getIntent().getIntExtra("selectPosition", 0);
        titleTextTv.setText("188专区");
    }


    /**
     * Only the left title button has a case, and it closes the screen; clicks on the right button
     * reach the switch but match no case.
     */
    @OnClick({R.id.title_left_btn, R.id.title_right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;

        }

    }


    /**
     * FragmentPagerAdapter over the outer fragments list, so count and items always reflect the
     * latest showTabs call.
     */
    public class VipPagerAdapter extends FragmentPagerAdapter {

        public VipPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // The fragment's hashCode serves as its id, so after showTabs swaps in new fragment
            // objects the pager gets new ids for each position instead of reusing the fragments it
            // had stored for the old ones.
            return fragments.get(position).hashCode();
        }

    }

}
