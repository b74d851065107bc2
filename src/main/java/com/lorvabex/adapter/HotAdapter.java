/*
 * Lists TableVo dishes for KeyPointMealHotPotActivity, each with a title, price, rounded icon and
 * a quantity stepper. The add and reduce buttons change the shown count and the item's quantity,
 * keep items with a positive count in map keyed by adapter position, and then call
 * DeleteBottomHotListener so the activity can react. Tapping the image opens PhotoActivity showing
 * that single picture.
 */
package com.lorvabex.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.bean.TableVo;
import com.lorvabex.eshop.KeyPointMealHotPotActivity;
import com.lorvabex.eshop.PhotoActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.DeleteBottomHotListener;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HotAdapter extends AutoRVAdapter {
    /**
     * Filled only by the click handlers, not by binding. It holds the items raised above zero
     * through the buttons, in insertion order because it is a LinkedHashMap; an item leaves it
     * when it is reduced to zero.
     */
    public Map<Integer, TableVo> map ;
    private DeleteBottomHotListener deleteBottomHotListener;
    private List<TableVo> list;
    private KeyPointMealHotPotActivity mActivity;
    /**
     * Reused on each image tap and cleared first, so it holds only the tapped item.
     */
    public List<PhotoInfo> mPhotoInfos1 = new ArrayList<>();
    public HotAdapter(KeyPointMealHotPotActivity mActivity, List<TableVo> list, DeleteBottomHotListener deleteBottomHotListener) {
        super(mActivity,list);
        this.deleteBottomHotListener=deleteBottomHotListener;
        this.list=list;
        this.mActivity=mActivity;
        map = new LinkedHashMap<>();
    }
    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        final TableVo tableVo=list.get(position);
        vh.getTextView(R.id.text_name_meal).setText(""+list.get(position).getTitle());
        // Shows the original price passed through BigDecimalUtils.round with 2, after a "¥" sign.
        vh.getTextView(R.id.text_price).setText("¥"+ BigDecimalUtils.round(list.get(position).getOriginalPrice(),2));
        // Appends an image-processing query that asks for a fixed 200 by 200 resize of the icon.
        ImageUtils.CreateImageRound(list.get(position).getIcon()+"?x-oss-process=image/resize,m_fixed,h_200,w_200", vh.getImageView(R.id.img_meal));
        BigDecimal   quantity = list.get(position).getQuantity();
        // A quantity that Utility.isEmpty reports as empty is treated as zero, so the comparison
        // below never meets null.
        quantity = Utility.isEmpty(quantity)? BigDecimal.ZERO :quantity;
        vh.getTextView(R.id.text_number).setText(""+quantity);
        // At zero the count and the minus button are hidden and the add icon uses its solid style;
        // above zero both are shown and the add icon is the outline one.
        boolean shown = quantity.compareTo(BigDecimal.ZERO) > 0;
        vh.getTextView(R.id.text_number).setVisibility(shown ? View.VISIBLE : View.GONE);
        vh.getImageView(R.id.text_reduce).setVisibility(shown ? View.VISIBLE : View.GONE);
        vh.getImageView(R.id.text_add).setImageResource(shown ? R.mipmap.icon_add_small : R.mipmap.icon_add_smallsolid);

        // Listeners are set on every bind, replacing the previous ones, and capture this bind's
        // position and tableVo.
        vh.getImageView(R.id.text_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vh.getTextView(R.id.text_number).setVisibility(View.VISIBLE);
                vh.getImageView(R.id.text_reduce).setVisibility(View.VISIBLE);
                vh.getImageView(R.id.text_add).setImageResource(R.mipmap.icon_add_small);
                // The count is parsed back from the label, which binding filled with the plain
                // quantity; for example "2" becomes 3 on the item and in the label.
                String number = vh.getTextView(R.id.text_number).getText().toString();
                BigDecimal decimal=new BigDecimal(number);
                tableVo.setQuantity(decimal.add(BigDecimal.ONE));
                map.put(position,tableVo);
                vh.getTextView(R.id.text_number).setText(""+decimal.add(BigDecimal.ONE));
                deleteBottomHotListener.onSucceedDeleteBottomHot();
            }
        });
        vh.getImageView(R.id.text_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = vh.getTextView(R.id.text_number).getText().toString();
                BigDecimal decimal=new BigDecimal(number);
                // For example, "3" gives 2, which is stored and kept in map. "1" gives 0, which
                // removes the position from map and returns the row to its zero look.
                BigDecimal c=BigDecimalUtils.sub(decimal,BigDecimal.ONE);
                if(c.compareTo(BigDecimal.ZERO)>0){
                    tableVo.setQuantity(c);
                    map.put(position,tableVo);
                    vh.getTextView(R.id.text_number).setText(""+c);
                }else {
                    map.remove(position);
                    tableVo.setQuantity(BigDecimal.ZERO);
                    vh.getTextView(R.id.text_number).setText(""+BigDecimal.ZERO);
                    vh.getImageView(R.id.text_add).setImageResource(R.mipmap.icon_add_smallsolid);
                    vh.getTextView(R.id.text_number).setVisibility(View.GONE);
                    vh.getImageView(R.id.text_reduce).setVisibility(View.GONE);
                }
                // Called in both branches, so the activity hears about every decrement.
                deleteBottomHotListener.onSucceedDeleteBottomHot();
            }
        });
        vh.getImageView(R.id.img_meal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mPhotoInfos1.clear();
                PhotoInfo photoInfos = new PhotoInfo();
                photoInfos.setImgPath(list.get(position).getIcon());
                photoInfos.setTitle(list.get(position).getTitle());
                mPhotoInfos1.add(photoInfos);
                Intent intent = new Intent(mActivity,
                        PhotoActivity.class);
                intent.putExtra("list", (Serializable) mPhotoInfos1);
                // The start index is passed as the string "0" because the list holds just one
                // photo.
                intent.putExtra("position", "0");
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);


            }
        });
    }



    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_hot;
    }
}
