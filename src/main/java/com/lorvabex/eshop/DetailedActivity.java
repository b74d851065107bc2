/*
 * Shows a paged list of income details for an agent (Intent type "0") or a promoter (any other
 * type), in a ListView inside a SwipeToLoadLayout. onRefresh resets to page 1 and onLoadMore moves
 * to the next page, and both then call loadData, which posts code and currentPage to the endpoint
 * chosen by type. currentPage and loadingMore are the state these methods share: showData uses
 * loadingMore to choose between replacing and appending rows, and a failed load-more moves the
 * page back. Both swipe indicators are reset after every response.
 */
package com.lorvabex.eshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.PayMoneyAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.MoneyVo;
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
 * 收益明细页面
 */
public class DetailedActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener,OnLoadMoreListener,NetWorkListener{

    private TextView titleText,leftButton;
    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private PayMoneyAdapter adapter;
    //请求类型 0:代理商获取明细信息 其他:推广人获取明细信息
    private String type;
    /**
     * Sent as the "code" parameter with every request.
     */
    private String code;
    //空布局
    private RelativeLayout emptyLayout;
    private List<MoneyVo> moneyList = new ArrayList<>();
    /**
     * The page most recently requested, starting at 1; onLoadMore raises it before loading, and
     * onFail and onError lower it again after a failed load-more.
     */
    private int currentPage = 1;
    /**
     * True while the latest request is a load-more; it makes showData append rows and changes how
     * an empty result is reported.
     */
    private boolean loadingMore = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed);
        type=getIntent().getStringExtra("type");
        initView();
        loadData();
    }

    private void initView(){
        code=getIntent().getStringExtra("code");
        emptyLayout= (RelativeLayout) findViewById(R.id.mRelativeLayout);
        listView= (ListView) findViewById(R.id.swipe_target);
        swipeLayout= (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        titleText= (TextView) findViewById(R.id.title_text_tv);
        leftButton= (TextView) findViewById(R.id.title_left_btn);
        leftButton.setOnClickListener(this);
        // ""+type turns a missing extra into "null", which gives the promoter title; this matches
        // loadData, where "0".equals(null) also picks the promoter endpoint.
        if ("0".equals(""+type)){
            titleText.setText("代理商收入明细");
        }else {
            titleText.setText("推广人收入明细");
        }
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
        }
    }

    /**
     * 获取收益明细
     */
    private void loadData(){
        showProgressDialog();
        // Every load hides the empty view first, and onSucceed shows it again only when page 1
        // comes back empty.
        emptyLayout.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
        Map<String,String>params= OkHttpModel.getParams();
        params.put("code",""+code);
        params.put("currentPage",""+currentPage);
        if ("0".equals(type)){
            OkHttpModel.post("https://app.example/api-customer/agentSpreader/getAgentInfoDetails.do",params,Api.AgentInfoDetailId,this,this);
        }else {
            OkHttpModel.post("https://app.example/api-customer/agentSpreader/getSpreaderInfoDetails.do",params,Api.SpreaderInfoDetailsId,this,this);
        }
    }

    /**
     * 显示内容
     */
    private void showData(List<MoneyVo>moneys){
        // A refresh rebuilds moneyList and creates a new adapter. A load-more appends to moneyList
        // and notifies the existing adapter, so it depends on an earlier page having already
        // created that adapter.
        if (!loadingMore){
            moneyList.clear();
            moneyList.addAll(moneys);
            adapter=new PayMoneyAdapter(DetailedActivity.this,moneyList);
            listView.setAdapter(adapter);
        }else{
            moneyList.addAll(moneys);
            adapter.setData(moneyList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSucceed(JSONObject json, int requestCode, CommonalityModel commonm) {
        dismissProgressDialog();
        // Both request codes are parsed by getAgentInfoDetail, and only the status code "1" is
        // treated as data.
        if((requestCode==Api.AgentInfoDetailId||requestCode==Api.SpreaderInfoDetailsId)&&json!=null&&commonm!=null&&
                !Utility.isEmpty(commonm.getStatusCode())){
            if ("1".equals(commonm.getStatusCode())){
                List<MoneyVo>moneyVos= JsonParse.getAgentInfoDetail(json);
                if (moneyVos!=null&&moneyVos.size()>0){
                    showData(moneyVos);
                }else {
                    // Empty result: a refresh of page 1 swaps the list for the empty layout, while
                    // a load-more past page 1 only shows a toast. For example, a load-more asking
                    // for page 4 that returns no rows shows "无更多数据" and leaves the rows already
                    // listed.
                    if (!loadingMore&&currentPage==1){
                        emptyLayout.setVisibility(View.VISIBLE);
                        swipeLayout.setVisibility(View.GONE);
                    }
                    if (currentPage>1&&loadingMore){
                        ToastUtils.showToast(DetailedActivity.this,"无更多数据");
                    }
                }
            }
        }
        // Runs on every path through onSucceed, including a status other than "1", so both
        // indicators stop.
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        if (loadingMore){
            // Undoes onLoadMore's increment, so the next pull asks for the same page again. For
            // example, if page 3 fails, currentPage goes back to 2 and the retry asks for 3.
            currentPage--;
        }
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception error) {
        dismissProgressDialog();
        if (loadingMore){
            currentPage--;
        }
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 with loadingMore false makes showData replace the whole list.
        currentPage=1;
        loadingMore=false;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; onFail and onError undo this if the request
        // fails.
        currentPage++;
        loadingMore=true;
        loadData();
    }
}
