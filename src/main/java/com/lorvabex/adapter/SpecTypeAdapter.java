/*
 * Shows one row per package group, each with a title and a tag flow of that group's items, and
 * keeps the activity's combined package id and label in step with the user's picks. getView builds
 * a new TagAdapter for the row and preselects items by package type and group type. It then
 * restores any stored selection, and DefaultSelection writes the row's current picks into map and
 * map1. When a group reaches its required count, or the last row is bound, initInfoList joins
 * every group's values, matches the result against the cart and switches the purchase controls.
 * The activity's associationId and tagAssociationName are reused as scratch strings by each step,
 * so their lasting values come from initInfoList.
 */
package com.lorvabex.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.FlowLayout.FlowLayout;
import com.lorvabex.FlowLayout.TagAdapter;
import com.lorvabex.FlowLayout.TagFlowLayout;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.bean.SpecifcatonInfo;
import com.lorvabex.bean.SpecifcatonInfo.AssembleGroupBean;
import com.lorvabex.bean.SpecifcatonInfo.AssembleGroupBean.ItemsBean;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.SpecificationsActivity;
import com.lorvabex.interfaces.SelectedTagListener;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpecTypeAdapter extends BaseAdapter {

    private SpecificationsActivity activity;
    private List<SpecifcatonInfo.AssembleGroupBean> groupBeans;
    private SelectedTagListener selectedListener;
    /**
     * Cleared at the start of each full lookup in initInfoList and set when a cart item's
     * association id equals the joined selection.
     */
    boolean isAssociation;

    /**
     * Keyed by group position; the value is that group's selected detail ids joined with "、", or
     * empty once the user leaves the group incomplete. map1 holds the display titles the same way.
     * LinkedHashMap iterates in first-insertion order, and re-putting a key keeps its place.
     */
    public Map<Integer, String> map;
    public Map<Integer, String> map1;
    /**
     * The user's current selection per group position, restored when a row is bound again.
     */
    private Map<Integer, int[]> selections = new HashMap<>();
    /**
     * Set once the last row has been bound; from then on every bind re-runs the combined lookup.
     */
    private boolean isResult;

    /**
     * The bean list is held by reference, not copied; map and map1 start empty and gain one entry
     * per row as rows are bound.
     */
    public SpecTypeAdapter(SpecificationsActivity activity,
                           SelectedTagListener selectedTagListener,
                           List<SpecifcatonInfo.AssembleGroupBean> beans) {
        this.activity = activity;
        this.selectedListener = selectedTagListener;
        map = new LinkedHashMap<>();
        map1 = new LinkedHashMap<>();
        this.groupBeans = beans;
    }

    @Override
    public int getCount() {
        return groupBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return groupBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout once and keeps its views in a ViewHolder in the view's
        // tag; a recycled row reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_tag_header, null);
            holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
            holder.flowLayout = (TagFlowLayout) convertView.findViewById(R.id.mTagFlowLayout);
            holder.text_check = (TextView) convertView.findViewById(R.id.text_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AssembleGroupBean assembleGroupBean = groupBeans.get(position);
        final ViewHolder vh = holder;
        holder.text_title.setText(assembleGroupBean.getGroupName());

        // Each bind builds a fresh TagAdapter over this group's items, so selections are set on it
        // below before it is attached.
        TagAdapter tagAdapter = setAdapter(assembleGroupBean.getItems(), holder, position);

        //固定套餐
        if ("0".equals(activity.mealDetail.getAssembleType() + "")) {
            // A fixed package preselects every item, and the max equals the item count, so the
            // group counts as complete from the start.
            int[] indexs = new int[assembleGroupBean.getItems().size()];
            for (int i = 0; i < assembleGroupBean.getItems().size(); i++) {
                indexs[i] = i;
            }
            holder.flowLayout.setMaxSelectCount(assembleGroupBean.getItems().size());
            tagAdapter.setSelectedList(indexs);
            vh.text_check.setVisibility(View.GONE);
        } else {
            //自选套餐
            if ("0".equals(assembleGroupBean.getOptionalType() + "")) {
                vh.text_check.setVisibility(View.GONE);

                // Optional type 0 also preselects every item; setAdapter gives these tags a touch
                // listener that consumes every event.
                int[] indexs = new int[assembleGroupBean.getItems().size()];
                for (int i = 0; i < assembleGroupBean.getItems().size(); i++) {
                    indexs[i] = i;
                }
                holder.flowLayout.setMaxSelectCount(indexs.length);
                tagAdapter.setSelectedList(indexs);
            } else {
                vh.text_check.setVisibility(View.VISIBLE);
                // Other optional types preselect the first getOptionalNum items and cap the
                // selection at that number, e.g. optionalNum 2 over 5 items gives indices {0, 1}
                // and a max of 2.
                int[] indexs = new int[assembleGroupBean.getOptionalNum()];
                for (int i = 0; i < assembleGroupBean.getOptionalNum(); i++) {
                    indexs[i] = i;
                }
                holder.flowLayout.setMaxSelectCount(indexs.length);
                tagAdapter.setSelectedList(indexs);
            }
        }

        // A stored selection replaces the default one, so a rebound or recycled row shows what the
        // user last picked in that group.
        if (selections.containsKey(position)) {
            tagAdapter.setSelectedList(selections.get(position));
        }

        holder.flowLayout.setAdapter(tagAdapter);

        holder.flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Copies the set into an array in its iteration order and stores it, so getView
                // can restore the choice on the next bind.
                int[] chosen = new int[selectPosSet.size()];
                int k = 0;
                for (int p : selectPosSet) {
                    chosen[k++] = p;
                }
                selections.put(position, chosen);
                //判断组内是否已达到最大选项数
                if (vh.flowLayout.getMaxSelectCount() > selectPosSet.size()) {
                    // Fewer picks than the max: this group's entries are blanked, the activity
                    // returns to the not-selected state, and no cart lookup or listener call
                    // happens.
                    map.put(position, "");
                    map1.put(position, "");
                    activity.associationId = "";
                    activity.tagAssociationName = "";
                    //改变UI
                    activity.submitText.setVisibility(View.VISIBLE);
                    activity.quantityLayout.setVisibility(View.GONE);
                }
                //达到组内规定的选项时
                else {
                    // Items are prepended, so they come out in reverse iteration order: picks with
                    // ids A then C give "C、A、" before the trailing separator is cut.
                    Iterator<Integer> iterator = selectPosSet.iterator();
                    activity.associationId = "";
                    activity.tagAssociationName = "";
                    while (iterator.hasNext()) {
                        int selectPos = iterator.next();
                        String tagSkuId = assembleGroupBean.getItems().get(selectPos).getDetailId();
                        String tagTitle = assembleGroupBean.getItems().get(selectPos).getTitle() + "x" + assembleGroupBean.getItems().get(selectPos).getItemNum()
                                + assembleGroupBean.getItems().get(selectPos).getUnit();
                        activity.associationId = tagSkuId + "、" + activity.associationId;
                        activity.tagAssociationName = tagTitle + "、" + activity.tagAssociationName;

                    }

                    // Cuts only one trailing separator, and the check skips the cut when nothing
                    // was picked; the name string is trimmed under the same id check.
                    if (activity.associationId.length() > 0) {
                        //去掉最后的分隔号
                        activity.associationId = activity.associationId.substring(0, activity.associationId.length() - 1);
                        //去掉最后的分隔号
                        activity.tagAssociationName = activity.tagAssociationName.substring(0, activity.tagAssociationName.length() - 1);
                    }

                    // The trimmed per-group values go into map and map1, and initInfoList then
                    // recombines every group into the final id and label.
                    map.put(position, activity.associationId);
                    map1.put(position, activity.tagAssociationName);

                    initInfoList(vh);

                }
            }
        });

        // Runs when the flow layout reports a selection error; the toast asks the user to deselect
        // one option before choosing again.
        holder.flowLayout.setOnErrorClickListener(new TagFlowLayout.OnSelectErrorListener() {
            @Override
            public void onSelectedError() {
                ToastUtils.showToast(activity, "请取消一个选项后在重新选择...");
            }
        });

        //首次默认情况
        DefaultSelection(holder, position);

        // The initial cart lookup happens when the last row is first bound. After that, every
        // bind re-runs it.
        if (isResult || position == groupBeans.size() - 1) {
            isResult = true;
            initInfoList(holder);
        }

        return convertView;
    }

    /**
     * Reads the flow layout's current selected set and stores this row's joined ids and titles in
     * map and map1, using the same prepend-then-trim rule as onSelected. Items with an empty
     * detail id are left out of both strings. It runs on every bind, so the row's entries are
     * rewritten even when the user changed nothing.
     */
    private void DefaultSelection(ViewHolder holder, final int position) {
        Set<Integer> positions = holder.flowLayout.getSelectedList();

        activity.associationId = "";
        activity.tagAssociationName = "";
        for (int index : positions) {
            // The guards skip every index when the group list or this group's items are null or
            // empty, or when more indices are selected than the group has items.
            if (groupBeans != null && groupBeans.size() > 0
                    && groupBeans.get(position).getItems() != null
                    && groupBeans.get(position).getItems().size() > 0) {
                if (positions.size() <= groupBeans.get(position).getItems().size()) {
                    String assocId = "";
                    assocId = groupBeans.get(position).getItems().get(index).getDetailId();
                    String tagTitle = groupBeans.get(position).getItems().get(index).getTitle() + "x"
                            + groupBeans.get(position).getItems().get(index).getItemNum()
                            + groupBeans.get(position).getItems().get(index).getUnit();
                    // An empty detail id drops the item's title as well, so the id and name
                    // strings keep matching entries.
                    if (!Utility.isEmpty(assocId)) {
                        activity.associationId = assocId + "、" + activity.associationId;
                        activity.tagAssociationName = tagTitle + "、" + activity.tagAssociationName;

                    }
                }
            }
        }

        //去掉最后一个分隔号
        if (activity.associationId.length() > 0) {
            activity.associationId = activity.associationId.substring(0, activity.associationId.length() - 1);
            activity.tagAssociationName = activity.tagAssociationName.substring(0, activity.tagAssociationName.length() - 1);
        }

        map.put(position, activity.associationId);
        map1.put(position, activity.tagAssociationName);

    }


    /**
     * Checks only the passed holder's group: if that group is short of its max, it resets the
     * activity state and returns without calling the listener. Otherwise it joins every group's
     * value from map and map1 with "、", e.g. {0: "A", 1: "C、B"} gives "A、C、B", then looks the
     * joined id up in the activity's cart items.
     */
    public void initInfoList(ViewHolder holder) {
        if (holder.flowLayout.getMaxSelectCount() > holder.flowLayout.getSelectedList().size()) {
            //选择不全时，提交为选择商品按钮
            activity.associationId = "";
            activity.tagAssociationName = "";
            //改变UI
            activity.submitText.setVisibility(View.VISIBLE);
            activity.quantityLayout.setVisibility(View.GONE);
            return;
        }

        activity.associationId = "";
        activity.tagAssociationName = "";

        isAssociation = false; // 是否已加入购物车集合（false :未加入，true :已加入）

        // Entries follow LinkedHashMap insertion order, which is the order rows were first bound,
        // not the order of their keys. An empty value at the front is replaced by the next value
        // instead of adding a separator.
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (Utility.isEmpty(activity.associationId)) {
                activity.associationId = entry.getValue();
            } else {
                activity.associationId = activity.associationId + "、" + entry.getValue();
            }
        }

        for (Map.Entry<Integer, String> entry : map1.entrySet()) {
            if (Utility.isEmpty(activity.tagAssociationName)) {
                activity.tagAssociationName = entry.getValue();
            } else {
                activity.tagAssociationName = activity.tagAssociationName + "、" + entry.getValue();
            }
        }

        // Every cart item is compared as a string. A match shows the quantity controls with that
        // item's quantity, and when several items match, the last one's quantity is the one kept.
        for (int i = 0; i < activity.cartItems.size(); i++) {
            ShopChildVO item = activity.cartItems.get(i);
            if (activity.associationId.equals(item.getAssociationId() + "")) {
                activity.quantityLayout.setVisibility(View.VISIBLE);
                activity.submitText.setVisibility(View.GONE);
                activity.numberInput.setText(item.getQuantity().toPlainString());
                activity.shopChild.setQuantity(item.getQuantity());
                isAssociation = true;
            }
        }

        // No cart item matched: the submit button shows again and the pending quantity is reset to
        // zero.
        if (!isAssociation) {
            activity.submitText.setVisibility(View.VISIBLE);
            activity.quantityLayout.setVisibility(View.GONE);
            activity.shopChild.setQuantity(BigDecimal.ZERO);
        }
        //当所有类型的选择框发生改变，去该获取套餐组合ID和对应的标签名称
        selectedListener.onSelectedTagResults(activity.associationId, activity.tagAssociationName);

    }

    /**
     * Views of one group row, kept in the row view's tag so a recycled row skips the findViewById
     * calls.
     */
    class ViewHolder {
        private TagFlowLayout flowLayout;
        private TextView text_title;
        private TextView text_check;
    }


    /**
     * Builds the tag adapter for one group, choosing each tag's layout by the group's optional
     * type: type 0 uses R.layout.tv with touches consumed, and type 1 uses R.layout.tv_un. Tag
     * text joins title, "x", item count and unit, e.g. title Rice, count 2 and unit bowl give
     * "Ricex2bowl".
     */
    public TagAdapter setAdapter(List<ItemsBean> list, final ViewHolder vh, final int position) {
        TagAdapter baseAdapter = new TagAdapter<ItemsBean>(list) {

            @Override
            public View getView(FlowLayout parent, int index, ItemsBean itemsBean) {
                TextView textView = null;
                AssembleGroupBean assembleGroupBean = groupBeans.get(position);
                if ("0".equals(assembleGroupBean.getOptionalType() + "")) {
                    textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv, vh.flowLayout, false);
                    textView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                } else {
                    if ("1".equals(assembleGroupBean.getOptionalType() + "")) {
                        textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_un, vh.flowLayout, false);
                    }
                }

                // A null item keeps whatever text the inflated layout already has.
                if (itemsBean != null) {
                    String tagTitle = itemsBean.getTitle() + "x" + itemsBean.getItemNum() + itemsBean.getUnit();
                    textView.setText(tagTitle + "");
                }
                return textView;
            }

        };

        return baseAdapter;
    }

}
