/*
 * Shows a paged list of user messages with pull-to-refresh and load-more. Each gesture first sets
 * currentPage and isLoadingMore, then calls requestMessages. The network reply arrives in
 * onSucceed, onFail or onError on this same activity. A successful reply either replaces the list
 * or adds the new page to it. A failed load-more moves the page number back so the same page is
 * requested again.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.MassageAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.MassageVo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {

	/**
	 * Backing list for the adapter, holding every page loaded since the last refresh.
	 */
	private List<MassageVo> messageList = new ArrayList<>();
	private MassageAdapter adapter;
	private TextView titleText;
	private TextView titleLeftBtn;
	private SwipeToLoadLayout swipeToLoadLayout;
	private ListView listView;
     /**
      * Chooses between adding to the list and replacing it in showMessages, and stops an empty
      * load-more page from showing the empty view.
      */
     private boolean isLoadingMore;
     /**
      * Page numbers start at 1 and are sent as the "currentPage" parameter.
      */
     private int currentPage = 1;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ActivityTaskManager.putActivity("MessageActivity", this);
        initViews();
        requestMessages();
    }

    private void requestMessages() {
        showProgressDialog();
        Map<String, String> nameValuePair = OkHttpModel.getParams();
      nameValuePair.put("pagesize", "pagesize");
      nameValuePair.put("currentPage",currentPage+"");
        // This activity is passed both as context and as the listener that receives the reply, and
        // Api.MASSAGEID is the request code handed back as "what".
        OkHttpModel.post("https://app.shop.example/api-customer/findUserInformationPage.do", nameValuePair, Api.MASSAGEID, MessageActivity.this, MessageActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        emptyLayout = (LinearLayout) findView(R.id.mLinearLayout);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);

        titleText.setText("消息");
        titleLeftBtn.setOnClickListener(this);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
        }
    }

    // 加载更多
    @Override
    public void onLoadMore() {
   // The page is advanced before the request; onFail and onError move it back if the request does
   // not succeed.
   isLoadingMore = true;
   currentPage++;
   requestMessages();
    }

    // 刷新
    @Override
    public void onRefresh() {

        isLoadingMore = false;
    currentPage = 1;
    requestMessages();

    }

    @Override
    public void onSucceed(JSONObject result, int what, CommonalityModel commonality) {
 dismissProgressDialog();
 // Both spinners are stopped whichever gesture started the request.
 swipeToLoadLayout.setLoadingMore(false);
swipeToLoadLayout.setRefreshing(false);
if (result != null && commonality != null && !Utility.isEmpty(commonality.getStatusCode())) {

    List<MassageVo> massageList = JsonParse.getMassage(result);
    if (massageList != null && massageList.size() > 0) {
        showMessages(massageList);
    } else {
        // An empty reply during load-more leaves the current list as it is. On the first load or a
        // refresh, the list is hidden and the empty view is shown.
        if (!isLoadingMore) {
            // 空页
            emptyLayout.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setVisibility(View.GONE);
        }
    }
}
    }

    private void showMessages(List<MassageVo> massageList) {
        // The replace path also runs when no adapter exists yet, for example when load-more fires
        // before any page has arrived.
        if (!isLoadingMore || adapter == null) {
            messageList.clear();
            messageList.addAll(massageList);
            adapter = new MassageAdapter(MessageActivity.this, messageList);
            listView.setAdapter(adapter);
        } else {
            // Earlier items go in front of the new page so the order stays page 1 to n. For
            // example, 10 loaded items plus 10 new ones give 20, with the old 10 first.
            massageList.addAll(0, messageList);
            // keep the running list in step so the next page builds on all loaded pages
            messageList.clear();
            messageList.addAll(massageList);
            adapter.setData(massageList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onFail() {
      // Moving back keeps a retry on the same page. For example, if page 3 fails the counter
      // returns to 2, so the next load-more asks for 3 again. The check for more than 1 keeps the
      // counter from going below 1.
      if (isLoadingMore && currentPage > 1) {
          currentPage--;
      }
      dismissProgressDialog();
      swipeToLoadLayout.setLoadingMore(false);
      swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception e) {
        if (isLoadingMore && currentPage > 1) {
            currentPage--;
        }
        dismissProgressDialog();
 swipeToLoadLayout.setLoadingMore(false);
      swipeToLoadLayout.setRefreshing(false);
    }

}
