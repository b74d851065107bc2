/*
 * Shows a two-page pager with tabs for purchase details and redemption details, using one fragment
 * instance per page, created up front. The starting page comes from the intent's "index" extra,
 * and the title text follows whichever tab is selected.
 */
package com.lorvabex.vip;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.eshop.R;

public class SameCityCardDetailActivity extends BaseFragmentActivity {


    @BindView(R.id.iv_home_searchIcon)
    ImageView ivHomeSearchIcon;
    @BindView(R.id.v_search_bg)
    RelativeLayout vSearchBg;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.toolbar_tab)
    TabLayout toolbarTab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.title_text_tv)
    TextView titleTextTv;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    /**
     * Created once in showPermissionDialog and returned by the adapter for pages 0 and 1.
     */
    private CardDetailFragment detailFragment;
    private CardUseFragment useFragment;
    /**
     * Read from the "index" extra, defaulting to 0; only 0 and 1 select a tab.
     */
    private int initialTab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_city);
        ButterKnife.bind(this);
        initialTab = getIntent().getIntExtra("index", 0);
        showPermissionDialog();
    }

    private void showPermissionDialog() {

        titleTextTv.setText("查看明细");
        detailFragment = CardDetailFragment.newInstance();
        useFragment = CardUseFragment.newInstance();
        // The fragments are created before the adapter is set, since getItem returns these fields
        // directly.
        CardPagerAdapter adapter = new CardPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both fragments attached.
        viewPager.setOffscreenPageLimit(1);
        toolbarTab.setupWithViewPager(viewPager);
        // Tab labels are set after setupWithViewPager, which rebuilds the tabs from the adapter,
        // and the adapter supplies no titles.
        toolbarTab.getTabAt(0).setText("购买");
        toolbarTab.getTabAt(1).setText("核销");
        // Registered before the initial select so that picking tab 1 also switches the title.
        // Selecting tab 0 while it is already selected counts as a reselect, which leaves the
        // title set above.
        toolbarTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    titleTextTv.setText("查看明细");
                } else {
                    titleTextTv.setText("酒水核销明细");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Any other index, such as 2 or -1, keeps the first tab.
        if (initialTab >= 0 && initialTab <= 1) {
            toolbarTab.getTabAt(initialTab).select();
        }

    }

    public class CardPagerAdapter extends FragmentPagerAdapter {

        public CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return detailFragment;
            } else if (position == 1) {
                return useFragment;
            }
            // Not reached while getCount returns 2.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


    @OnClick(R.id.title_left_btn)
    public void onViewClicked() {
        finish();
    }
}
