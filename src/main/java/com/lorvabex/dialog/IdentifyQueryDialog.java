/*
 * Shows a list of identities in a RecyclerView inside a DialogFragment. The list travels in the
 * fragment arguments as a Serializable ArrayList, so it comes back when the system recreates the
 * fragment. The selection listener is held in a plain field and is not kept. Create the dialog
 * through newInstance, because onCreateView reads its list from the arguments and expects them to
 * be set.
 */
package com.lorvabex.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvabex.adapter.IdentifyQueryAdapter;
import com.lorvabex.bean.IdentifyQueryBean;

import java.util.ArrayList;

/**
 * 切换身份：列出身份，点选一项后回调 OnItemSelectedListener 并关闭
 */
public class IdentifyQueryDialog extends DialogFragment {

    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Typed as ArrayList because putSerializable needs a Serializable value; the elements must be
     * serializable too.
     */
    public static IdentifyQueryDialog newInstance(ArrayList<IdentifyQueryBean.BodyBean> identities) {
        IdentifyQueryDialog dialog = new IdentifyQueryDialog();
        Bundle args = new Bundle();
        args.putSerializable("identities", identities);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is null unless newInstance was used, and then this line throws.
        ArrayList<IdentifyQueryBean.BodyBean> identities = (ArrayList<IdentifyQueryBean.BodyBean>) getArguments().getSerializable("identities");
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        IdentifyQueryAdapter adapter = new IdentifyQueryAdapter(identities);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog is closed before the callback, so the listener sees it already
                // dismissed; the clicked item is still read from the adapter.
                dismiss();
                if (onItemSelectedListener != null) {
                    // getItem(position) returns the bean at the clicked row, cast back to the
                    // element type of the list passed in.
                    onItemSelectedListener.onItemSelected((IdentifyQueryBean.BodyBean) adapter.getItem(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * After the system recreates the fragment this field is null again, so selections then only
     * close the dialog.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(IdentifyQueryBean.BodyBean selectItem);
    }
}
