/*
 * Lists cities with a letter header, implementing SectionIndexer with the letter's char code as
 * the section number. A city's letter is the upper-cased first character that
 * CharacterParser.getSelling returns for its name. A header is drawn only at the first position
 * carrying a letter, so groups only read correctly when the list is already ordered by letter.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorvabex.Views.CharacterParser;
import com.lorvabex.bean.CitySortModel;

import java.util.List;

/**
 * 城市列表：每组第一个城市上方显示该组的拼音首字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private List<CitySortModel> list;

    public SortAdapter(Context context, List<CitySortModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<CitySortModel> list) {
        // This swaps the reference without refreshing, unlike updateListView.
        this.list = list;
    }

    /**
     * 检索后刷新列表
     */
    public void updateListView(List<CitySortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            holder = new ViewHolder();
            holder.letterText = new TextView(context);
            holder.letterText.setBackgroundColor(Color.parseColor("#f2f2f2"));
            holder.letterText.setPadding((int) (15 * density), (int) (4 * density), 0, (int) (4 * density));
            holder.nameText = new TextView(context);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.nameText.setTextColor(Color.parseColor("#333333"));
            holder.nameText.setPadding((int) (15 * density), (int) (12 * density), 0, (int) (12 * density));
            layout.addView(holder.letterText);
            layout.addView(holder.nameText);
            convertView = layout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The section is a char code, e.g. 'H' is 72.
        int section = getSectionForPosition(position);
        // For example, with letters B, B, C at positions 0 to 2, section B maps to 0, so only rows
        // 0 and 2 show a header.
        if (position == getPositionForSection(section)) {
            holder.letterText.setVisibility(View.VISIBLE);
            // Casting the section back to char gives the letter or '#'.
            holder.letterText.setText(String.valueOf((char) section));
        } else {
            holder.letterText.setVisibility(View.GONE);
        }
        holder.nameText.setText(list.get(position).getCity());
        return convertView;
    }

    /**
     * 首字母大写，如 "杭州" 得到 'H'；不是字母的归到 '#'
     */
    @Override
    public int getSectionForPosition(int position) {
        // Appending "" makes the argument a String even when the city is null.
        String py = CharacterParser.getInstance().getSelling(list.get(position).getCity() + "").toUpperCase();
        // An empty result from getSelling also falls to '#'.
        char c = py.length() > 0 ? py.charAt(0) : '#';
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /**
     * 该首字母第一次出现的位置，没有时返回 -1
     */
    @Override
    public int getPositionForSection(int section) {
        // The scan runs from the start, so the first match wins. Each step recomputes the letter
        // through getSelling.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    static class ViewHolder {
        TextView letterText;
        TextView nameText;
    }
}
