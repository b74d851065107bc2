/*
 * Reuses the refund-reason rows and single-selection behaviour unchanged, under another class
 * name.
 */
package com.lorvabex.adapter;

import android.content.Context;

import com.lorvabex.bean.SelectReasonsVo;

import java.util.List;

/**
 * 退菜原因单选列表，与退款原因列表相同的单选行
 */
public class RetreatReasonAdapter extends RefundReasonAdapter {

    public RetreatReasonAdapter(Context context, List<SelectReasonsVo> list) {
        super(context, list);
    }
}
