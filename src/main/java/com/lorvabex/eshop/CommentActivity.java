/*
 * Shows a shop's reviews as a row of tag filters above a paged list that supports pull-to-refresh
 * and load-more. Every fetch goes through loadComments, which posts shopId, currentPage, a page
 * size of 10 and the selected tag id. The reply arrives in onSucceed, which parses it into
 * shopComment and hands it to renderComments. renderComments builds the tag row once, then
 * replaces or appends the list through showCommentList depending on isLoadingMore. The tag click
 * handler, onRefresh and onLoadMore each set currentPage and isLoadingMore before calling
 * loadComments, and onFail and onError undo a load-more page increment.
 */
package com.lorvabex.eshop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.lorvabex.Views.DynamicTagFlowLayout;
import com.lorvabex.adapter.CommentAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommentBarrageInfo;
import com.lorvabex.bean.CommentTAGInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.ShopComment;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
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
 * 全部评论界面
 */

public class CommentActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    /**
     * shopId is read from the launching Intent in initViews. commentTagId starts empty, which
     * sends no tag filter, and is replaced by the id of whichever tag is tapped.
     */
    private String shopId, commentTagId = "";
    private ShopComment shopComment;//商家评论实体类
    /**
     * One-based page index sent with each request; onLoadMore raises it before the request and the
     * failure callbacks lower it again.
     */
    private int currentPage = 1;
    /**
     * Display strings of the tags, kept in the same order as the summary list they were built
     * from, so getTagId can map a position back to a tag id.
     */
    List<String> tagNames = new ArrayList<>();
    /**
     * Backing list shared with the adapter; it is cleared for a first page and appended to for
     * later pages.
     */
    private List<CommentBarrageInfo> commentList = new ArrayList<>();
    private DynamicTagFlowLayout tagFlowLayout;
    private RecyclerView commentRecyclerView;
    private CommentAdapter commentAdapter;
    /**
     * isLoadingMore selects append (true) or replace (false) in showCommentList. hasTags turns
     * true on the first render so the tag row is built only once.
     */
    private boolean isLoadingMore, hasTags = false;
    private TextView titleText, titleLeftBtn;
    private SwipeToLoadLayout swipeToLoadLayout;
    private View noCommentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ActivityTaskManager.putActivity("CommentActivity", this);
        // initViews must run before loadComments because it reads shopId and sets up
        // swipeToLoadLayout, both of which the request and its callbacks use.
        initViews();
        loadComments();
    }

    /**
     * 根据标签名称获取标签id
     */
    private String getTagId(String tName) {
        // Matches the full displayed text, including any appended count, against tagNames and
        // returns the tag id at the same index of the latest response's summary list; an unmatched
        // name yields "", which loads unfiltered reviews.
        for (int i = 0; i < tagNames.size(); i++) {
            if (tName.equals(tagNames.get(i))) {
                return shopComment.getCommentShopSsummaryList().get(i).getComment_tag_id();
            }
        }
        return "";
    }

    private void renderComments(ShopComment shopComment) {
        // Only the first successful response builds the tags; later pages and refreshes leave the
        // row and tagNames untouched.
        if (!hasTags) {
            hasTags = true;
            if (shopComment.getCommentShopSsummaryList().size() > 0) {
                for (int i = 0; i < shopComment.getCommentShopSsummaryList().size(); i++) {
                    // A tag named "Good" with sum "12" is shown as "Good 12"; with an empty sum it
                    // is shown as just "Good".
                    if (!Utility.isEmpty(shopComment.getCommentShopSsummaryList().get(i).getComment_tag_sum())) {
                        tagNames.add(shopComment.getCommentShopSsummaryList().get(i).getComment_tag_name() + " " + shopComment.getCommentShopSsummaryList().get(i).getComment_tag_sum());
                    } else {
                        tagNames.add(shopComment.getCommentShopSsummaryList().get(i).getComment_tag_name());
                    }
                }
            }
            //渲染评论标签
            tagFlowLayout = (DynamicTagFlowLayout) findViewById(R.id.dynamic_tag);
            tagFlowLayout.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
                @Override
                public void onClick(View tagView) {
                    // Resets every tag to the unselected background and colour before highlighting
                    // the tapped one, so only one tag looks selected.
                    for (int i = 0; i < tagFlowLayout.getChildCount(); i++) {
                        TextView text = (TextView) tagFlowLayout.getChildAt(i);
                        text.setBackgroundResource(R.drawable.comment_bg);
                        text.setTextColor(Color.parseColor("#fdb814"));
                    }
                    TextView tag = (TextView) tagView;
                    tag.setBackgroundResource(R.drawable.comment_select_bg);
                    tag.setTextColor(Color.WHITE);
                    // Switching tags restarts paging at page 1 in replace mode, so the filtered
                    // results replace the old list instead of being appended to it.
                    commentTagId = getTagId(((TextView) tagView).getText().toString());
                    isLoadingMore = false;
                    currentPage = 1;
                    //重新获取评论参数清零
                    noCommentView.setVisibility(View.GONE);
                    loadComments();
                }
            });
            tagFlowLayout.setTags(tagNames);
            // The first tag starts highlighted; the null check covers an empty tag list.
            TextView text = (TextView) tagFlowLayout.getChildAt(0);
            if (text != null) {
                text.setBackgroundResource(R.drawable.comment_select_bg);
                text.setTextColor(Color.WHITE);
            }
        }
        //渲染评论列表
        List<CommentBarrageInfo> tempList = new ArrayList<>();
        if (shopComment.getShopCommentList().size() > 0) {
            for (int i = 0; i < shopComment.getShopCommentList().size(); i++) {
                if (!Utility.isEmpty(shopComment.getShopCommentList().get(i).getComment())) {
                    // A comment of 101 characters gets isLong "1"; one of exactly 100 characters,
                    // or an empty one, gets "0". Every comment is also given isFullText "1".
                    if (shopComment.getShopCommentList().get(i).getComment().length() > 100) {
                        shopComment.getShopCommentList().get(i).setIsLong("1");//超过100字的，显示查看全部
                    } else {
                        shopComment.getShopCommentList().get(i).setIsLong("0");
                    }
                } else {
                    shopComment.getShopCommentList().get(i).setIsLong("0");
                }
                shopComment.getShopCommentList().get(i).setIsFullText("1");
                tempList.add(shopComment.getShopCommentList().get(i));
            }
        }
        // The RecyclerView is looked up and given a new vertical layout manager on every response,
        // not just the first.
        commentRecyclerView = (RecyclerView) findViewById(R.id.commentRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(layoutManager);
        commentRecyclerView.setFocusable(false);
        if (tempList.size() > 0) {
            commentRecyclerView.setVisibility(View.VISIBLE);
            noCommentView.setVisibility(View.GONE);
            showCommentList(tempList);
        } else {
            // An empty first page in replace mode shows the no-comment view, while an empty page
            // during load-more keeps the existing list and only shows a toast.
            if (!isLoadingMore && currentPage == 1) {
                commentRecyclerView.setVisibility(View.GONE);
                noCommentView.setVisibility(View.VISIBLE);
            }
            if (isLoadingMore && currentPage > 1) {
                //没有评论了
                ToastUtils.showToast(this, "无更多数据");
            }
        }
        swipeToLoadLayout.setLoadingMore(false);//加载更多
        swipeToLoadLayout.setRefreshing(false);//刷新
    }

    private void showCommentList(List<CommentBarrageInfo> list) {
        // Replace mode builds a new adapter over commentList. Append mode reuses the adapter
        // created by an earlier replace, so an append expects a first page with results to have
        // been shown.
        if (!isLoadingMore) {
            //获取评论列表，首次加载
            commentList.clear();
            commentList.addAll(list);
            commentAdapter = new CommentAdapter(CommentActivity.this, commentList);
            commentRecyclerView.setAdapter(commentAdapter);
        } else {
            //加载更多，追加数据
            commentList.addAll(list);
            commentAdapter.setData(commentList);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查询商铺评论
     */
    private void loadComments() {
        // The progress dialog opened here is dismissed in onSucceed, onFail and onError; each
        // reply comes back to those callbacks with request code Api.SHOP_COMMENT_ID.
        showProgressDialog();
        Map<String, String> paramsMap = OkHttpModel.getParams();
        paramsMap.put("shopId", shopId);
        paramsMap.put("currentPage", currentPage + "");
        paramsMap.put("pageSize", "10");
        paramsMap.put("commentTagId", commentTagId);//评论标签id，默认为空
        OkHttpModel.post("https://app.example/api-customer/getShopComment", paramsMap, Api.SHOP_COMMENT_ID, this, CommentActivity.this);
    }

    private void initViews() {
        shopId = getIntent().getStringExtra("shopId");
        titleText = (TextView) findViewById(R.id.title_text_tv);
        titleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        noCommentView = findViewById(R.id.v_noComment);
        titleText.setText("用户点评");
        titleLeftBtn.setOnClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onSucceed(JSONObject object, int requestCode, CommonalityModel commonModel) {
        dismissProgressDialog();
        switch (requestCode) {
            case Api.SHOP_COMMENT_ID:
                // Renders only when the reply object, the model and its status code are all
                // present; otherwise only the dialog closes and the list and indicators stay as
                // they were.
                if (object != null && commonModel != null && !Utility.isEmpty(commonModel.getStatusCode())) {
                    //获取评论json串
                    shopComment = JsonParse.getComment(object);
                    //渲染评论
                    renderComments(shopComment);
                }
                break;
        }
    }

    @Override
    public void onFail() {
        dismissProgressDialog();
        // Undoes the increment made by onLoadMore, so a failed request for page 3 leaves
        // currentPage at 2 and the next load-more asks for page 3 again.
        if (isLoadingMore && currentPage > 1) {
            currentPage--;
        }
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                exitWithAnimation();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        //加载更多评论
        isLoadingMore = true;
        currentPage++;
        loadComments();
    }

    @Override
    public void onRefresh() {
        //刷新评论列表
        isLoadingMore = false;
        // Refresh returns to page 1 in replace mode but keeps commentTagId, so the current tag
        // filter stays applied.
        currentPage = 1;
        loadComments();
    }

    @Override
    public void onError(Exception e) {
        dismissProgressDialog();
        // Same rollback as onFail: only a failed load-more beyond page 1 lowers currentPage.
        if (isLoadingMore && currentPage > 1) {
            currentPage--;
        }
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }
}
