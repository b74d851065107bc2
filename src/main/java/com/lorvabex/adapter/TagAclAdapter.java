/*
 * Shows one list row per spec group, each with a title and a TagFlowLayout of that group's labels,
 * where at most one label can be selected. Picks are kept per row position in map (ids) and map1
 * (names). Per-group label details go in labelsBeanXMap for priced labels and infoMap for unpriced
 * ones. After a click, and once when the last row first binds, initInfoList joins every stored
 * pick in row order into the activity's associationId and tagAssociationName. It then checks these
 * against the cart to choose between the quantity controls and the submit button, and reports the
 * result to the SelectedTagListener. The adapter writes straight into SpecificationsActivity
 * fields and views, so those must exist before binding starts.
 */
package com.lorvabex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvabex.FlowLayout.FlowLayout;
import com.lorvabex.FlowLayout.TagAdapter;
import com.lorvabex.FlowLayout.TagFlowLayout;
import com.lorvabex.bean.FlavorInfo;
import com.lorvabex.bean.LabelsBeanX;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.bean.SpecificationInfo;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.SpecificationsActivity;
import com.lorvabex.interfaces.SelectedTagListener;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagAclAdapter extends BaseAdapter {

    /**
     * Groups shown, one per row; getCount and getView index this list directly by position.
     */
    private List<SpecificationInfo.FlavorListBean> flavorListBeans;
    private SpecificationsActivity activity;
    private SelectedTagListener selectedListener;
    /**
     * Row position to pick id: the label's specId for priced labels, or groupId followed by
     * labelId for unpriced ones.
     */
    public Map<Integer, String> map;
    /**
     * Row position to picked label name; initInfoList joins it in the same order as map.
     */
    public Map<Integer, String> map1;
    /**
     * Group id to a FlavorInfo for the group's latest unpriced pick; a later pick in the same
     * group replaces it.
     */
    public Map<String, FlavorInfo> infoMap;
    /**
     * Group id to a copy of the group's latest priced label, with the group id and name added.
     */
    public Map<String, LabelsBeanX> labelsBeanXMap;
    /**
     * getView records a row's first label as the default while that row has no stored pick.
     * isResult lets getView call initInfoList only once.
     */
    private boolean isResult;
    // Label index the user picked per row position, or -1 when the row was deselected.
    private Map<Integer, Integer> selectedIndex = new LinkedHashMap<>();
    /**
     * Set by initInfoList when a cart item matches the current selection and is not weighed.
     */
    boolean isAssociation;

    /**
     * All maps start empty; the activity and listener are kept for the adapter's lifetime and used
     * on every bind and click.
     */
    public TagAclAdapter(SpecificationsActivity activity, SelectedTagListener selectedListener, List<SpecificationInfo.FlavorListBean> flavorListBeans) {
        this.activity = activity;
        this.selectedListener = selectedListener;
        map = new LinkedHashMap<>();
        map1 = new LinkedHashMap<>();
        infoMap = new LinkedHashMap<>();
        labelsBeanXMap = new LinkedHashMap<>();
        this.flavorListBeans = flavorListBeans;
    }

    @Override
    public int getCount() {
        return flavorListBeans.size();
    }

    @Override
    public Object getItem(int position) {

        return flavorListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View viewHolder, ViewGroup viewGroup) {
        ViewHolder holder;
        if (viewHolder == null) {
            holder = new ViewHolder();
            viewHolder = View.inflate(activity, R.layout.item_tag_header, null);
            holder.text_title = (TextView) viewHolder.findViewById(R.id.text_title);
            holder.flowLayout = (TagFlowLayout) viewHolder.findViewById(R.id.mTagFlowLayout);
            holder.text_check = (TextView) viewHolder.findViewById(R.id.text_check);
            viewHolder.setTag(holder);
        } else {
            holder = (ViewHolder) viewHolder.getTag();
        }
        final SpecificationInfo.FlavorListBean flavorListBean = flavorListBeans.get(position);
        // A group with an empty name hides both the title and the check text, so the row shows
        // only its labels.
        if (Utility.isEmpty(flavorListBean.getGroupName())) {
            holder.text_check.setVisibility(View.GONE);
            holder.text_title.setVisibility(View.GONE);
        } else {
            holder.text_title.setVisibility(View.VISIBLE);
            holder.text_check.setVisibility(View.VISIBLE);
        }
        holder.text_title.setText(flavorListBean.getGroupName());
        final ViewHolder tagHolder = holder;
        // A new TagAdapter is built on every bind, so the preselection below must be set again
        // each time.
        TagAdapter tagAdapter = setAdapter(flavorListBean.getLabels(), tagHolder);
        // A max count of 1 plus preselected index 0 starts every untouched group on its first
        // label, which matches the defaults recorded below. A user's pick is shown again on rebind.
        holder.flowLayout.setMaxSelectCount(1);
        Integer sel = selectedIndex.get(position);
        // Trace: no stored pick gives {0}, a stored -1 gives an empty selection, and a stored 2
        // gives {2}.
        tagAdapter.setSelectedList(sel == null ? new int[]{0} : sel < 0 ? new int[0] : new int[]{sel});
        holder.flowLayout.setAdapter(tagAdapter);
        // Defaults are written only for a row with no stored pick, so rebinding a row cannot
        // overwrite a user's pick in map with label 0.
        if (!map.containsKey(position) && !selectedIndex.containsKey(position)) {
            // A group with no labels gets no entry, so it adds nothing to the joined id and name
            // strings.
            if (flavorListBean.getLabels().size() > 0) {
                String originalPrice = flavorListBean.getLabels().get(0).getOriginalPrice();
                // A non-empty originalPrice marks a priced label, which also sets the activity's
                // price text and shopChild prices; a non-numeric price string would make the
                // BigDecimal constructor throw NumberFormatException.
                if (!Utility.isEmpty(originalPrice)) {
                    map.put(position, flavorListBean.getLabels().get(0).getSpecId());
                    map1.put(position, flavorListBean.getLabels().get(0).getLabelName());
                    activity.priceText.setText("¥" + originalPrice);
                    activity.shopChild.setOriginalPrice(new BigDecimal(originalPrice));
                    activity.shopChild.setPrice(new BigDecimal(flavorListBean.getLabels().get(0).getPrice()));
                    SpecificationInfo.FlavorListBean.LabelsBeanX labelsBeanX = flavorListBean.getLabels().get(0);
                    LabelsBeanX labelsBeanX1 = new LabelsBeanX();
                    labelsBeanX1.setSpecId(labelsBeanX.getSpecId());
                    labelsBeanX1.setPriceId(labelsBeanX.getPriceId());
                    labelsBeanX1.setGroupId(flavorListBean.getGroupId());
                    labelsBeanX1.setGroupName(flavorListBean.getGroupName());
                    labelsBeanX1.setPrice(labelsBeanX.getPrice());
                    labelsBeanX1.setPriceId(labelsBeanX.getPriceId());
                    labelsBeanX1.setOriginalPrice(labelsBeanX.getOriginalPrice());
                    labelsBeanX1.setLabelName(labelsBeanX.getLabelName());
                    labelsBeanX1.setLabelId(labelsBeanX.getLabelId());
                    labelsBeanXMap.put(flavorListBean.getGroupId(), labelsBeanX1);
                } else {
                    // The id is a string concatenation: group id "g1" and label id "7" give "g17",
                    // the same form the click handler writes.
                    map.put(position, flavorListBean.getGroupId() + flavorListBean.getLabels().get(0).getLabelId());
                    map1.put(position, flavorListBean.getLabels().get(0).getLabelName());
                    FlavorInfo flavorInfo = new FlavorInfo();
                    flavorInfo.setGroupId(flavorListBean.getGroupId());
                    flavorInfo.setGroupName(flavorListBean.getGroupName());
                    flavorInfo.setLabelId(flavorListBean.getLabels().get(0).getLabelId());
                    flavorInfo.setLabelName(flavorListBean.getLabels().get(0).getLabelName());
                    infoMap.put(flavorListBean.getGroupId(), flavorInfo);
                }
            }
        }
        // Runs when a tap would go past the max select count of 1, and shows a toast asking the
        // user to deselect first.
        holder.flowLayout.setOnErrorClickListener(new TagFlowLayout.OnSelectErrorListener() {

            @Override
            public void onSelectedError() {
                ToastUtils.showToast(activity, "请取消一个选项后在重新选择...");
            }
        });
        // Runs after the layout has updated its selection, so getSelectedList already holds the
        // state after the tap.
        holder.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int positions, FlowLayout parent) {
                Set<Integer> select = tagHolder.flowLayout.getSelectedList();
                activity.associationId = "";
                activity.tagAssociationName = "";
                // An empty set means the only pick was tapped off. The row leaves both maps, and
                // -1 stops rebinding from restoring the default. initInfoList is not called here,
                // so the activity strings stay at the empty values just set.
                if (select.size() == 0) {
                    map.remove(position);
                    map1.remove(position);
                    selectedIndex.put(position, -1);
                } else {
                    // With a max count of 1 this runs at most once, and the stored index is the
                    // tapped label's.
                    for (int index : select) {
                        selectedIndex.put(position, index);
                        String originalPrice = flavorListBean.getLabels().get(index).getOriginalPrice();
                        if (!Utility.isEmpty(originalPrice)) {
                            // A priced pick uses the spec id, and also updates aboutPriceText with
                            // the trimmed price and shopChild's unit.
                            activity.associationId = "" + flavorListBean.getLabels().get(index).getSpecId();
                            activity.tagAssociationName = "" + flavorListBean.getLabels().get(index).getLabelName();
                            activity.priceText.setText("¥" + originalPrice);
                            activity.aboutPriceText.setText("本商品售价为¥" + originalPrice.trim() + "/" + activity.shopChild.getUnit());
                            activity.shopChild.setOriginalPrice(new BigDecimal(originalPrice));
                            SpecificationInfo.FlavorListBean.LabelsBeanX labelsBeanX = flavorListBean.getLabels().get(index);
                            activity.shopChild.setPrice(new BigDecimal(labelsBeanX.getPrice()));
                            LabelsBeanX labelsBeanX1 = new LabelsBeanX();
                            labelsBeanX1.setSpecId(labelsBeanX.getSpecId());
                            labelsBeanX1.setPriceId(labelsBeanX.getPriceId());
                            labelsBeanX1.setGroupId(flavorListBean.getGroupId());
                            labelsBeanX1.setGroupName(flavorListBean.getGroupName());
                            labelsBeanX1.setPrice(labelsBeanX.getPrice());
                            labelsBeanX1.setPriceId(labelsBeanX.getPriceId());
                            labelsBeanX1.setOriginalPrice(labelsBeanX.getOriginalPrice());
                            labelsBeanX1.setLabelName(labelsBeanX.getLabelName());
                            labelsBeanX1.setLabelId(labelsBeanX.getLabelId());
                            labelsBeanXMap.put(flavorListBean.getGroupId(), labelsBeanX1);
                        } else {
                            FlavorInfo flavorInfo = new FlavorInfo();
                            flavorInfo.setGroupId(flavorListBean.getGroupId());
                            flavorInfo.setGroupName(flavorListBean.getGroupName());
                            flavorInfo.setLabelId(flavorListBean.getLabels().get(index).getLabelId());
                            flavorInfo.setLabelName(flavorListBean.getLabels().get(index).getLabelName());
                            // An unpriced pick uses groupId followed by labelId, the same form as
                            // the default written in getView.
                            activity.associationId = flavorListBean.getGroupId() + flavorListBean.getLabels().get(index).getLabelId();
                            activity.tagAssociationName = "" + flavorListBean.getLabels().get(index).getLabelName();
                            infoMap.put(flavorListBean.getGroupId(), flavorInfo);
                        }
                    }
                    // These per-row values are only stored here; initInfoList then overwrites the
                    // activity strings with the join across all rows.
                    map.put(position, activity.associationId);
                    map1.put(position, activity.tagAssociationName);
                    initInfoList(tagHolder, flavorListBean);
                }
                return false;
            }
        });
        // Only rows bound before this point have defaults in map, so this first result covers just
        // those rows.
        if (position == flavorListBeans.size() - 1 && !isResult) {
            isResult = true;
            initInfoList(tagHolder, flavorListBean);
        }
        return viewHolder;
    }

    /**
     * Rebuilds the joined selection from map and map1, sorting keys in ascending order so rows
     * join top to bottom whatever the insertion order. For example, map {2:"s9", 0:"g17"} gives
     * "g17、s9". It then looks up the cart and notifies the listener.
     */
    public void initInfoList(ViewHolder tagHolder, SpecificationInfo.FlavorListBean flavorListBean) {
        activity.associationId = "";
        activity.tagAssociationName = "";
        isAssociation = false;
        List<Integer> integerList = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            integerList.add(entry.getKey());
        }
        Collections.sort(integerList);
        List<Integer> integerList1 = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : map1.entrySet()) {
            integerList1.add(entry.getKey());
        }
        Collections.sort(integerList1);

        // The first value is taken as is and each later one is added after a "、" separator.
        for (int i = 0; i < integerList.size(); i++) {
            if (Utility.isEmpty(activity.associationId)) {
                activity.associationId = map.get(integerList.get(i));
            } else {
                activity.associationId += "、" + map.get(integerList.get(i));
            }
        }
        for (int i = 0; i < integerList1.size(); i++) {
            if (Utility.isEmpty(activity.tagAssociationName)) {
                activity.tagAssociationName = map1.get(integerList.get(i));
            } else {
                activity.tagAssociationName += "、" + map1.get(integerList.get(i));
            }
        }
        // Every cart item is checked with no early exit, so if several match, the last one's
        // quantity is shown.
        for (int i = 0; i < activity.cartItems.size(); i++) {
            ShopChildVO shopChildVO = activity.cartItems.get(i);
            if (activity.associationId.equals("" + shopChildVO.getAssociationId()) && activity.shopChild.getItemId().equals(shopChildVO.getItemId())) {
                // Items whose isWeigh is "1" never show the quantity controls, even when they
                // match.
                if (!"1".equals(shopChildVO.getIsWeigh())) {
                    activity.quantityLayout.setVisibility(View.VISIBLE);
                    activity.submitText.setVisibility(View.GONE);
                    activity.numberInput.setText(shopChildVO.getQuantity().toPlainString());
                    activity.shopChild.setQuantity(shopChildVO.getQuantity());
                    isAssociation = true;
                }
            }
        }
        // Without a matching non-weighed item, the submit button comes back and shopChild's
        // quantity is reset to zero.
        if (!isAssociation) {
            activity.submitText.setVisibility(View.VISIBLE);
            activity.quantityLayout.setVisibility(View.GONE);
            activity.shopChild.setQuantity(BigDecimal.ZERO);
        }
        // The listener always receives the joined strings, which are empty if map holds no rows.
        selectedListener.onSelectedTagResults(activity.associationId, activity.tagAssociationName);
    }

    /**
     * Inflates tv_un for each label into the row's flow layout without attaching it; a label with
     * an empty name keeps the layout's own text.
     */
    public TagAdapter setAdapter(final List<SpecificationInfo.FlavorListBean.LabelsBeanX> datas, final ViewHolder holder) {
        return new TagAdapter<SpecificationInfo.FlavorListBean.LabelsBeanX>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, SpecificationInfo.FlavorListBean.LabelsBeanX labelsBeanX) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_un, holder.flowLayout, false);
                String t = labelsBeanX.getLabelName();
                if (!Utility.isEmpty(t)) {
                    tv.setText("" + t);
                }
                return tv;
            }
        };
    }

    /**
     * Holds the views of one inflated row so that a recycled row skips findViewById.
     */
    class ViewHolder {
        private TextView text_title;
        private TextView text_check;
        private TagFlowLayout flowLayout;
    }
}
