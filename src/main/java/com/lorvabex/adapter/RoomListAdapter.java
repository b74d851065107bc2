/*
 * Backs a ListView of shops (ShopVo). Each recycled row is filled with the name, star rating,
 * business-circle name plus distance, like count and like toggle, logo, price per person and
 * several status badges. getView reads the bean and sometimes writes to it: a missing rating is
 * stored back as 5, and a like click flips the check flag, so the next bind redraws from the
 * changed bean. Like clicks are reported to the UserSpotListener with the row position and "true"
 * or "false". setSelectedItem keeps one selected position in a SparseBooleanArray, and setData
 * swaps the list without redrawing.
 */
package com.lorvabex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvabex.Views.RatingBars;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.UserSpotListener;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.List;

public class RoomListAdapter extends BaseAdapter {
    private List<ShopVo> mlist;
    private Context mContext;
    UserSpotListener userSpotListener;
    /**
     * Selection flags keyed by position, with at most one true entry as kept by setSelectedItem;
     * old holds that position, or -1 before the first selection.
     */
    SparseBooleanArray selected;
    boolean isSingle = true;
    int old = -1;
    /**
     * Compared with item_000 in getView; when it matches, every row of this adapter shows the
     * voucher icon.
     */
    private String category;

    public RoomListAdapter(Context context, List<ShopVo> list, UserSpotListener userSpotListener,String category) {
        mContext = context;
        mlist = list;
        this.userSpotListener = userSpotListener;
        this.category=category;
        selected = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_room_list,
                    null);
            viewHolder.text_title_room = (TextView) convertView.findViewById(R.id.text_title_room);
            viewHolder.text_km_room = (TextView) convertView.findViewById(R.id.text_km_room);
            viewHolder.text_price_room = (TextView) convertView.findViewById(R.id.text_price_room);
            // Read in pixels right after inflation, before any bind changes it, so a later
            // non-type-2 price bind can put this row back to the layout's own size.
            viewHolder.defaultPriceSize = viewHolder.text_price_room.getTextSize();
            viewHolder.text_address_room = (TextView) convertView.findViewById(R.id.text_address_room);
            viewHolder.text_zan_room = (TextView) convertView.findViewById(R.id.text_zan_room);
            viewHolder.tv_beer_pic = (TextView) convertView.findViewById(R.id.tv_beer_pic);
            viewHolder.img_bg_room = (ImageView) convertView.findViewById(R.id.img_bg_room);
            viewHolder.text_op = (TextView) convertView.findViewById(R.id.text_op);
            viewHolder.mRatingBar = (RatingBars) convertView.findViewById(R.id.mRatingBar);
            viewHolder.iv_voucher = (ImageView) convertView.findViewById(R.id.iv_voucher);
            viewHolder.iv_reserve = (ImageView) convertView.findViewById(R.id.iv_reserve);
            viewHolder.iv_red_main = (ImageView) convertView.findViewById(R.id.iv_red_main);
            viewHolder.tv_isOse = (TextView) convertView.findViewById(R.id.tv_isOse);
            viewHolder.iv_vip_zhuan = (ImageView) convertView.findViewById(R.id.iv_vip_zhuan);
            viewHolder.iv_vip_tong = (ImageView) convertView.findViewById(R.id.iv_vip_tong);
            viewHolder.iv_vip_lian = (ImageView) convertView.findViewById(R.id.iv_vip_lian);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ShopVo bean = mlist.get(position);
        String commentRating = bean.getCommentRating(); //评分
        // A missing rating defaults to 5 stars and is written back to the bean. Non-integer
        // ratings such as "4.5" fill part of a star.
        if(Utility.isEmpty(commentRating)){
            commentRating = "5";
            bean.setCommentRating(commentRating);
        }
        viewHolder.mRatingBar.setClickable(false);
        viewHolder.mRatingBar.setStar(Float.parseFloat(commentRating));
        viewHolder.text_title_room.setText(bean.getShopName() + "");
        // Names longer than 8 characters are cut to their first 8 plus "...", so a 10-character
        // name shows 8 characters and the ellipsis.
        if(bean.getShopName().length() > 8){
            viewHolder.text_title_room.setText(bean.getShopName().substring(0,8)+"...");
        }
        String  text_zan_room_op = bean.getBusinessCirclName(); //商圈
        // The cut point here differs from the check: a business-circle name of 6 or more
        // characters keeps only its first 4 characters plus "...".
        if(!Utility.isEmpty(text_zan_room_op)&&text_zan_room_op.length()>5)
        {
            text_zan_room_op = text_zan_room_op.substring(0,4)+"...";
        }
        viewHolder.text_zan_room.setText(bean.getLikeSize() + "");//点赞

