/*
 * Base class for RecyclerView lists. onCreateViewHolder inflates the layout the subclass returns
 * from onCreateViewLayoutID, wraps it in a ViewHolder and attaches a click handler; the subclass
 * then fills the row in onBindViewHolder. getItemCount reads the shared list and treats null as
 * empty. Clicks go to an AdapterView-style listener with a null parent view.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvabex.Views.FilpperListvew;

import java.util.List;

/**
 * RecyclerView adapter base: a subclass names its row layout and binds rows through ViewHolder,
 * which finds and caches the row's views by id. A row click goes to the item click listener.
 */
public abstract class AutoRVAdapter extends RecyclerView.Adapter<AutoRVAdapter.ViewHolder> {
    protected Context context;
    protected List<?> list;
    private AdapterView.OnItemClickListener onItemClickListener;

    public AutoRVAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 行布局
     */
    public abstract int onCreateViewLayoutID(int viewType);

    @Override
    public abstract void onBindViewHolder(ViewHolder holder, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(onCreateViewLayoutID(viewType), parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the holder was made, so it
                // stays correct after items move. NO_POSITION, which RecyclerView reports for a
                // row being removed, is dropped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The id is whatever this adapter's getItemId returns. Unless a subclass
                    // overrides it, RecyclerView's default is passed.
                    onItemClickListener.onItemClick(null, v, position, getItemId(position));
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Maps view id to view and is filled lazily by getView. There is one cache per holder, so
         * each row looks up each id once.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            View view = views.get(id);
            // A stored null reads as a miss, so an id that is absent from the row is searched
            // again on every call.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // This cast is unchecked. The caller's expected type picks T, and a mismatch throws
            // ClassCastException where the result is used.
            return (T) view;
        }

        public TextView getTextView(int id) {
            return getView(id);
        }

        public ImageView getImageView(int id) {
            return getView(id);
        }

        public RelativeLayout getRelativeLayout(int id) {
            return getView(id);
        }

        public LinearLayout getLinearLayout(int id) {
            return getView(id);
        }

        public FilpperListvew getFilpperListvew(int id) {
            return getView(id);
        }
    }
}
