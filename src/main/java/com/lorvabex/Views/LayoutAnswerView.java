/*
 * Shows one question with its answer below it, and the answer starts hidden. The whole row is its
 * own click listener, and each click flips the answer between shown and hidden.
 */
package com.lorvabex.Views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.bean.AnswerVo;

/**
 * 客服常见问题的一条：显示问题，点击展开 / 收起答案
 */
public class LayoutAnswerView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept as a field so onClick can toggle it.
     */
    private TextView answerText;

    public LayoutAnswerView(Context context, AnswerVo answerVo) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView questionText = new TextView(context);
        questionText.setText(answerVo.getQuestion());
        questionText.setTextColor(Color.parseColor("#333333"));
        addView(questionText);
        answerText = new TextView(context);
        answerText.setText(answerVo.getAnswer());
        answerText.setTextColor(Color.parseColor("#999999"));
        answerText.setPadding(0, padding / 2, 0, 0);
        // GONE rather than INVISIBLE, so the hidden answer takes no space and the row collapses to
        // the question.
        answerText.setVisibility(GONE);
        addView(answerText);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any state other than VISIBLE counts as hidden, so the first click shows the answer.
        answerText.setVisibility(answerText.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
