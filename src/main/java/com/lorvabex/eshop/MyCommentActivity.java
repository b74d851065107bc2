/*
 * Lists the signed-in user's own comments page by page in a ListView with pull-to-refresh and
 * load-more, and deletes a comment after a confirmation dialog. The list and delete requests share
 * onSucceed, onFail and onError, which tell them apart by request code. Paging state lives in
 * currentPage and isLoadingMore, and selectedPosition remembers the row being deleted between the
 * adapter's callback and the server reply. The header shows the user's picture and name from
 * Intent extras, plus a comment count taken from the list reply and lowered locally after each
 * delete. An empty result shows as a single blank row rather than a separate empty view.
 */
package com.lorvabex.eshop;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lorvabex.adapter.MyCommentAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.MyCommentnfo;
import com.lorvabex.interfaces.DeleteOrderListener;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCommentActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener, NetWorkListener {
    private ImageView backBtn, userPic;
    private ListView listView;
    private TextView userName;
    private MyCommentAdapter commentAdapter;
    private boolean isLoadingMore;
    private List<MyCommentnfo> commentList = new ArrayList<MyCommentnfo>();
    private int currentPage = 1;
    SwipeToLoadLayout swipeLayout;
    Dialog dialog;
    private TextView commentCountText;
    /**
     * Holds the total from the last list reply as a string. A successful delete parses it as an
     * int and stores one less, e.g. "5" becomes "4".
     */
    String commentNums;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomment);
        ActivityTaskManager.putActivity("MyCommentActivity", this);
        initViews();
        requestComments();
        // The adapter gets deleteListener only when it is built, so this listener has to exist
        // before showComments constructs MyCommentAdapter.
        initDeleteListener();
    }

    /**
     * Stays -1 until a row asks for deletion. A successful delete removes this index from
     * commentList, so it must still point to that row when the reply comes back.
     */
    private int selectedPosition = -1;
    private void initDeleteListener() {
        // The adapter passes both the row position and the comment id: the id goes to the server,
        // while the position is used to update the local list.
        deleteListener = new DeleteOrderListener() {
            @Override
            public void onSucceedSpot(int pos, String commit) {
                selectedPosition = pos;
                showDeleteDialog(commit);
            }
        };
    }
    private void requestComments() {
        showProgressDialog();
        Map<String, String> map = OkHttpModel.getParams();
        map.put("currentPage", currentPage + "");
        map.put("pageSize", "10");
        // The user id is read from saved preferences on every call; an empty string is sent when
        // none is stored.
        map.put("userId",PreferenceUtils.getPrefString(this,"id",""));
        OkHttpModel.post("https://app.shop.example/api-customer/comment/commentlistByUserId", map, Api.MY_COMMENT_ID, this, this);

    }
    /**
     * Posts only the comment id. The reply arrives in onSucceed under Api.DELETE_COMMENT_ID, which
     * updates the list by selectedPosition, not by the id.
     */
    private void deleteComment(String commitId) {
        showProgressDialog();
        Map<String, String> map = OkHttpModel.getParams();
        map.put("commentId", commitId);
        OkHttpModel.post("https://app.shop.example/api-customer/comment/deleteCommentByUser", map, Api.DELETE_COMMENT_ID, this, this);

    }
    private DeleteOrderListener deleteListener;
    private void initViews() {
        swipeLayout= (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        backBtn = (ImageView) findViewById(R.id.iv_back);
        userPic = (ImageView) findViewById(R.id.iv_mine_pic);
        userName = (TextView) findViewById(R.id.tv_mine_name);
        commentCountText = (TextView) findViewById(R.id.tv_commentNum);
        backBtn.setOnClickListener(this);
        // The picture is loaded as a circle only when the extra is non-empty; otherwise the
        // layout's own image stays.
        if (!Utility.isEmpty(getIntent().getStringExtra("USERPIC"))) {
            ImageUtils.CreateImageCircle(getIntent().getStringExtra("USERPIC"), userPic);
        }
        userName.setText(getIntent().getStringExtra("USERNAME"));
        listView = (ListView) findViewById(R.id.swipe_target);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            exitWithAnimation();
        }
    }

    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        currentPage++;
        requestComments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        isLoadingMore = false;
        currentPage = 1;
        requestComments();
    }

    /**
     * On a refresh, or when no adapter exists yet, this replaces the list and builds a new
     * adapter. On load-more it appends in place and tells the existing adapter to redraw.
     */
    private void showComments(List<MyCommentnfo> myComment) {
        if (!isLoadingMore || commentAdapter == null) {
            commentList.clear();
            commentList.addAll(myComment);
            commentAdapter = new MyCommentAdapter(this, commentList, deleteListener);
            listView.setAdapter(commentAdapter);
        } else {
            commentList.addAll(myComment);
            commentAdapter.setData(commentList);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSucceed(JSONObject result, int requestCode, CommonalityModel liteHttpDataResult) {
        // Dismissed first, for both request codes, so the dialog closes whatever the reply holds.
        dismissProgressDialog();
        if (requestCode == Api.MY_COMMENT_ID) {
            if (result != null && liteHttpDataResult != null && !Utility.isEmpty(liteHttpDataResult.getStatusCode())) {
                if ("1".equals(liteHttpDataResult.getStatusCode())) {

                    List<MyCommentnfo> myComment = JsonParse.getMyComment(result);
                    // The count is taken from every successful list reply, empty pages and
                    // load-more pages included.
                    commentNums = JsonParse.getCommentNums(result);
                    commentCountText.setText("共" + commentNums + "条评论");

                    if (myComment != null && myComment.size() > 0) {
                        showComments(myComment);

                    } else {
                        // An empty first page becomes a one-item list holding a
                        // default-constructed MyCommentnfo, shown through the normal path.
                        if (!isLoadingMore) {
                            if (currentPage == 1) {
                                myComment.add(new MyCommentnfo());
                                showComments(myComment);
                            }
                        }
                        if (isLoadingMore && currentPage > 1) {
                            ToastUtils.showToast(this, "无更多数据");

                        }
                    }
                }
            }
            // Only the list branch stops the swipe indicators; a delete never starts them.
            swipeLayout.setLoadingMore(false);
            swipeLayout.setRefreshing(false);
        } else if (requestCode == Api.DELETE_COMMENT_ID) {
            if (result != null && liteHttpDataResult != null && !Utility.isEmpty(liteHttpDataResult.getStatusCode())) {
                if ("1".equals(liteHttpDataResult.getStatusCode())) {
                    ToastUtils.showToast(this, "删除成功");
                    // Removes the row by the position saved when it was tapped, then lowers the
                    // count shown, e.g. from 3 to 2.
                    commentList.remove(selectedPosition);
                    commentAdapter.notifyDataSetChanged();
                    commentNums =  (Integer.parseInt(commentNums)-1)+"";
                    commentCountText.setText("共" + commentNums + "条评论");
                    // Deleting the last row puts back the blank item, so the list looks like an
                    // empty first page.
                    if (commentList.size() == 0) {
                        commentList.add(new MyCommentnfo());
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }


    @Override
    public void onFail() {
        // A failed load-more takes its page back so the next pull asks for it again. The footer
        // check keeps a failed delete from doing so.
        if (isLoadingMore && currentPage > 1 && swipeLayout.isLoadingMore()) {
            currentPage--;
        }
        dismissProgressDialog();
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onError(Exception e) {
        // Same rollback rule as onFail, applied when the request throws.
        if (isLoadingMore && currentPage > 1 && swipeLayout.isLoadingMore()) {
            currentPage--;
        }
        dismissProgressDialog();
        swipeLayout.setLoadingMore(false);
        swipeLayout.setRefreshing(false);
    }

    /**
     * Builds a new non-cancelable Dialog on each call, so the back key does not close it and only
     * its two buttons do.
     */
    private void showDeleteDialog(final String commitId) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_comment, null);
        dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setCancelable(false);
        dialog.cancel();
        // The window gets a transparent background and the inflated layout is set as its content
        // after show(), so only that layout is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        TextView cancelText = (TextView) dialogView.findViewById(R.id.dialog_dismiss);
        TextView deleteText = (TextView) dialogView.findViewById(R.id.dialog_sure);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the delete is sent; the progress dialog from
                // deleteComment covers the wait.
                deleteComment(commitId);
            }
        });

    }
}
