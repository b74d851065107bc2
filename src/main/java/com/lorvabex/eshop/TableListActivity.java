/*
 * Activity with an empty click handler and no layout or views of its own.
 */
package com.lorvabex.eshop;

import android.view.View;

import com.lorvabex.base.BaseActivity;

public class TableListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }
}
