/*
 * Binds ShopVo items into one of three row layouts, normal, video or live, chosen by each item's
 * getItemType through BaseMultiItemQuickAdapter. convert fills the shared views on every row: an
 * image loaded by Glide, the shop name, score, average spend, tag and distance text. It also sets
 * a set of badge icons from string flags on the item. One badge depends on the category string,
 * which the caller sets with setCategory, so it affects every row bound afterwards.
 */
package com.lorvabex.adapter;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.eshop.R;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.Utility;

import java.math.BigDecimal;
import java.util.List;

public class HomeListAdapter extends BaseMultiItemQuickAdapter<ShopVo, BaseViewHolder> {

    /**
     * 普通
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * 视频
     */
    public static final int TYPE_VIDEO = 1;
    /**
     * 直播
     */
    public static final int TYPE_LIVE = 2;

    /**
     * Set only through setCategory. When it equals "item_000", the wai badge shows on each bound
     * row; otherwise it is hidden.
     */
    private String category;
    public HomeListAdapter(List<ShopVo> data) {
        super(data);

        // Each ShopVo's getItemType value selects the layout registered here: 0 for normal, 1 for
        // video and 2 for live.
        addItemType(TYPE_NORMAL, R.layout.item_home_normal_v2);
        addItemType(TYPE_VIDEO, R.layout.item_home_video_v2);
        addItemType(TYPE_LIVE, R.layout.item_home_live_v2);

    }