        //店铺logo
        String uri = bean.getLogo() + "?x-oss-process=image/resize,m_fixed,h_200,w_200";
        // The query string asks for a fixed 200 by 200 resize of the logo before it is drawn
        // round.
        ImageUtils.CreateImageRound(uri, viewHolder.img_bg_room);
        //距离
        if(!Utility.isEmpty(bean.getDistance()+"")&& bean.getDistance()>0) {
            BigDecimal juli = new BigDecimal(String.valueOf(bean.getDistance()*1000));
            BigDecimal juli1 = BigDecimalUtils.round1(juli, 1);

            if (juli1.doubleValue() < 100) {
                viewHolder.text_km_room.setText(text_zan_room_op + "<" + juli1 + "m");
            } else if (juli1.doubleValue() < 1000 && juli1.doubleValue() > 100) {
                viewHolder.text_km_room.setText(text_zan_room_op + " " + juli1 + "m");
            } else {
                BigDecimal juli2 = new BigDecimal(bean.getDistance()+"");
                BigDecimal juli3 = BigDecimalUtils.round1(juli2, 1);
                viewHolder.text_km_room.setText(text_zan_room_op + " " + juli3 + "km");
            }
        }else
        {
            // Reached when the distance is 0 or negative; only the business-circle text and two
            // spaces are shown.
            viewHolder.text_km_room.setText(text_zan_room_op +"  ");
        }

        String isRedActivity = bean.getIsRedActivity();
        // Empty or "0" hides the red-packet icon and "1" shows it. Any other value leaves the
        // visibility the recycled row already had.
        if(Utility.isEmpty(isRedActivity)||"0".equals(isRedActivity))
        {
            viewHolder.iv_red_main.setVisibility(View.GONE);

        }else if(!Utility.isEmpty(isRedActivity)&&"1".equals(isRedActivity))
        {
            viewHolder.iv_red_main.setVisibility(View.VISIBLE);

        }
        viewHolder.text_address_room.setText(bean.getDataName() + "");

        if("item_000".equals(category))
        {
            viewHolder.iv_voucher.setVisibility(View.VISIBLE);
        }else
        {
            viewHolder.iv_voucher.setVisibility(View.GONE);
        }
        // getReserveStatus is turned to text first, so only the exact value 0 hides the reserve
        // icon; a null becomes the text null and shows it.
        if("0".equals(bean.getReserveStatus()+""))
        {
            viewHolder.iv_reserve.setVisibility(View.GONE);
        }else
        {
            viewHolder.iv_reserve.setVisibility(View.VISIBLE);
        }
        BigDecimal avgMoney = bean.getAvgMoney();

