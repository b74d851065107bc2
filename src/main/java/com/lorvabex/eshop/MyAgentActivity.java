/*
 * Shows a paged, searchable list of agents from the server in a RecyclerView inside a
 * pull-to-refresh and load-more layout. Each refresh, search or load-more first sets currentPage
 * and isLoadingMore and then calls requestAgents. The reply comes back through onSucceed, onFail
 * or onError, which read the same two fields to decide whether to replace the list, append to it,
 * show the empty view or roll the page back. The speaderType and codeType extras from the
 * launching Intent go out with every request. onResume starts a fresh page-1 load each time the
 * screen comes to the foreground, and tapping a row opens a detail screen for that agent.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.Views.ClearEditText;
import com.lorvabex.adapter.AgentAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.AgentInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click, editor, swipe and network listener, so every callback below
 * shares the same paging fields.
 */
public class MyAgentActivity extends BaseActivity implements View.OnClickListener,TextView.OnEditorActionListener, OnLoadMoreListener, OnRefreshListener,NetWorkListener{
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private TextView titleText, titleLeftBtn, titleRightBtn;
    private AgentAdapter agentAdapter;
    /**
     * True only while the latest request came from onLoadMore. onRefresh and search reset it, and
     * the reply callbacks use it to tell an append from a reload.
     */
    private boolean isLoadingMore;
    /**
     * The one list the adapter shows. Page 1 replaces its contents and later pages are appended,
     * so item-click positions index straight into it.
     */
    private List<AgentInfo> agentList = new ArrayList<AgentInfo>();
    //当前页数
    private int currentPage = 1;
    private String speaderType;
    private String codeType;
    private ClearEditText searchEdit;
    /**
     * Set from the search box each time the search action fires, even when the box is empty, and
     * sent with every later request, refreshes included.
     */
    private String searchStr = "";
    private LinearLayout emptyLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myagent);
        initViews();
    }
    private void initViews() {
        emptyLayout= (LinearLayout) findView(R.id.mLinearLayout);
        // Both extras are read once here and reused as request parameters for every page.
        speaderType=getIntent().getStringExtra("speaderType");
        codeType=getIntent().getStringExtra("codeType");
        searchEdit = (ClearEditText) findView(R.id.mClearEditText);
        recyclerView = (RecyclerView)findView (R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout)findView(R.id.swipeToLoadLayout);
        titleText = (TextView)findView(R.id.title_text_tv);
        titleLeftBtn = (TextView)findView(R.id.title_left_btn);
        titleRightBtn= (TextView) findView(R.id.title_right_btn);
        titleLeftBtn.setOnClickListener(this);
        // The displayed title is later forwarded to the detail screen, read back from titleText in
        // showAgents.
        titleText.setText(getIntent().getStringExtra("title")+"");
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        titleRightBtn.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        // Vertical linear layout; the adapter itself is attached only when data arrives in
        // showAgents.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading page 1 here refetches the list on first show and whenever the user comes back,
        // which drops any pages appended before.
        onRefresh();
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //搜索键
        if (actionId == 3) {
            searchStr = searchEdit.getText().toString();
            // An empty query leaves the shown list alone but still consumes the action; the
            // cleared searchStr takes effect on the next refresh or load-more.
            if (!Utility.isEmpty(searchStr)) {
                currentPage = 1;
                isLoadingMore = false;
                requestAgents();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds form parameters on top of OkHttpModel.getParams() and posts them. The reply is tagged
     * with Api.AgentSpreaderId and comes back to this activity's NetWorkListener callbacks, each
     * of which dismisses the progress dialog shown here.
     */
    private void requestAgents() {
        showProgressDialog();
        Map<String, String> map = OkHttpModel.getParams();
        map.put("speaderType", speaderType + "");
        map.put("code", codeType + "");
        map.put("searchStr",searchStr+"");
        // The caller must set currentPage before this runs; it is sent as text, e.g. page 3 goes
        // out as "3".
        map.put("currentPage", currentPage + "");
        String url= "https://app.shop.example/api-customer/agentSpreader/getSpeaderIncomeDetails.do";
        OkHttpModel.post(url,map,Api.AgentSpreaderId,this,this);
    }
    @Override
    public void onRefresh() {
        currentPage = 1;
        isLoadingMore = false;
        requestAgents();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. If that request fails, onFail and onError undo
        // the step: a failed page 2 goes back to 1, so the next pull asks for page 2 again.
        currentPage++;
        isLoadingMore = true;
        requestAgents();
    }
    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel liteHttpDataResult) {
        // The list changes only when the request code matches, both objects are present and the
        // status code is exactly "1"; otherwise only the spinners below are stopped.
        if (requestCode == Api.AgentSpreaderId&&result!=null&&liteHttpDataResult!=null&&!Utility.isEmpty(liteHttpDataResult.getStatusCode())){
            if("1".equals(liteHttpDataResult.getStatusCode())) {
                List<AgentInfo> agents = JsonParse.getAgentSpreader(result);
                if (agents != null && agents.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.VISIBLE);
                    showAgents(agents);
                } else {
                    // An empty later page keeps the rows already shown and just reports that there
                    // is nothing more; currentPage stays at the page that came back empty.
                    if (currentPage > 1 && isLoadingMore) {
                        ToastUtils.showToast(this, "无更多数据");
                    }
                    // An empty first page, from a refresh or a search, swaps the list out for the
                    // empty view.
                    if (currentPage == 1 && !isLoadingMore) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        swipeLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Reached for every reply, whatever its code or status, so the dialog and both swipe
        // indicators always stop.
        dismissProgressDialog();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    public void showAgents(List<AgentInfo> agents) {
        // Page 1 builds a fresh adapter. Later pages append to the same list and reuse the
        // adapter, or build it if no page-1 reply has arrived yet.
        if (!isLoadingMore || agentAdapter == null) {
            agentList.clear();
            agentList.addAll(agents);
            agentAdapter = new AgentAdapter(this, agentList);
            recyclerView.setAdapter(agentAdapter);
        } else {
            agentList.addAll(agents);
            agentAdapter.setData(agentList);
            agentAdapter.notifyDataSetChanged();
        }
        // A new listener is set on each call, but it reads agentList at click time, so positions
        // stay valid after appends.
        agentAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MyAgentActivity.this,AgentDeilActivity.class);
                // AgentInfo is put as an Intent extra, so it has to be Serializable or Parcelable.
                intent.putExtra("AgentInfo",agentList.get(position));
                intent.putExtra("speaderType",speaderType+"");
                intent.putExtra("title",titleText.getText().toString());
                startPage(intent, MyAgentActivity.this,false);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
            case R.id.title_right_btn:
                // The search box takes the place of the title and the right button; nothing in
                // this class switches them back.
                searchEdit.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                titleRightBtn.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public void onFail() {
        // Only a load-more that had moved past page 1 is rolled back; a failed refresh or search
        // stays on page 1.
        if (isLoadingMore && currentPage > 1) {
            currentPage--;
        }
        dismissProgressDialog();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onError(Exception e) {
        // Same rollback rule as onFail, applied when the request throws.
        if (isLoadingMore && currentPage > 1) {
            currentPage--;
        }
        dismissProgressDialog();
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }
}