    @Override
    protected void convert(BaseViewHolder helper, ShopVo item) {

        ImageView logoImageView = (ImageView) helper.getView(R.id.iv_logo);
        CardView cardView = (CardView) helper.getView(R.id.cv_zhenxiang);
        ImageView zhuan = (ImageView) helper.getView(R.id.iv_zhuan);
        ImageView tong = (ImageView) helper.getView(R.id.iv_tong);
        ImageView lian = (ImageView) helper.getView(R.id.iv_lian);
        ImageView zhong = (ImageView) helper.getView(R.id.iv_zhong);
        ImageView yu = (ImageView) helper.getView(R.id.iv_yu);
        ImageView wai = (ImageView) helper.getView(R.id.iv_wai);
        ImageView chu = (ImageView) helper.getView(R.id.iv_chu);
        TextView shopView = (TextView) helper.getView(R.id.tv_shop_name);
        TextView scoreView = (TextView) helper.getView(R.id.tv_score);
        TextView tagView = (TextView) helper.getView(R.id.tv_tag);
        TextView averageView = (TextView) helper.getView(R.id.tv_average);
        TextView distanceView = (TextView) helper.getView(R.id.tv_distance);
        if(item.getItemType() == TYPE_VIDEO) {
            ImageView videoImageView = (ImageView) helper.getView(R.id.iv_video);
        }
        if (item.getItemType() == TYPE_VIDEO) {
            LinearLayout liveStaus=(LinearLayout)helper.getView(R.id.ll_live);
        }

        String logo = "";
        // Live items show their live cover and all others their logo; both use the same
        // placeholder and error image, so an empty URL still shows the default picture.
        if (item.getItemType()==TYPE_LIVE){
            logo= item.getLivingCoverUrl();
            Glide.with(getRecyclerView().getContext())
                    .load(logo)
                    .placeholder(R.mipmap.lorvabex_logo)
                    .error(R.mipmap.lorvabex_logo)  //当请求异常或图片地址为空会显示error
                    .into(logoImageView);
        }else{
            logo=item.getLogo();
            Glide.with(getRecyclerView().getContext())
                    .load(logo)
                    .placeholder(R.mipmap.lorvabex_logo)
                    .error(R.mipmap.lorvabex_logo)  //当请求异常或图片地址为空会显示error
                    .into(logoImageView);
        }


        String shopName=item.getShopName();
        // A null or empty shop name becomes an empty string.
        shopView.setText(TextUtils.isEmpty(shopName)?"":shopName);
        // Only "1" in isOse shows the card and lets each sub-flag switch its own badge on. Any
        // other value, including null, hides the card and all five of these badges. The wai and yu
        // badges are handled separately below.
        if("1".equals(item.getIsOse())){
            cardView.setVisibility(View.VISIBLE);
           cardView.setCardBackgroundColor( Color.TRANSPARENT);
            if("1".equals(item.getIsOseZ())) {
                zhuan.setVisibility(View.VISIBLE);
            }else{
                zhuan.setVisibility(View.GONE);
            }
            if("1".equals(item.getIsOseT())) {
                tong.setVisibility(View.VISIBLE);
            }else{
                tong.setVisibility(View.GONE);
            }
            if("1".equals(item.getIsOseL())) {
                lian.setVisibility(View.VISIBLE);
            }else{
                lian.setVisibility(View.GONE);
            }
            if("1".equals(item.getIsOseC())) {
                zhong.setVisibility(View.VISIBLE);
            }else{
                zhong.setVisibility(View.GONE);
            }
            if("1".equals(item.getIsOseR())) {
                chu.setVisibility(View.VISIBLE);
            }else{
                chu.setVisibility(View.GONE);
            }
        }else{
            cardView.setVisibility(View.GONE);
            zhuan.setVisibility(View.GONE);
            tong.setVisibility(View.GONE);
            lian.setVisibility(View.GONE);
            zhong.setVisibility(View.GONE);
            chu.setVisibility(View.GONE);
        }
        // wai is hidden here first and then set again from category at the end of convert.
        wai.setVisibility(View.GONE);
        // The reserve badge appears when reserveStatus is not empty and its string form is not
        // "0".
        if(!Utility.isEmpty(item.getReserveStatus())&&!"0".equals(""+item.getReserveStatus())){
            yu.setVisibility(View.VISIBLE);
        }else{
            yu.setVisibility(View.GONE);
        }
        scoreView.setText(  item.getScore()+"分");
        BigDecimal  AvgMoney= item.getAvgMoney();
        if(!Utility.isEmpty(AvgMoney)){
            // Rounds to whole units half-up, e.g. 35.5 becomes 36 and 35.4 becomes 35.
            BigDecimal cc = AvgMoney.setScale(0, BigDecimal.ROUND_HALF_UP);
            if ( cc==null) {
                averageView.setText("人均：￥");
            } else {
                averageView.setText("人均：￥" + cc);
            }
        }else{
            averageView.setText("人均：￥");
        }
        String businessCircleName= item.getBusinessCirclName();
        if(!Utility.isEmpty(businessCircleName)){
            // Names longer than five characters keep their first four plus "...", e.g. "abcdefg"
            // becomes "abcd...". A null name stays null and prints as "null" in the distance text.
            if(businessCircleName.length()>5){
                businessCircleName=businessCircleName.substring(0,4)+"...";
            }
        }
        // The distance is multiplied by 1000 to give metres, so it is read as kilometres. Only a
        // positive distance gets a value; otherwise the text is the circle name followed by two
        // spaces.
        if(!Utility.isEmpty(""+ item.getDistance())&&item.getDistance()>0.0){
            BigDecimal sub = BigDecimalUtils.round1(new BigDecimal(String.valueOf(item.getDistance() * 1000)), 1);
            // For example, 0.05 gives 50 metres and the text name<50m (in the rounded form), 0.35
            // gives 350 and name 350m, while 2.34 goes to the kilometre branch and shows the
            // rounded 2.34 with km.
            if(sub.doubleValue()<100.00){
                distanceView.setText( businessCircleName+"<"+sub+"m");
            }else if(sub.doubleValue()<1000.00&&sub.doubleValue()>100.00){
                distanceView.setText(businessCircleName+" "+sub +"m");
            }else{
                distanceView.setText(businessCircleName+" "+BigDecimalUtils.round1(new BigDecimal(item.getDistance()+""),1)+"km");
            }
        }else{
            distanceView.setText(businessCircleName+"  ");
        }

        String  dataName = item.getDataName();
        // A null or empty data name becomes an empty tag.
        tagView.setText(TextUtils.isEmpty(dataName)?"":dataName);
        if("item_000".equals(category)){
            wai.setVisibility(View.VISIBLE);
        }else{
            wai.setVisibility(View.GONE);
        }

    }

    public void setCategory(String category) {
        this.category=category;
    }
}
