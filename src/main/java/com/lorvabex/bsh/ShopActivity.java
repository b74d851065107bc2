/*
 * Hosts the shop screen, which has a ViewPager holding one home fragment and a tab bar whose other
 * tabs open a web shop page. On create, it binds views, sets up the pager and tab listener, and
 * starts a background auto-login through BshAuthHelper. Selecting tab 1, 2 or 3 builds a login URL
 * with a skipType of category, cart or member. It then starts BshShopActivity with that URL and
 * moves the selection back to tab 0. If no login parameters are stored yet, it logs in first and
 * retries the same tab once the login succeeds.
 */
package com.lorvabex.bsh;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.Views.MyShopTabLayout;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bsh.fragment.ShopHomeFragment;
import com.lorvabex.bshweb.BshShopActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城
 */
public class ShopActivity extends BaseFragmentActivity {

    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.tab)
    MyShopTabLayout tab;
    @BindView(R.id.tv_back)
    TextView tvBack;

    private List<Fragment> fragments;
    /**
     * The one helper is shared by the startup login and the per-tab logins; the state they share
     * is the "bsh_paras" preference.
     */
    private BshAuthHelper authHelper = new BshAuthHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        ButterKnife.bind(this);
        initViews();
        showPermissionDialog();
    }

    private void showPermissionDialog() {
        // Runs autoLogin with no callback, so the only effect is that the stored login parameters
        // are refreshed.
        authHelper.autoLogin(null);
    }

    private void initViews() {
        // The pager holds only the home fragment; the other tabs open pages outside the pager
        // instead of switching pages.
        fragments = new ArrayList<>();
        ShopHomeFragment fragment = ShopHomeFragment.newInstance();
        fragments.add(fragment);
        ShopPagerAdapter adapter = new ShopPagerAdapter(getSupportFragmentManager(), fragments);
        vpContent.setAdapter(adapter);

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab t) {
                int position = t.getPosition();
                openTab(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The position is captured by the callback, so a tab chosen before login finishes is opened
     * after the parameters arrive. If the login fails, the tab simply stays reset to 0.
     */
    private void openTab(int position) {
        // 尚无登录参数：先自动登录，成功后重新打开该页
        if (PreferenceUtils.getPrefString(ShopActivity.this, "bsh_paras", null) == null) {
            authHelper.autoLogin(new BshAuthHelper.AutoLoginCallback() {
                @Override
                public void onLoginSuccess() {
                    openTab(position);
                }
            });
            // Moving the selection back to tab 0 keeps the home tab highlighted while the login
            // runs.
            tab.getTabAt(0).select();
            return;
        }
        Intent intent = new Intent(ShopActivity.this, BshShopActivity.class);
        Map<String, Object> params = new HashMap<>(4);
        // Position 0 matches no case, so selecting the home tab, including the reset selections
        // below, opens nothing.
        switch (position) {
            case 1:
                params.put("skipType", "category");
                intent.putExtra("url", authHelper.buildUrl("https://shop.example/shop-client/#/member/ocLogin", params));
                startActivity(intent);
                tab.getTabAt(0).select();
                break;
            case 2:
                tab.getTabAt(0).select();
                params.put("skipType", "cart");
                intent.putExtra("url", authHelper.buildUrl("https://shop.example/shop-client/#/member/ocLogin", params));
                startActivity(intent);
                break;
            case 3:
                tab.getTabAt(0).select();
                params.put("skipType", "member");
                intent.putExtra("url", authHelper.buildUrl("https://shop.example/shop-client/#/member/ocLogin", params));
                startActivity(intent);
                break;
        }
    }

    /**
     * Serves fragments straight from the shared list. The count and positions follow that list,
     * which holds one entry here.
     */
    static class ShopPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public ShopPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @OnClick
    public void onClick() {
    }
}
