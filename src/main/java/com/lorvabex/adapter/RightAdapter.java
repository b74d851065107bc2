/*
 * Binds each ShopChildVO dish in data to an item_home row showing its name, price, unit, stock
 * label and pepper icons, plus a per-dish counter the user changes to put the dish in the cart.
 * Add, reduce and counter-tap clicks update the bean's quantity, the map of chosen dishes keyed by
 * item id, and three views owned by MealActivity: the cart badge text_number, the running total
 * text_count and the checkout button background text_sumber. Adds and reductions run in a delayed
 * Runnable on handler after the fly-to-cart or badge animation. Each of these re-reads the row's
 * counter text, so the visible counter, not the bean, is the starting value for the next step.
 * Tapping the counter opens a dialog for an exact amount, and the badge and total are corrected by
 * the difference. Tapping the dish image opens PhotoActivity with that one picture.
 */
package com.lorvabex.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.Views.AddCartAnimation;
import com.lorvabex.Views.AnimationUtils;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.eshop.MealActivity;
import com.lorvabex.eshop.PhotoActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.AnimationChange;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every row comes from data; activity is used both to inflate rows and as the owner of the cart
 * views that the click handlers write to.
 */
public class RightAdapter extends BaseAdapter {
    /**
     * Dishes already chosen when the adapter is built; it is read only in the constructor, to seed
     * map.
     */
    private  List<ShopChildVO>list;
    private MealActivity activity;
    private List<ShopChildVO> data;
    /**
     * Passed on to AddCartAnimation.AddToCart on every add click.
     */
    public AnimationChange animationChange;
    /**
     * Reused for each image tap: it is cleared, filled with one PhotoInfo and sent to
     * PhotoActivity.
     */
    public List<PhotoInfo> mPhotoInfos = new ArrayList<>();
    /**
     * Chosen dishes keyed by item id, in insertion order. An add puts the bean, and a reduce to
     * zero or a dialog set to zero removes it. A total that falls to zero or below clears it.
     * getView treats an empty map as an empty cart and resets any positive quantity it finds.
     */
    public Map<String, ShopChildVO>map;
    /**
     * Shared by the add and reduce listeners; Handler() binds to the Looper of the thread that
     * builds the adapter, so the delayed Runnables run on that thread.
     */
    Handler handler=new Handler();
    /**
     * Holds the dialog last opened by showDialogCancelReseat, so its button listeners can dismiss
     * it.
     */
    Dialog dialog;
    public RightAdapter(MealActivity activity, List<ShopChildVO> data, AnimationChange animationChange, List<ShopChildVO>list) {
        this.activity = activity;
        this.data = data;
        this.list=list;
        this.animationChange=animationChange;
        map=new LinkedHashMap<String, ShopChildVO>();
        // A later entry with the same item id replaces an earlier one, so duplicates in list keep
        // the last bean.
        for(int i=0;i<list.size();i++){
            map.put(list.get(i).getItemId(),list.get(i));
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Row ids are positions, not the dishes' item ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // Rows are inflated once, and their child views are cached in a ViewHolder stored as the
        // tag. A recycled convertView may still show the previous dish, so every view state set
        // below must be set on both branches of each condition.
        if (convertView == null) {
            vh=new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_home, null);
            vh.text_title = (TextView) convertView.findViewById(R.id.item_home_title);
            vh.text_name = (TextView) convertView.findViewById(R.id.text_name_meal);
            vh.text_add = (ImageView) convertView.findViewById(R.id.text_add);
            vh.text_add_init = (ImageView) convertView.findViewById(R.id.text_add_init);
            vh.text_number = (TextView) convertView.findViewById(R.id.text_number);
            vh.text_reduce = (ImageView) convertView.findViewById(R.id.text_reduce);
            vh.text_price= (TextView) convertView.findViewById(R.id.text_price);
            vh.img_meal= (ImageView) convertView.findViewById(R.id.img_meal);
            vh.img_1= (ImageView) convertView.findViewById(R.id.img_1);
            vh.img_2= (ImageView) convertView.findViewById(R.id.img_2);
            vh.img_3= (ImageView) convertView.findViewById(R.id.img_3);
            vh.tv_weight=(TextView)convertView.findViewById(R.id.tv_weight);
            vh.iv_sell_out=(ImageView)convertView.findViewById(R.id.iv_sell_out);
            vh.ll_meal_add_reduce=convertView.findViewById(R.id.ll_meal_add_reduce);
            vh.ll_meal_add_init=convertView.findViewById(R.id.ll_meal_add_init);
            vh.ll_meal_add_ifone=convertView.findViewById(R.id.ll_meal_add_ifone);
            vh.level=convertView.findViewById(R.id.level);
            vh.tv_showStock=(TextView)convertView.findViewById(R.id.tv_showStock);
            convertView.setTag(vh);

        } else  {
            vh = (ViewHolder) convertView.getTag();
        }
       // Every listener below captures bean, so each click acts on the dish bound now; the delayed
       // Runnables compare it with the counter's tag before acting.
       final ShopChildVO bean = data.get(position);
        vh.text_name.setText(bean.getTitle());
        vh.text_title.setText(bean.getCategoryTitle());
        vh.text_price.setText("¥"+bean.getOriginalPrice());
        // Appends an image-processing query to the icon URL that requests a fixed 200 by 200
        // resize before the image is rounded into img_meal.
        ImageUtils.CreateImageRound(bean.getIcon()+"?x-oss-process=image/resize,m_fixed,h_200,w_200",vh.img_meal);
        vh.tv_weight.setText(bean.getUnit());
        final int level=bean.getPepperLevel();
        //单位为空时隐藏
        if(Utility.isEmpty(bean.getUnit())){
            vh.tv_weight.setVisibility(View.GONE);
        }else{
            vh.tv_weight.setVisibility(View.VISIBLE);
        }
        //控制售罄与加减
        if(Utility.isEmpty(String.valueOf(bean.getStock()))||String.valueOf(bean.getStock()).equals("0")){
            vh.iv_sell_out.setVisibility(View.VISIBLE);//显示【售罄】图标
            vh.ll_meal_add_reduce.setVisibility(View.GONE);
            // Sold-out rows grey out the name, price and unit and switch the pepper icons to
            // icon_pepper_d; the add/reduce block is removed, so no counter clicks can happen on
            // them.
            vh.text_name.setTextColor(Color.parseColor("#999999"));
            vh.text_price.setTextColor(Color.parseColor("#999999"));
            vh.tv_weight.setTextColor(Color.parseColor("#999999"));
            vh.img_1.setBackgroundResource(R.mipmap.icon_pepper_d);
            vh.img_2.setBackgroundResource(R.mipmap.icon_pepper_d);
            vh.img_3.setBackgroundResource(R.mipmap.icon_pepper_d);
        }else{
            vh.iv_sell_out.setVisibility(View.GONE);//隐藏【售罄】图标
            vh.ll_meal_add_reduce.setVisibility(View.VISIBLE);
            vh.text_name.setTextColor(Color.parseColor("#333333"));
            // Both branches set every colour and icon, because a recycled row may come from the
            // other state.
            vh.text_price.setTextColor(Color.parseColor("#FD5516"));
            vh.tv_weight.setTextColor(Color.parseColor("#999999"));
            vh.img_1.setBackgroundResource(R.mipmap.icon_hot);
            vh.img_2.setBackgroundResource(R.mipmap.icon_hot);
            vh.img_3.setBackgroundResource(R.mipmap.icon_hot);
        }
        //控制显示库存
        if(Utility.isEmpty(String.valueOf(bean.getStock()))||String.valueOf(bean.getStock()).equals("0")){
            // A blank or 0 stock shows no label. From 21 to 9999 the row gets the limited-quantity
            // text, e.g. 50 gives 限量50份. Above 9999 it shows nothing. Any other value, say 3,
            // gives the only-left text 仅剩3份.
            vh.tv_showStock.setText("");
        }else if(Integer.parseInt(String.valueOf(bean.getStock()))>20){
            //库存大于20
            if(Integer.parseInt(String.valueOf(bean.getStock()))<=9999){
                vh.tv_showStock.setText("限量"+String.valueOf(bean.getStock())+"份");
            }else{
                vh.tv_showStock.setText("");
            }
        }else{
            vh.tv_showStock.setText("仅剩"+String.valueOf(bean.getStock())+"份");
        }
        //控制辣椒显示
        if(Utility.isEmpty(level)){
            vh.img_1.setVisibility(View.GONE);
            vh.img_2.setVisibility(View.GONE);
            vh.img_3.setVisibility(View.GONE);
            vh.level.setVisibility(View.GONE);
        }else{
            // Level 0 hides the peppers and the level block, and 1 to 3 show that many icons. Any
            // other value matches no case and keeps the visibilities of the recycled row.
            switch (level) {
                case 0:
                    vh.img_1.setVisibility(View.GONE);
                    vh.img_2.setVisibility(View.GONE);
                    vh.img_3.setVisibility(View.GONE);
                    vh.level.setVisibility(View.GONE);
                    break;
                case 1:
                    vh.img_1.setVisibility(View.VISIBLE);
                    vh.img_2.setVisibility(View.GONE);
                    vh.img_3.setVisibility(View.GONE);
                    vh.level.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    vh.img_1.setVisibility(View.VISIBLE);
                    vh.img_2.setVisibility(View.VISIBLE);
                    vh.img_3.setVisibility(View.GONE);
                    vh.level.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    vh.img_1.setVisibility(View.VISIBLE);
                    vh.img_2.setVisibility(View.VISIBLE);
                    vh.img_3.setVisibility(View.VISIBLE);
                    vh.level.setVisibility(View.VISIBLE);
                    break;

            }
        }
        // A category header is shown on the first row and wherever the category differs from the
        // row above. For titles A, A, B the header appears at positions 0 and 2. A null category
        // on this row would throw in equals.
        if (position == 0) {
            vh.text_title.setVisibility(View.VISIBLE);
        } else {
            String preCode = data.get(position - 1).getCategoryTitle();
            String nextCode = bean.getCategoryTitle();
            if (!nextCode.equals(preCode)) {
                vh.text_title.setVisibility(View.VISIBLE);
            } else {
                vh.text_title.setVisibility(View.GONE);
            }
        }
        // A missing quantity counts as zero for the display below.
        BigDecimal quantity = bean.getQuantity();
        if(Utility.isEmpty(quantity)){
            quantity = BigDecimal.ZERO;
        }
        // A positive quantity only shows the counter while map has entries. Once map is empty, for
        // example after the reduce path clears it, rebinding resets the bean to zero and shows the
        // initial add button again.
        if (quantity.intValue()>0){
            if(map.size()!=0){
                vh.ll_meal_add_init.setVisibility(View.INVISIBLE);
                vh.ll_meal_add_ifone.setVisibility(View.VISIBLE);
                vh.text_number.setText(""+bean.getQuantity());
            }else{
                vh.ll_meal_add_init.setVisibility(View.VISIBLE);
                vh.ll_meal_add_ifone.setVisibility(View.INVISIBLE);
                vh.text_number.setText(""+BigDecimal.ZERO);
                bean.setQuantity(BigDecimal.ZERO);
            }
        }else{
            vh.ll_meal_add_init.setVisibility(View.VISIBLE);
            vh.ll_meal_add_ifone.setVisibility(View.INVISIBLE);
            vh.text_number.setText(""+BigDecimal.ZERO);
            bean.setQuantity(BigDecimal.ZERO);
        }

        // The tag marks which bean this counter belongs to now; a recycled row gets a new tag, and
        // pending Runnables for the old bean then stop.
        vh.text_number.setTag(bean);
        // The first add from a zero row. Its body matches the text_add listener, except that it
        // does not resize the badge text.
        vh.text_add_init.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断库存
                if(Utility.isEmpty(String.valueOf(bean.getStock()))||String.valueOf(bean.getStock()).equals("0")||Integer.parseInt(vh.text_number.getText().toString())<Integer.parseInt(String.valueOf(bean.getStock()))){
                }else{
                    // Reached only when stock is set and nonzero and the row's counter is already
                    // at or above it, e.g. stock 5 with counter 5; the animation is then skipped.
                    ToastUtils.showToast(activity,"库存不足，请选用其他菜品！");
                    return;
                }
                // Starts the fly-to-cart animation from the tapped button; the counts change 400
                // ms later, so they update after it.
                AddCartAnimation.AddToCart( vh.text_add_init, activity.img_car, activity, activity.mRelativeLayout2, 1, animationChange);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the row was recycled for another dish during the delay, the Runnable
                        // does nothing instead of changing the wrong counter.
                        if (vh.text_number.getTag() != bean) return;
                        String count = vh.text_number.getText().toString();
                        String carNumber = activity.text_number.getText().toString();
                        BigDecimal number = new BigDecimal(count);
                        // A counter of 0 means this is the dish's first unit, so the row switches
                        // to the counter layout and the badge is shown. The badge value written
                        // below still comes from carNumber, which was read before the badge was
                        // set to 0.
                        if (number.compareTo(BigDecimal.ZERO)==0) {
                            vh.ll_meal_add_init.setVisibility(View.INVISIBLE);
                            vh.ll_meal_add_ifone.setVisibility(View.VISIBLE);
                            activity.text_number.setVisibility(View.VISIBLE);
                            activity.text_number.setText("0");
                        }
                        // Any add reaching this point gives the checkout button meal_select; the
                        // reduce path and the dialog switch it back to black99 when things empty.
                        activity.text_sumber.setBackgroundResource(R.drawable.meal_select);
                        //判断库存
                        if(Utility.isEmpty(String.valueOf(bean.getStock()))||String.valueOf(bean.getStock()).equals("0")){
                            // Stock is checked again because several taps can be queued within 400
                            // ms. With stock 3 and the counter already at 3, the toast shows and
                            // nothing changes, though the animation has already played.
                            activity.text_number.setText(""+new BigDecimal(carNumber).add(BigDecimal.ONE));
                        }else if(Integer.parseInt(vh.text_number.getText().toString())<Integer.parseInt(String.valueOf(bean.getStock()))){
                            activity.text_number.setText(""+new BigDecimal(carNumber).add(BigDecimal.ONE));
                        }else{
                            ToastUtils.showToast(activity,"库存不足，请选用其他菜品！");
                            return;
                        }
                        // The counter goes up by one and the total by one unit price, e.g. total
                        // 30 and price 12 give 42. A ¥ sign is stripped from the total text before
                        // it is parsed.
                        BigDecimal num = number.add(BigDecimal.ONE);
                        vh.text_number.setText(""+num);
                        BigDecimal mul_count = BigDecimalUtils.mul(BigDecimal.ONE, bean.getOriginalPrice());
                        BigDecimal CountPrice = BigDecimalUtils.add(new BigDecimal(activity.text_count.getText().toString().replaceAll("¥", "").replace("¥", "")), mul_count);
                        activity.text_count.setText(""+CountPrice);
                        bean.setQuantity(num);
                        // Puts the dish in the chosen map, or refreshes it there, so later rebinds
                        // keep showing its counter.
                        map.put(bean.getItemId(),bean);
                    }
                },400);
            }
        });
        // The add button shown beside an existing counter; it runs the same stock check and
        // delayed increment as text_add_init.
        vh.text_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断库存
                if(Utility.isEmpty(String.valueOf(bean.getStock()))||String.valueOf(bean.getStock()).equals("0")||Integer.parseInt(vh.text_number.getText().toString())<Integer.parseInt(String.valueOf(bean.getStock()))){
                }else{
                    ToastUtils.showToast(activity,"库存不足，请选用其他菜品！");
                    return;
                }
                AddCartAnimation.AddToCart( vh.text_add, activity.img_car, activity, activity.mRelativeLayout2, 1,animationChange);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (vh.text_number.getTag() != bean) return;
                        String count = vh.text_number.getText().toString();
                        String carNumber = activity.text_number.getText().toString();
                        BigDecimal number = new BigDecimal(count);
                        if (number.compareTo(BigDecimal.ZERO)==0) {
                            vh.ll_meal_add_init.setVisibility(View.INVISIBLE);
                            vh.ll_meal_add_ifone.setVisibility(View.VISIBLE);
                            activity.text_number.setVisibility(View.VISIBLE);
                            activity.text_number.setText("0");
                        }
                        activity.text_sumber.setBackgroundResource(R.drawable.meal_select);
                        //判断库存
                        if(Utility.isEmpty(String.valueOf(bean.getStock()))||String.valueOf(bean.getStock()).equals("0")){
                            activity.text_number.setText(""+new BigDecimal(carNumber).add(BigDecimal.ONE));
                        }else if(Integer.parseInt(vh.text_number.getText().toString())<Integer.parseInt(String.valueOf(bean.getStock()))){
                            activity.text_number.setText(""+new BigDecimal(carNumber).add(BigDecimal.ONE));
                        }else{
                            ToastUtils.showToast(activity,"库存不足，请选用其他菜品！");
                            return;
                        }
                        BigDecimal num = number.add(BigDecimal.ONE);
                        vh.text_number.setText(""+num);
                        BigDecimal mul_count = BigDecimalUtils.mul(BigDecimal.ONE, bean.getOriginalPrice());
                        BigDecimal CountPrice = BigDecimalUtils.add(new BigDecimal(activity.text_count.getText().toString().replaceAll("¥", "").replace("¥", "")), mul_count);
                        activity.text_count.setText(""+CountPrice);
                        bean.setQuantity(num);
                        map.put(bean.getItemId(),bean);
                    }
                },400);
                // Shrinks the badge text when it has three or more characters, e.g. "100" uses
                // size 6 and "99" size 9. It measures the badge as it stands at click time.
                if (activity.text_number.length()>=3){
                    activity.text_number.setTextSize(6);
                }else{
                    activity.text_number.setTextSize(9);
                }
            }
        });
        // Reductions need no stock check; they run after 200 ms, while the -1 badge animation
        // starts at once.
        vh.text_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (vh.text_number.getTag() != bean) return;
                        String count = vh.text_number.getText().toString();
                        String carNumber = activity.text_number.getText().toString();
                        // A blank counter cannot be parsed, so nothing changes.
                        if(Utility.isEmpty(count)){
                            return;
                        }
                        BigDecimal dec = new BigDecimal(count);
                        // Only a counter above zero can be reduced; at 0 the Runnable returns
                        // without touching the badge or total.
                        if(dec.compareTo(BigDecimal.ZERO)>0){
                        }else{
                            return;
                        }
                        BigDecimal number = new BigDecimal(count);
                        BigDecimal minus = BigDecimalUtils.sub(number, BigDecimal.ONE);
                        BigDecimal minus_carNum = BigDecimalUtils.sub(new BigDecimal(carNumber), BigDecimal.ONE);
                        // Above zero after the decrement, the dish stays in map with its new
                        // count. At zero it is removed and the row shows the initial add button
                        // again.
                        if (minus.compareTo(BigDecimal.ZERO)>0) {
                            activity.text_number.setText(""+minus_carNum);
                            vh.text_number.setText(""+minus);
                            data.get(position).setQuantity(minus);
                            map.put(bean.getItemId(),bean);
                        } else {
                            data.get(position).setQuantity(BigDecimal.ZERO);
                            map.remove(bean.getItemId());
                            activity.text_number.setText(""+minus_carNum);
                            vh.text_number.setText(""+minus);
                            vh.ll_meal_add_init.setVisibility(View.VISIBLE);
                            vh.ll_meal_add_ifone.setVisibility(View.INVISIBLE);
                            // When the cart count reaches zero or less, the badge is reset to "0"
                            // and hidden.
                            if (minus_carNum.compareTo(BigDecimal.ZERO)>0) {
                            } else {
                                activity.text_number.setText("0");
                                activity.text_number.setVisibility(View.INVISIBLE);
                            }
                        }
                        // One unit price comes off the total, e.g. 42 minus 12 gives 30.
                        BigDecimal mul_count = BigDecimalUtils.mul(BigDecimal.ONE, bean.getOriginalPrice());
                        BigDecimal CountPrice = BigDecimalUtils.sub(new BigDecimal(activity.text_count.getText().toString().replaceAll("¥", "")), mul_count);
                        // A total of zero or less is shown as 0, greys the checkout button and
                        // empties map. For example, total 12 and price 12 give 0, and the next
                        // rebind then resets every shown quantity.
                        if (CountPrice.compareTo(BigDecimal.ZERO)>0) {
                            activity.text_count.setText(""+CountPrice);
                        } else {
                            activity.text_count.setText(""+BigDecimal.ZERO);
                            activity.text_sumber.setBackgroundResource(R.color.black99);
                            map.clear();
                        }
                    }
                },200);
                // Plays the -1 change on the activity's text_numbers at once, before the delayed
                // count update.
                AnimationUtils.onChangeAnimation(activity.text_numbers, "-1");
                if (activity.text_number.length()>=3){
                    activity.text_number.setTextSize(6);
                }else{
                    activity.text_number.setTextSize(9);
                }
            }
        });
        vh.img_meal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is reused, so it is cleared and holds only this dish's picture and
                // title.
                mPhotoInfos.clear();
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setImgPath(bean.getIcon());
                photoInfo.setTitle(bean.getTitle());
                mPhotoInfos.add(photoInfo);
                Intent intent = new Intent(activity, PhotoActivity.class);
                intent.putExtra("list", (Serializable) mPhotoInfos);
                // The position is sent as the string "0", the index of the single picture in the
                // list.
                intent.putExtra("position","0");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.my_scale_action,R.anim.my_alpha_action);
            }
        });
        // Tapping the counter opens the exact-amount dialog after 500 ms; the counter text and
        // stock are read when the Runnable runs.
        vh.text_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local Handler is bound to the current thread's Looper and hides the shared
                // field inside this listener.
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialogCancelReseat(vh.text_number.getText().toString(),position, String.valueOf(data.get(position).getStock()),data.get(position).getUnit());
                    }
                },500);
            }
        });
        return convertView;
    }
    /**
     * Opens the exact-amount dialog for the dish at position. Here number is the counter text when
     * the dialog opened and is treated as the old amount: both buttons take it off the badge and
     * take number times the price off the total before adding the new amount. stock is parsed as
     * an int to limit the input, and unit is shown beside the field.
     */
    private void showDialogCancelReseat(final String number, final int position, final String stock, final String unit) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_meal_add_reduce, null);
        dialog = new  Dialog(activity, R.style.FullHeightDialog);
        dialog.setCancelable(true);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // The content view is set on the window after show().
        dialog.getWindow().setContentView(view);
        TextView dialog_cancel_btn = (TextView) view.findViewById(R.id.dialog_cancel_btn);
        TextView dialog_sure_btn = (TextView) view.findViewById(R.id.dialog_sure_btn);
        final TextView tv_remindMessage=(TextView)view.findViewById(R.id.tv_remindMessage);
        final View v_btn=view.findViewById(R.id.v_btn);
        final View v_input=view.findViewById(R.id.v_input);
        final TextView tv_nuit=(TextView)view.findViewById(R.id.tv_nuit);
        tv_nuit.setText(unit);
        final EditText et_inputNum = (EditText)view.findViewById(R.id.et_inputNum);
        et_inputNum.setText(number);
        // Prefills the field with the current count and puts the cursor after it.
        et_inputNum.setSelection(number.length());
        // Cancel removes the dish from the cart rather than just closing: quantity becomes zero,
        // map loses the item, and the badge and total lose the old amount.
        dialog_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.get(position).setQuantity(BigDecimal.ZERO);
                notifyDataSetChanged();
                activity.text_number.setVisibility(View.VISIBLE);
                // The badge drops by the old amount, e.g. badge 5 with number 2 becomes 3. If it
                // reaches "0", the badge is hidden and the checkout button greyed.
                int carNum1 =Integer.parseInt(activity.text_number.getText().toString())-Integer.parseInt(number);
                activity.text_number.setText(""+BigDecimalUtils.add(new BigDecimal(carNum1),BigDecimal.ZERO));
                if("0".equals(activity.text_number.getText().toString())){
                    activity.text_number.setVisibility(View.INVISIBLE);
                    activity.text_sumber.setBackgroundResource(R.color.black99);
                }
                map.remove(data.get(position).getItemId());
                BigDecimal added=BigDecimalUtils.mul(BigDecimal.ZERO,data.get(position).getOriginalPrice());
                // added is price times zero, so the total falls by price times number. With price
                // 10, number 2 and total 50, the result is 30.
                BigDecimal sub=BigDecimalUtils.sub(new BigDecimal(activity.text_count.getText().toString().replaceAll("¥", "").replace("¥","")),BigDecimalUtils.mul(data.get(position).getOriginalPrice(),new BigDecimal(number)));
                BigDecimal CountPrice = BigDecimalUtils.add(sub,added);
                activity.text_count.setText(""+CountPrice);
                if (activity.text_number.length()>=3){
                    activity.text_number.setTextSize(6);
                }else{
                    activity.text_number.setTextSize(9);
                }
                dialog.dismiss();
            }
        });
        dialog_sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast and leaves the dialog open.
                if(Utility.isEmpty(et_inputNum.getText().toString())){
                    ToastUtils.showToast(activity,"输入不能为空");
                    return;
                }else if (Integer.parseInt(et_inputNum.getText().toString())>Integer.parseInt(stock)){
                    et_inputNum.setText("");
                    tv_remindMessage.setVisibility(View.VISIBLE);
                    tv_remindMessage.setText("该菜品还有"+stock+unit+"，请重新输入");
                    v_input.setBackgroundResource(R.drawable.shape_dialog_cancel_input_meal_nums_error);
                    v_btn.setVisibility(View.INVISIBLE);
                    return;
                }
                //填入数量为 0 时, 与删除购物车一样处理
                if(Integer.parseInt(et_inputNum.getText().toString()) == 0){
                    // The same steps as the cancel button: the dish is dropped from map and its
                    // old amount taken off the badge and total.
                    data.get(position).setQuantity(BigDecimal.ZERO);
                    notifyDataSetChanged();
                    activity.text_number.setVisibility(View.VISIBLE);
                    int carNum1 =Integer.parseInt(activity.text_number.getText().toString())-Integer.parseInt(number);
                    activity.text_number.setText(""+BigDecimalUtils.add(new BigDecimal(carNum1),BigDecimal.ZERO));
                    if("0".equals(activity.text_number.getText().toString())){
                        activity.text_number.setVisibility(View.INVISIBLE);
                        activity.text_sumber.setBackgroundResource(R.color.black99);
                    }
                    map.remove(data.get(position).getItemId());
                    BigDecimal added=BigDecimalUtils.mul(BigDecimal.ZERO,data.get(position).getOriginalPrice());
                    BigDecimal sub=BigDecimalUtils.sub(new BigDecimal(activity.text_count.getText().toString().replaceAll("¥", "").replace("¥","")),BigDecimalUtils.mul(data.get(position).getOriginalPrice(),new BigDecimal(number)));
                    BigDecimal CountPrice = BigDecimalUtils.add(sub,added);
                    activity.text_count.setText(""+CountPrice);
                } else {
                    // Any other amount replaces the old one. With badge 5, old 2 and new 4 the
                    // badge becomes 7; with price 10 and total 50 the total becomes 50 - 20 + 40 =
                    // 70.
                    data.get(position).setQuantity(new BigDecimal(et_inputNum.getText().toString()));
                    map.put(data.get(position).getItemId(),data.get(position));
                    // notifyDataSetChanged rebinds the rows, so the counter shows the new quantity
                    // from the bean.
                    notifyDataSetChanged();
                    activity.text_number.setVisibility(View.VISIBLE);
                    int carNum1 =Integer.parseInt(activity.text_number.getText().toString())-Integer.parseInt(number);
                    int carNum2 =Integer.parseInt(et_inputNum.getText().toString());
                    activity.text_number.setText(""+BigDecimalUtils.add(new BigDecimal(carNum1),new BigDecimal(carNum2)));
                    BigDecimal added=BigDecimalUtils.mul(new BigDecimal(et_inputNum.getText().toString()),data.get(position).getOriginalPrice());
                    BigDecimal sub=BigDecimalUtils.sub(new BigDecimal(activity.text_count.getText().toString().replaceAll("¥", "").replace("¥","")),BigDecimalUtils.mul(data.get(position).getOriginalPrice(),new BigDecimal(number)));
                    BigDecimal CountPrice = BigDecimalUtils.add(sub,added);
                    activity.text_count.setText(""+CountPrice);
                }
                // The same badge text sizing as the add and reduce listeners, applied after the
                // new badge value is set.
                if (activity.text_number.length()>=3){
                    activity.text_number.setTextSize(6);
                }else{
                    activity.text_number.setTextSize(9);
                }
                dialog.dismiss();
            }
        });
        // Reverses the error state from the over-stock check as soon as the field is non-empty
        // again, bringing back the buttons and the normal input background.
        et_inputNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!Utility.isEmpty(s)){
                    v_btn.setVisibility(View.VISIBLE);
                    tv_remindMessage.setVisibility(View.GONE);
                    v_input.setBackgroundResource(R.drawable.shape_dialog_cancel_input_meal_nums);
                }
            }
        });
    }

    /**
     * Child views cached per row. ll_meal_add_init is shown when the quantity is zero,
     * ll_meal_add_ifone when it is positive, ll_meal_add_reduce is the block removed for sold-out
     * dishes, and level holds the pepper icons.
     */
    class ViewHolder {
        private TextView text_title;
        private TextView text_name;
        private ImageView text_add;
        private ImageView text_add_init;
        private TextView text_number;
        private ImageView text_reduce;
        private TextView text_price;
        private ImageView img_meal,img_1,img_2,img_3;
        private TextView tv_weight,tv_showStock;
        private View ll_meal_add_reduce, ll_meal_add_init, ll_meal_add_ifone, level;
        private ImageView iv_sell_out;
    }

}
