/*
 * Runs a search screen with a text field, a clear icon, a cancel button that finishes the
 * activity, and a vertical result list backed by ImSearchAdapter that starts empty. The clear icon
 * is shown only while the field holds non-blank text, and tapping it empties the field. The
 * activity hands itself to OrderPresenter as its OrderMarker callback.
 */
package com.lorvabex.im.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.base.BaseActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.im.adapter.ImSearchAdapter;
import com.lorvabex.im.callback.OrderMarker;
import com.lorvabex.im.orderlist.OrderPresenter;

import java.util.ArrayList;

public class ImSearchActivity extends BaseActivity implements OrderMarker {
    private OrderPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_search);
        // The presenter receives this activity as its OrderMarker before any views are set up.
        presenter = new OrderPresenter(this);
        RecyclerView searchResultList = findViewById(R.id.im_search_content_list);
        setupResultList(searchResultList);

        EditText searchEdit = findViewById(R.id.im_search_edit);
        ImageView searchEditClear = findViewById(R.id.im_search_edit_del);
        // Emptying the field fires the text watcher below, which hides the clear icon again.
        searchEditClear.setOnClickListener(v -> clearText(searchEdit, v));

        watchText(searchEdit, searchEditClear);
        findViewById(R.id.im_search_cancel).setOnClickListener(this::onCancelClick);
    }

    private static void clearText(EditText searchEdit, View v) {
        searchEdit.setText("");
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void watchText(EditText edit, ImageView delIcon) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes whitespace-only input count as empty, so typing "   " hides the
                // clear icon. Before the first edit, the icon keeps whatever visibility the layout
                // gives it.
                String content = s.toString().trim();
                if (!content.isEmpty()) {
                    delIcon.setVisibility(View.VISIBLE);
                } else {
                    delIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupResultList(RecyclerView resultListView) {
        resultListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts from an empty mutable ArrayList, so items can be added to it later.
        ImSearchAdapter resultListViewAdapter = new ImSearchAdapter(new ArrayList<>());
        resultListView.setAdapter(resultListViewAdapter);

        resultListViewAdapter.setOnItemClickListener(this::onSearchItemClick);

    }

    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