        if(!Utility.isEmpty(avgMoney)) {
            // The average is rounded to a whole number half-up, so 45.5 shows as 46 and 45.4 as
            // 45.
            BigDecimal bigDecimal = avgMoney.setScale(0, BigDecimal.ROUND_HALF_UP);
            //设置店铺显示类型
            String type  = bean.getType();
            // Type 2 shops get a coloured slash through Html.fromHtml and a 14 sp text size. Every
            // other type restores defaultPriceSize in pixels, which a recycled row needs after it
            // has shown a type-2 shop.
            if(!Utility.isEmpty(type)&&"2".equals(type)){
                String price = "¥" + bigDecimal + "<font color='" + "#FD5516" + "'>" + "/" + "</font>"+"人";
                viewHolder.text_price_room.setTextSize(14);
                viewHolder.text_price_room.setText(Html.fromHtml(price));
            }else{
                viewHolder.text_price_room.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultPriceSize);
                viewHolder.text_price_room.setText("¥" + bigDecimal + "/人");
            }

        } else {
            // With no average the text is cleared, but the text size keeps whatever the recycled
            // row last used.
            viewHolder.text_price_room.setText("");
        }

        // The click listeners capture this holder and this bean. They are replaced on every bind,
        // so a recycled row never toggles the bean of the position it showed before.
        final ViewHolder vh = viewHolder;
        // The like state comes from the bean's check flag. Unchecked draws the normal icon in
        // grey, and a click marks the shop liked; checked draws the praise icon in orange, and a
        // click unmarks it. Each click updates the views at once, calls notifyDataSetChanged so
        // getView redraws from the new flag, and then tells the listener.
        if (!bean.isCheck()) {
            viewHolder.text_zan_room.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_normal,0,0,0);
            viewHolder.text_zan_room.setTextColor(Color.parseColor("#656565"));
            viewHolder.text_op.setTextColor(Color.parseColor("#656565"));
            viewHolder.text_zan_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setCheck(true);
                    vh.text_zan_room.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_praise,0,0,0);
                    vh.text_zan_room.setTextColor(Color.parseColor("#FD5516"));
                    vh.text_op.setTextColor(Color.parseColor("#FD5516"));
                    notifyDataSetChanged();
                    userSpotListener.onSucceedSpot(position, "true");
                }
            });
        } else {
            viewHolder.text_zan_room.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_praise,0,0,0);
            viewHolder.text_zan_room.setTextColor(Color.parseColor("#FD5516"));
            viewHolder.text_op.setTextColor(Color.parseColor("#FD5516"));
            viewHolder.text_zan_room.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setCheck(false);
                    vh.text_zan_room.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_normal,0,0,0);
                    vh.text_op.setTextColor(Color.parseColor("#656565"));
                    vh.text_zan_room.setTextColor(Color.parseColor("#656565"));
                    notifyDataSetChanged();
                    userSpotListener.onSucceedSpot(position, "false");
                }
            });
        }
        //判断店铺是否允许代购
        String isBeerPermission = bean.getIsBeerPermission();  ///是否允许代购
        if (!Utility.isEmpty(isBeerPermission) && "1".equals(isBeerPermission)) {
            viewHolder.tv_beer_pic.setVisibility(View.GONE);
        }else{
            viewHolder.tv_beer_pic.setVisibility(View.GONE);
        }

        String isOse  = bean.getIsOse(); //是否是会员店

        // The member tag is shown only when isOse is "1". Then each of the three badges follows
        // its own getIsOseZ, getIsOseT or getIsOseL flag being "1". Otherwise all four are hidden,
        // so a recycled row loses the badges of a previous member shop.
        if("1".equals(isOse)){
            viewHolder.tv_isOse.setVisibility(View.VISIBLE);
            if ("1".equals(bean.getIsOseZ())) {
                viewHolder.iv_vip_zhuan.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_vip_zhuan.setVisibility(View.GONE);
            }
            if ("1".equals(bean.getIsOseT())) {
                viewHolder.iv_vip_tong.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_vip_tong.setVisibility(View.GONE);
            }
            if ("1".equals(bean.getIsOseL())) {
                viewHolder.iv_vip_lian.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_vip_lian.setVisibility(View.GONE);
            }
        }else{
            viewHolder.tv_isOse.setVisibility(View.GONE);
            viewHolder.iv_vip_zhuan.setVisibility(View.GONE);
            viewHolder.iv_vip_tong.setVisibility(View.GONE);
            viewHolder.iv_vip_lian.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Records selectedItemID as the only selected position. The first call only sets it; later
     * calls clear the previous position first. Selecting 2 then 5 leaves {2:false, 5:true}, and
     * selecting the same position twice sets it false and then true again. isSingle is recomputed
     * on each call, and nothing here redraws the list.
     */
    public void setSelectedItem(int selectedItemID) {
        isSingle = old != -1;
        if (isSingle) {
            selected.put(old, false);
        }
        selected.put(selectedItemID, true);
        old = selectedItemID;
    }

    class ViewHolder {
        private TextView text_title_room;
        private TextView text_km_room;
        private TextView text_price_room;
        private float defaultPriceSize;
        private TextView text_address_room;
        private TextView text_zan_room;
        private TextView tv_beer_pic;
        private ImageView img_bg_room;
        private TextView text_op;
        public RatingBars mRatingBar;
        private ImageView iv_voucher; //代金券
        private ImageView iv_reserve;
        private ImageView iv_red_main; //红包标识
        private TextView tv_isOse;  //会员是否可用
        private ImageView iv_vip_zhuan; //转账店
        private ImageView iv_vip_tong; //通用店
        private ImageView iv_vip_lian; //联盟店

    }


    /**
     * Swaps the backing list without notifyDataSetChanged, so callers must notify the adapter for
     * the rows to change; the selection flags are not cleared.
     */
    public void setData(List<ShopVo> mylist) {
        mlist = mylist;
    }

}
