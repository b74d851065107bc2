/*
 * Shows the red packets handed in by the caller and claims all of them with a single request. The
 * packets come from the intent extra "mRedOrderVos"; loadRedOrders sets up the recycler view and
 * builds a JSON array of their ids, but only when the list is non-empty. The one-key button posts
 * those ids along with the first packet's shop id. A response with status "1" shows a success or
 * failure toast based on its "code" field, then returns result code 200 and closes the screen. The
 * back image returns the same result code.
 */
package com.lorvabex.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.adapter.RedPackAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.RedOrderVo;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.ActivityTaskManager;
import com.lorvabex.util.Api;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.TranslucentStatusBar;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPackageActivity extends BaseActivity implements View.OnClickListener,NetWorkListener {
    private RecyclerView recyclerView;
    private ImageView backImage;
    private TextView oneKeyButton;
    private RedPackAdapter adapter;
    private List<RedOrderVo> redOrders = new ArrayList<RedOrderVo>();
    /**
     * Stays null when no packets were passed in, and oneKeyReceive treats null as having nothing
     * to claim.
     */
    private JSONArray redPackIds;
    private List<String> idList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to be called before setContentView, which is why
        // it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_red_pack);
        super.onCreate(savedInstanceState);
        TranslucentStatusBar.setImmersiveStatusBar(this, true,R.color.black99);
        ActivityTaskManager.putActivity("RedPackageActivity", this);
        findView();
        initEvent();
        loadRedOrders();
    }

    private void loadRedOrders() {
        // The extra may be absent, in which case redOrders becomes null and the screen shows no
        // list.
        redOrders = (List<RedOrderVo>) getIntent().getSerializableExtra("mRedOrderVos");
        if (redOrders != null && redOrders.size() > 0) {
            LinearLayoutManager networkManager = new LinearLayoutManager(this);
            networkManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(networkManager);
            adapter = new RedPackAdapter(this, redOrders);
            recyclerView.setAdapter(adapter);
            redPackIds = new JSONArray();
            for (int i = 0; i < redOrders.size(); i++) {
                // Ids are added in list order, so packets with ids 11 and 12 give [11,12].
                redPackIds.put(redOrders.get(i).getId());
            }
        }
    }

    private void initEvent() {
        backImage.setOnClickListener(this);
        oneKeyButton.setOnClickListener(this);
    }

    private void findView() {
        backImage = (ImageView) this.findViewById(R.id.imageView2);
        recyclerView = (RecyclerView) this.findViewById(R.id.mRecyclerView);
        oneKeyButton = (TextView) this.findViewById(R.id.text_sumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_sumber:
                oneKeyReceive();
                break;
            case R.id.imageView2:
                Intent intent = new Intent();
                // The back button returns result code 200, the same code sent after a claim
                // response.
                setResult(200, intent);
                this.finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void oneKeyReceive() {
        // Because redPackIds is only built for a non-empty list, this guard also ensures that
        // redOrders.get(0) below has an element.
        if (redPackIds == null) {
            return;
        }
        Map<String, String> params = OkHttpModel.getParams();
        params.put("shopId", "" + redOrders.get(0).getShopId());
        // toString sends the ids as JSON array text, such as [11,12].
        params.put("wxRpIdsStr", "" + redPackIds.toString());
        OkHttpModel.post("https://app.shop.example/api-customer/red/oneKeyGetAll", params, Api.KeyGetAllId, this, this);
    }

    @Override
    public void onSucceed(JSONObject json, int requestCode, CommonalityModel model) {
        if (requestCode == Api.KeyGetAllId) {
            if (json != null && model != null && !Utility.isEmpty(model.getStatusCode())) {
                // With any status other than "1", the screen stays open and shows no toast.
                if ("1".equals(model.getStatusCode())) {
                    String code = json.optString("code");
                    // Only a "code" of "1" counts as a successful claim; any other value,
                    // including an empty one, shows the failure toast.
                    if (!Utility.isEmpty(code) && "1".equals(code)) {
                        ToastUtils.showToast(RedPackageActivity.this, "红包领取成功");
                    } else {
                        ToastUtils.showToast(RedPackageActivity.this, "红包领取失败");
                    }
                    Intent intent = new Intent();
                    setResult(200, intent);
                    this.finish();
                }
            }
        }
    }

    /**
     * Failures and errors are ignored, so the screen stays open and the button can be pressed
     * again.
     */
    @Override
    public void onFail() {

    }

    @Override
    public void onError(Exception e) {
    }

}
