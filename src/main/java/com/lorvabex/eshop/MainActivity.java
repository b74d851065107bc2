/*
 * Runs the app's main screen: three fragment tabs, with orange marking the selected tab label and
 * grey the others. Launch intents that carry push extras are forwarded to JPushDetailActivity. The
 * middle tab never stays selected. Tapping it opens either the login flow or ShopActivity, then
 * jumps back to whichever of tab 0 or tab 2 was last recorded in tabIndex. onResume reads two
 * one-shot preference flags that can force a tab. Back needs two presses within two seconds to
 * exit the process.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorvabex.Views.UserHelper;
import com.lorvabex.base.BaseFragmentActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bsh.ShopActivity;
import com.lorvabex.fragment.NewFoodFragmentV2;
import com.lorvabex.fragment.LorvaBexMineFragmentV2;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.jpush.JPushDetailActivity;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements NetWorkListener {

    /**
     * The three arrays are parallel and indexed by tab position. The titles also serve as tab
     * tags, which onTabChanged compares against.
     */
    private Class[] tabFragmentClasses = {NewFoodFragmentV2.class,
            OnlineMartFragment.class, LorvaBexMineFragmentV2.class};
    private int[] tabIconIds = {R.drawable.lorvabex_home_tb_btn_v2, R.drawable.main_found_tb_btn_v2,
            R.drawable.lorvabex_mine_tb_btn_v2};

    private String[] tabTitles = {"首页", "商城", "我的"};

    private String title;
    private String content;
    private String extras;

    /**
     * Last real tab chosen, either 0 or 2; the int default of 0 matches the tab that initTabs
     * highlights first.
     */
    private int tabIndex;

    public FragmentTabHost tabHost;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        handleIntent(getIntent());
        initTabs();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Runs the same push-extras check for an intent delivered to the running instance.
        handleIntent(intent);
    }


    private void handleIntent(Intent intent) {
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        extras = intent.getStringExtra("extras");
        // Only a non-empty "extras" opens the detail screen; a title or content alone opens
        // nothing.
        if (!TextUtils.isEmpty(extras)) {
            Intent intent1 = new Intent(this, JPushDetailActivity.class);
            intent1.putExtra("title", title);
            intent1.putExtra("content", content);
            intent1.putExtra("extras", extras);
            startActivity(intent1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceUtils.remove(this, "isReserveSeat");
        PreferenceUtils.remove(this, "isFirst");
        restoreTabFromPrefs();
    }
  /**
   * Any non-empty value in either flag is used once and then cleared by writing "". If both flags
   * are set, tab 2 wins because its check runs second.
   */
  private void restoreTabFromPrefs() {
        if (!Utility.isEmpty(PreferenceUtils.getPrefString(this, "USE199", ""))) {
            PreferenceUtils.setPrefString(this, "USE199", "");

            showPermissionDialog();
            // The explicit recolour below also covers the case where the tab is already current,
            // since then no tab-change callback fires.
            tabHost.setCurrentTab(0);
            TextView textView1 = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textview);
            textView1.setTextColor(Color.parseColor("#fe5615"));
        }
        if (!Utility.isEmpty(PreferenceUtils.getPrefString(this, "ISNOTSHOW199", ""))) {
            PreferenceUtils.setPrefString(this, "ISNOTSHOW199", "");

            showPermissionDialog();
            tabHost.setCurrentTab(2);
            TextView textView1 = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview);
            textView1.setTextColor(Color.parseColor("#fe5615"));
        }
    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        // Setup must come before addTab; the tab fragments are placed into R.id.realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        final int tabCount = tabFragmentClasses.length;
        TabHost.TabSpec tabSpec;
        for (int i = 0; i < tabCount; i++) {
            // The title string becomes the tab's tag, which is what the change listener receives.
            tabSpec = tabHost.newTabSpec(tabTitles[i])
                    .setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabFragmentClasses[i], null);
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.color.tab_bg);
        }

        // tabIndex changes only for tabs 0 and 2, so the middle tab acts as a launcher. For
        // example, when tabIndex is 2 and the user taps the middle tab while logged out, login
        // starts and tab 2 is selected again in orange.
        TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tab) {
                try {

                    if (tab.equals(tabTitles[0])) {
                        tabIndex = 0;
                        showPermissionDialog();
                        TextView textView1 = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textview);
                        textView1.setTextColor(Color.parseColor("#fe5615"));
                    }
                    if (tab.equals(tabTitles[1])) {
                        // Logged in means the stored "session" preference is non-empty.
                        boolean isLogin = !TextUtils.isEmpty(PreferenceUtils.getPrefString(MainActivity.this, "session", ""));
                        if (!isLogin) {
                            LoginUtils.login(MainActivity.this, null);
                            if (tabIndex == 0) {
                                showPermissionDialog();
                                // Switching back from the middle tab re-enters this listener with
                                // tab 0's tag, which recolours the labels again.
                                tabHost.setCurrentTab(0);
                                TextView textView1 = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textview);
                                textView1.setTextColor(Color.parseColor("#fe5615"));
                            } else if (tabIndex == 2) {
                                showPermissionDialog();
                                tabHost.setCurrentTab(2);
                                TextView textView1 = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview);
                                textView1.setTextColor(Color.parseColor("#fe5615"));
                            }
                        } else {
                            startShopActivity();
                            if (tabIndex == 0) {
                                showPermissionDialog();
                                tabHost.setCurrentTab(0);
                                TextView textView1 = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textview);
                                textView1.setTextColor(Color.parseColor("#fe5615"));
                            } else if (tabIndex == 2) {
                                showPermissionDialog();
                                tabHost.setCurrentTab(2);
                                TextView textView1 = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview);
                                textView1.setTextColor(Color.parseColor("#fe5615"));
                            }
                        }
                    }
                    if (tab.equals(tabTitles[2])) {
                        tabIndex = 2;
                        showPermissionDialog();
                        TextView textView1 = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview);
                        textView1.setTextColor(Color.parseColor("#fe5615"));
                    }
                } catch (Exception e) {

                }
            }
        };

        // Tab 0 is current after the tabs are added. The listener is attached after this, so
        // building the tabs does not run it.
        TextView textView = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textview);
        textView.setTextColor(Color.parseColor("#fe5615"));

        tabHost.setOnTabChangedListener(listener);

        tabHost.getTabWidget().setDividerDrawable(null);

    }


    private void startShopActivity() {
        Intent intent=new Intent(MainActivity.this, ShopActivity.class);
        startActivity(intent);
    }

    // Resets every tab label to the unselected colour.
    public void showPermissionDialog() {
        // Callers then set one label orange. This relies on all three indicator views existing, so
        // it must run only after initTabs.
        TextView textView1 = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textview);
        textView1.setTextColor(Color.parseColor("#656565"));
        TextView textView2 = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.textview);
        textView2.setTextColor(Color.parseColor("#656565"));
        TextView textView3 = (TextView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textview);
        textView3.setTextColor(Color.parseColor("#656565"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the shared toast so it does not stay on screen after leaving this activity.
        ToastUtils.getToast().cancel();
        PreferenceUtils.setPrefString(MainActivity.this, "orderListResultType", "");
    }


    private View createTabView(int position) {
        // Each tab gets a fresh indicator. Its R.id.textview label is what the other methods look
        // up to change its colour.
        View view = LayoutInflater.from(this).inflate(R.layout.lorvabex_main_tab_item_view, null);
        ImageView tabImage = (ImageView) view.findViewById(R.id.imageview);
        tabImage.setImageResource(tabIconIds[position]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(tabTitles[position]);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onBackPressed() {
        exitApp();
    }

    /**
     * 退出
     */
    public void exitApp() {
        // The first press sets the shared exit flag, shows a prompt and clears the flag after 2000
        // ms. A second press while the flag is set closes the other activities, finishes this one
        // and kills the process. For example, presses at 0 s and 1.5 s exit, while a second press
        // at 2.5 s only shows the prompt again.
        handler = new Handler();
        if (!UserHelper.getIsExit()) {
            UserHelper.setIsExit(true);
            ToastUtils.showToast(this, R.string.prompt_to_exit);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    UserHelper.setIsExit(false);
                }
            }, 2000);

        } else {
            ActivityTaskManager.closeAllActivityExceptOne("MainActivity");
            UserHelper.setIsExit(false);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onSucceed(JSONObject result, int what, CommonalityModel commonality) {
        // The response is only validated here; a status code of "1" leads to no action.
        if (result != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {
            if ("1".equals(commonality.getStatusCode())) {

            }
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {

    }
}
