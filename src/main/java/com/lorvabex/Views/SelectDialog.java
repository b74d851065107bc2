/*
 * Builds a bottom-anchored, full-width dialog in code that lists the given names above a cancel
 * row. Picking a name closes the dialog and then forwards the click unchanged to the caller's
 * listener. Cancel, or a touch outside, only closes it. The views are created in onCreate, so
 * names is read when the dialog is first created for showing, not at construction.
 */
package com.lorvabex.Views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 底部选择对话框（如 拍照 / 相册），点选一项后关闭并回调，另有“取消”
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * Receives the ListView click; position matches the index in names.
     */
    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }

    private Activity activity;
    private SelectDialogListener listener;
    private List<String> names;

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        this.activity = activity;
        this.listener = listener;
        this.names = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        root.addView(listView);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        cancel.setPadding(0, padding, 0, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        // Pins the window to the bottom edge at full screen width, with height following the
        // content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses before calling the listener, so anything the listener opens appears after this
        // dialog is already closing.
        dismiss();
        listener.onItemClick(parent, view, position, id);
    }
}
