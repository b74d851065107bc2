/*
 * Lists the restaurants under the "speaderCode" extra of the host activity's Intent, fetching
 * every page in turn and filtering the rows locally. loadData starts a chain in which each
 * non-empty reply is appended to shops and triggers a request for the next page, until an empty
 * page ends it. On each reply and each edit of the host's search box, showShops rebuilds shown
 * from shops through accept and the search text, and the adapter displays shown. Subclasses narrow
 * the list by overriding accept.
 */
package com.lorvabex.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvabex.adapter.MyRestaurantAdapter;
import com.lorvabex.base.BaseFragment;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.RestaurantInfp;
import com.lorvabex.eshop.MyRestaurantActivity;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.OkHttpModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的餐厅-代理餐厅：推广码（页面的 "speaderCode"）下的全部餐厅，按页面搜索框里的店名筛选
 */
public class AgentFragment extends BaseFragment implements NetWorkListener {
    /**
     * Every page loaded so far; shown holds the rows that pass accept and the search text.
     */
    private List<RestaurantInfp> shops = new ArrayList<>();
    /**
     * The adapter holds this same list, so it is only cleared and refilled, never replaced.
     */
    private List<RestaurantInfp> shown = new ArrayList<>();
    private MyRestaurantAdapter adapter;
    /**
     * The next page to request. It only grows, so a retry after a failure continues where the
     * chain stopped.
     */
    private int currentPage = 1;
    /**
     * Set when the request chain starts; onFail and onError clear it so that a later loadData
     * tries again.
     */
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The search watcher is added with the first view only; a view rebuilt by the pager reuses it.
        boolean firstView = adapter == null;
        adapter = new MyRestaurantAdapter(getActivity(), shown);
        recyclerView.setAdapter(adapter);
        if (firstView) searchEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters the pages already loaded; nothing is requested from the
                // server.
                showShops();
            }
        });
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts loading once the view and its adapter exist.
        loadData();
    }

    @Override
    protected void loadData() {
        // Needs the adapter made in onCreateView, and a second call while loaded does nothing.
        if (loaded || adapter == null) {
            return;
        }
        loaded = true;
        requestShops();
    }

    private EditText searchEdit() {
        // The host must be MyRestaurantActivity, or this cast throws.
        return ((MyRestaurantActivity) getActivity()).searchEdit;
    }

    private void requestShops() {
        Map<String, String> params = OkHttpModel.getParams();
        // searchStr stays empty because searching happens on the loaded rows, not on the server.
        params.put("codeType", "D");
        // A missing extra is sent as the text "null".
        params.put("code", "" + getActivity().getIntent().getStringExtra("speaderCode"));
        params.put("currentPage", "" + currentPage);
        params.put("searchStr", "");
        OkHttpModel.post(Api.ShopsByCode, params, Api.ShopsByCodeId, this, getActivity());
    }

    /**
     * 是否显示在本页
     */
    protected boolean accept(RestaurantInfp shop) {
        // The base list keeps every shop.
        return true;
    }

    private void showShops() {
        // The text is trimmed, so a key made only of spaces shows everything.
        String key = searchEdit().getText().toString().trim();
        shown.clear();
        for (RestaurantInfp shop : shops) {
            // The match is a case-sensitive substring test on the shop name; for example, the key
            // "Noodle" keeps "Noodle Bar". The "" + prefix turns a null name into the text "null"
            // instead of throwing.
            if (accept(shop) && (key.isEmpty() || ("" + shop.getShopName()).contains(key))) {
                shown.add(shop);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A non-empty page is kept and the next one requested, so the list fills up page by page.
     */
    @Override
    public void onSucceed(JSONObject json, int requestCode, CommonalityModel model) {
        // Another request code, a status other than "1", or a detached fragment ends the chain
        // without refiltering.
        if (requestCode != Api.ShopsByCodeId || model == null || !"1".equals(model.getStatusCode()) || getActivity() == null) {
            return;
        }
        List<RestaurantInfp> page = JsonParse.getRestaurantInfp(json);
        // An empty page stops paging. For example, if pages 1 and 2 have rows and page 3 is empty,
        // three requests are made.
        if (!page.isEmpty()) {
            shops.addAll(page);
            currentPage++;
            requestShops();
        }
        // Refilters after every page, so rows appear as the pages arrive.
        showShops();
    }

    @Override
    public void onFail() {
        // Only the flag is reset; shops and currentPage keep what was loaded.
        loaded = false;
    }

    @Override
    public void onError(Exception error) {
        loaded = false;
    }
}
