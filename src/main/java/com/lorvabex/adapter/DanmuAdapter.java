/*
 * Feeds an endlessly repeating list of comments, each row a circular avatar and the comment text,
 * to a scrolling strip. getCount reports Integer.MAX_VALUE, and every lookup maps the position
 * back with position % list.size(). The list must therefore hold at least one item, or the modulo
 * throws ArithmeticException.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.bean.CommentBarrageInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;

import java.util.List;

public class DanmuAdapter extends BaseAdapter {

    private List<CommentBarrageInfo> list;
    private LayoutInflater mInflater;

    public DanmuAdapter(Context context, List<CommentBarrageInfo> list) {
        super();
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Example: with 3 comments, position 7 maps to index 1.
        return list.get(position % list.size());
    }

    @Override
    public long getItemId(int position) {
        return position % list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHoler hoder = null;
        if (convertView == null) {
            hoder = new ViewHoler();
            // With a null parent, the layout_ attributes on the row's root element are not
            // applied.
            convertView = mInflater.inflate(R.layout.item_store_scroll_comment,
                    null);
            hoder.tv_danmuName = (TextView) convertView.findViewById(R.id.tv_danmuName);
            hoder.iv_danmuLogo = (ImageView) convertView.findViewById(R.id.iv_danmuLogo);
            convertView.setTag(hoder);

        } else {
            hoder = (ViewHoler) convertView.getTag();
        }
        hoder.tv_danmuName.setText(list.get(position % list.size()).getComment());
        ImageUtils.CreateImageCircle(list.get(position % list.size()).getPic_url(), hoder.iv_danmuLogo);
        return convertView;
    }

    static class ViewHoler {
        TextView tv_danmuName;
        ImageView iv_danmuLogo;
    }

}
