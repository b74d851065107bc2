/*
 * Renders a category-grouped menu of ShopChildVO rows and keeps a cart, the map field keyed by
 * associationId, in step with taps on each row. Add, reduce and the quantity dialog each change an
 * item's quantity, put or remove it in map, and then call UdateView. UdateView totals map into the
 * host MealAllActivity's bottom bar and calls notifyDataSetChanged, which re-runs getView.
 * Discounted (ose) items are first checked by a server call in quaryOse. Drink items (foodType
 * "2") are checked against a drink limit through doTraverse and drinksRefused before any add.
 */
package com.lorvabex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvabex.Views.AddCartAnimation;
import com.lorvabex.Views.AnimationUtils;
import com.lorvabex.Views.SupportPopupWindow;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.MealCardListResultBean;
import com.lorvabex.bean.PhotoInfo;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.eshop.MealAllActivity;
import com.lorvabex.eshop.MealDeilActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.eshop.SpecificationsActivity;
import com.lorvabex.interfaces.AnimationChange;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.BigDecimalUtils;
import com.lorvabex.util.ButtonUtils;
import com.lorvabex.util.DensityUtil;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.LoginUtils;
import com.lorvabex.util.NetworkTools;
import com.lorvabex.util.NoFastClickUtils;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;
import com.lorvabex.vip.bean.CardCountBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The host must be a MealAllActivity, because rows read and write its fields directly, such as
 * carImage, countView, selectButton, priceBottomView, orderId, isTakeOut and takeOutLimitFee.
 */
public class RightAllAdapter extends BaseAdapter {

    private MealAllActivity context;
    private List<ShopChildVO> data;
    /**
     * This map is the cart. A LinkedHashMap keeps insertion order, and a second put for the same
     * associationId replaces the entry. UdateView treats its values as the whole cart and clears
     * it when the total count reaches zero.
     */
    public Map<String, ShopChildVO> map;
    public List<PhotoInfo> mPhotoInfos = new ArrayList<PhotoInfo>();
    public AnimationChange animationChange;
    private List<ShopChildVO> list;
    String shopId;
    String cardId;
    String cardPrice;
    String tel;
    String shopName;
    Dialog dialog;
    /**
     * Read once in the constructor and used by the add button and quaryOse. The quantity dialog
     * reads a fresh value from preferences instead.
     */
    int drinkLimit;
    /**
     * Bound to the looper of the thread that builds the adapter. The zero-delay posts below use it
     * to run cart updates after the current click callback returns.
     */
    Handler handler = new Handler();
    /**
     * Stays null until setVipCardInfo is called. While it is null, the "-168" category header
     * shows its plain title.
     */
    private MealCardListResultBean.BodyBean vipCardInfo;
    /**
     * Built on the first header tap and reused on every later tap.
     */
    private SupportPopupWindow popupWindow;

    /**
     * The first list (data) drives the rows, and list2 only seeds the cart map. The remaining
     * strings are kept for the detail screen that mLayout tab taps open.
     */
    public RightAllAdapter(MealAllActivity context, List<ShopChildVO> list, AnimationChange animationChange, List<ShopChildVO> list2, String shopId, String shopName, String cardId, String cardPrice, String tel) {
        this.context = context;
        this.data = list;
        this.list = list2;
        this.shopId = shopId;
        this.shopName = shopName;
        this.cardId = cardId;
        this.cardPrice = cardPrice;
        this.tel = tel;
        this.animationChange = animationChange;
        this.map = new LinkedHashMap<String, ShopChildVO>();
        // Items in list2 start out in the cart. If two entries share an associationId, only the
        // later one is kept.
        for (int i = 0; i < list2.size(); i++) {
            this.map.put(list2.get(i).getAssociationId(), list2.get(i));
        }
        // With the default of 0, drinksRefused refuses every drink add until a limit is stored
        // under this key.
        drinkLimit = PreferenceUtils.getPrefInt(context, "drinklimit", 0);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable if setData swaps the list.
        return i;
    }

    /**
     * Caches the row's views in the convertView tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        private TextView text_title;
        private LinearLayout ll_category;
        private TextView text_name;
        private ImageView text_add;
        private TextView text_number;
        private ImageView text_reduce;
        private RelativeLayout mLayout_reduce;
        private RelativeLayout mLayout_add;
        private TextView text_price;
        private ImageView img_meal;
        private ImageView text_add_new;
        private TextView tv_weight;
        private TextView text_add_car;
        private ImageView iv_sell_out, iv_ose;
        private TextView tv_showStock;
        private TextView text_RMB;
        private RelativeLayout mRelativeLayout;
        private RelativeLayout ll_meal_add_ifone;
        private TextView text_num, text_label, text_labe2;
        private LinearLayout mLinearLayout1;
        private RelativeLayout mRelativeLayoutTab;
        private LinearLayout ll_card, ll_card_zhuan, ll_card_tong, ll_card_lian;
        private TextView tv_card_zhuan, tv_card_tong, tv_card_lian, tv_card_count;
        private ImageView iv_count;
        private TextView text_origin_price;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A null convertView means a fresh row. It is inflated with no parent and its holder is
        // stored as the tag, which the else branch reads back.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_home, null);
            vh.text_title = (TextView) convertView.findViewById(R.id.item_home_title);
            vh.ll_category = (LinearLayout) convertView.findViewById(R.id.ll_category);
            vh.text_name = (TextView) convertView.findViewById(R.id.text_name_meal);
            vh.text_add = (ImageView) convertView.findViewById(R.id.text_add);
            vh.text_number = (TextView) convertView.findViewById(R.id.text_number);
            vh.text_reduce = (ImageView) convertView.findViewById(R.id.text_reduce);
            vh.mLayout_reduce = (RelativeLayout) convertView.findViewById(R.id.mLayout_reduce);
            vh.mLayout_add = (RelativeLayout) convertView.findViewById(R.id.mLayout_add);
            vh.text_price = (TextView) convertView.findViewById(R.id.text_price);
            vh.img_meal = (ImageView) convertView.findViewById(R.id.img_meal);
            vh.text_add_new = (ImageView) convertView.findViewById(R.id.text_add_new);
            vh.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
            vh.text_add_car = (TextView) convertView.findViewById(R.id.text_add_car);
            vh.iv_sell_out = (ImageView) convertView.findViewById(R.id.iv_sell_out);
            vh.iv_ose = (ImageView) convertView.findViewById(R.id.iv_ose);
            vh.tv_showStock = (TextView) convertView.findViewById(R.id.tv_showStock);
            vh.text_RMB = (TextView) convertView.findViewById(R.id.text_RMB);
            vh.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayout);
            vh.ll_meal_add_ifone = (RelativeLayout) convertView.findViewById(R.id.ll_meal_add_ifone);
            vh.text_num = (TextView) convertView.findViewById(R.id.text_num);
            vh.text_label = (TextView) convertView.findViewById(R.id.text_label);
            vh.text_labe2 = (TextView) convertView.findViewById(R.id.text_labe2);
            vh.mLinearLayout1 = (LinearLayout) convertView.findViewById(R.id.mLinearLayout1);
            vh.mRelativeLayoutTab = (RelativeLayout) convertView.findViewById(R.id.mRelativeLayoutTab);
            vh.ll_card = (LinearLayout) convertView.findViewById(R.id.ll_card);
            vh.ll_card_zhuan = (LinearLayout) convertView.findViewById(R.id.ll_card_zhuan);
            vh.ll_card_tong = (LinearLayout) convertView.findViewById(R.id.ll_card_tong);
            vh.ll_card_lian = (LinearLayout) convertView.findViewById(R.id.ll_card_lian);
            vh.tv_card_zhuan = (TextView) convertView.findViewById(R.id.tv_card_zhuan);
            vh.tv_card_tong = (TextView) convertView.findViewById(R.id.tv_card_tong);
            vh.tv_card_lian = (TextView) convertView.findViewById(R.id.tv_card_lian);
            vh.tv_card_count = (TextView) convertView.findViewById(R.id.tv_card_count);
            vh.iv_count = (ImageView) convertView.findViewById(R.id.iv_count);
            vh.text_origin_price = (TextView) convertView.findViewById(R.id.text_origin_price);
            convertView.setTag(vh);
        } else {
            vh = (RightAllAdapter.ViewHolder) convertView.getTag();
        }
        final ShopChildVO bean = data.get(position);
        vh.text_name.setText(bean.getTitle());
        // A null or zero original price shows as "0". BigDecimal.compareTo is used so that 0.00
        // also counts as zero.
        if (bean.getOriginalPrice() != null && bean.getOriginalPrice().compareTo(BigDecimal.ZERO) != 0) {
            vh.text_price.setText(DensityUtil.doubleToString(bean.getOriginalPrice().doubleValue()));
        } else {
            vh.text_price.setText("0");
        }
        vh.text_number.setText("" + bean.getQuantity());
        // The OSS resize query asks the image service for a fixed 200 by 200 thumbnail before
        // rounding.
        ImageUtils.CreateImageRound(bean.getIcon() + "?x-oss-process=image/resize,m_fixed,h_200,w_200", vh.img_meal);
        vh.tv_weight.setText(bean.getUnit());
        if (Utility.isEmpty(bean.getUnit())) {
            vh.tv_weight.setVisibility(View.GONE);
        } else {
            vh.tv_weight.setVisibility(View.VISIBLE);
        }
        // Only the first two labels are shown. With one label the second text view is hidden, and
        // with none the whole label row is hidden.
        List<String> labels = bean.getLabels();
        if (labels != null && labels.size() > 0) {
            vh.mLinearLayout1.setVisibility(View.VISIBLE);
            if (labels.size() == 1) {
                vh.text_label.setText(labels.get(0));
                vh.text_labe2.setVisibility(View.GONE);
            } else {
                vh.text_label.setText(labels.get(0));
                vh.text_labe2.setText(labels.get(1));
                vh.text_labe2.setVisibility(View.VISIBLE);
            }
        } else {
            vh.mLinearLayout1.setVisibility(View.GONE);
        }
        // A quantity of zero hides the count and the reduce button. A positive quantity is re-put
        // into map, so re-rendering keeps the cart in step with data. A negative quantity matches
        // neither branch and leaves the recycled view's state as it was.
        if (bean.getQuantity().intValue() == 0) {
            vh.text_number.setVisibility(View.INVISIBLE);
            vh.mLayout_reduce.setVisibility(View.INVISIBLE);
            vh.text_number.setText("" + BigDecimal.ZERO);
            vh.mLayout_add.setBackgroundResource(R.drawable.meal_shop);
        } else if (bean.getQuantity().intValue() > 0) {
            vh.mLayout_add.setBackgroundResource(R.drawable.meal_shop_add);
            vh.text_number.setVisibility(View.VISIBLE);
            vh.mLayout_reduce.setVisibility(View.VISIBLE);
            vh.text_number.setText("" + bean.getQuantity().intValue());
            map.put(bean.getAssociationId(), bean);
        }
        // Sold-out rows (stock of zero or less) show the sold-out badge, hide the add and option
        // buttons, and grey the text. In-stock rows restore the normal colours, because the view
        // may be recycled from a sold-out row.
        if (bean.getStock() <= 0) {
            vh.iv_sell_out.setVisibility(View.VISIBLE);
            vh.mLayout_add.setVisibility(View.GONE);
            vh.mRelativeLayout.setVisibility(View.GONE);
            vh.text_RMB.setTextColor(Color.parseColor("#999999"));
            vh.text_name.setTextColor(Color.parseColor("#999999"));
            vh.text_price.setTextColor(Color.parseColor("#999999"));
            vh.tv_weight.setTextColor(Color.parseColor("#999999"));
        } else {
            vh.iv_sell_out.setVisibility(View.GONE);
            vh.mLayout_add.setVisibility(View.VISIBLE);
            vh.text_RMB.setTextColor(Color.parseColor("#FD5615"));
            vh.text_name.setTextColor(Color.parseColor("#333333"));
            vh.text_price.setTextColor(Color.parseColor("#FD5516"));
            vh.tv_weight.setTextColor(Color.parseColor("#999999"));
        }
        // A header shows on the first row and wherever the category title differs from the row
        // above. For titles A, A, B, headers appear at positions 0 and 2 only, so data must be
        // grouped by category. getCategoryTitle on the current bean must be non-null for equals to
        // run.
        if (position == 0 || !bean.getCategoryTitle().equals(data.get(position - 1).getCategoryTitle())) {
            vh.ll_category.setVisibility(View.VISIBLE);
            // The listener is cleared first because a recycled header may still carry the
            // card-popup listener from another row.
            vh.ll_category.setOnClickListener(null);
            vh.ll_category.setClickable(false);
            if ("-168".equals(data.get(position).getCategoryId())) {
                // The "-168" category shows the remaining card portions only when card info is set
                // and its isHasOse is not 0. Otherwise the category title is shown.
                if (vipCardInfo != null && vipCardInfo.getIsHasOse() != 0) {
                    vh.ll_card.setVisibility(View.GONE);
                    vh.text_title.setText("剩余份数：");
                    vh.tv_card_count.setVisibility(View.VISIBLE);
                    vh.iv_count.setVisibility(View.VISIBLE);
                    // The total sums all five card counts. With zk 2, tck 1, lsk 0, zck 0 and czk
                    // 3, the header shows 6. Only zk, tck and lsk have their own chips below; zck
                    // and czk appear only in this total and in the popup.
                    int count = vipCardInfo.getZkNum() + vipCardInfo.getTckNum() + vipCardInfo.getLskNum()
                            + vipCardInfo.getZckNum()
                            + vipCardInfo.getCzkNum();
                    int zk = vipCardInfo.getZkNum();
                    int lsk = vipCardInfo.getLskNum();
                    int tck = vipCardInfo.getTckNum();
                    int zck = vipCardInfo.getZckNum();
                    int czk = vipCardInfo.getCzkNum();
                    // With a total of zero the header stays without a listener, so no empty popup
                    // can be opened.
                    if (count > 0) {
                        vh.ll_category.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showCardDetailPoP(vh.iv_count, zk, lsk, tck, zck, czk);
                            }
                        });
                    }
                    vh.tv_card_count.setText(count + " ");
                    vh.tv_card_zhuan.setText(vipCardInfo.getZkNum() + "  ");
                    vh.tv_card_tong.setText(vipCardInfo.getTckNum() + "  ");
                    vh.tv_card_lian.setText(vipCardInfo.getLskNum() + "");
                    // Each chip is hidden when its count is 0. For example, lsk 0 hides the third
                    // chip while its text is still set.
                    if (vipCardInfo.getZkNum() == 0) {
                        vh.ll_card_zhuan.setVisibility(View.GONE);
                    } else {
                        vh.ll_card_zhuan.setVisibility(View.VISIBLE);
                    }
                    if (vipCardInfo.getTckNum() == 0) {
                        vh.ll_card_tong.setVisibility(View.GONE);
                    } else {
                        vh.ll_card_tong.setVisibility(View.VISIBLE);
                    }
                    if (vipCardInfo.getLskNum() == 0) {
                        vh.ll_card_lian.setVisibility(View.GONE);
                    } else {
                        vh.ll_card_lian.setVisibility(View.VISIBLE);
                    }
                } else {
                    vh.text_title.setText(bean.getCategoryTitle());
                    vh.tv_card_count.setVisibility(View.GONE);
                    vh.ll_card.setVisibility(View.GONE);
                    vh.iv_count.setVisibility(View.GONE);
                }
            } else {
                vh.text_title.setText(bean.getCategoryTitle());
                vh.ll_card.setVisibility(View.GONE);
                vh.tv_card_count.setVisibility(View.GONE);
                vh.iv_count.setVisibility(View.GONE);
            }
        } else {
            // Rows that continue a category hide the header entirely.
            vh.ll_category.setVisibility(View.GONE);
        }
        if (bean.getIsOse() == 1) {//优惠菜品显示原价
            vh.iv_ose.setVisibility(View.VISIBLE);
            vh.text_origin_price.setVisibility(View.VISIBLE);
            // For an ose item, the original price is struck through only when it is non-null and
            // non-zero. Otherwise the original price view is hidden, while the ose badge stays.
            if (bean.getOseOriginalPrice() != null && bean.getOseOriginalPrice().compareTo(BigDecimal.ZERO) != 0) {
                // The span covers the whole string, including the currency sign.
                SpannableString price = new SpannableString("￥" + DensityUtil.doubleToString(bean.getOseOriginalPrice().doubleValue()));
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                price.setSpan(strikethroughSpan, 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.text_origin_price.setText(price);
            } else {
                vh.text_origin_price.setVisibility(View.GONE);
            }
        } else {
            vh.iv_ose.setVisibility(View.GONE);
            vh.text_origin_price.setVisibility(View.GONE);
        }
        //套餐
        if ("4".equals(bean.getItemType() + "") && "1".equals(bean.getAssembleType())) {
            vh.text_add_car.setText("选套餐");
            if (bean.getStock() <= 0) {
                vh.mRelativeLayout.setVisibility(View.GONE);
            } else {
                vh.mRelativeLayout.setVisibility(View.VISIBLE);
                vh.ll_meal_add_ifone.setVisibility(View.GONE);
                // text_num shows the item's number, not its quantity, and is hidden at zero. These
                // counts come back from the package and spec screens.
                if (bean.getNumber().intValue() > 0) {
                    vh.text_num.setText(bean.getNumber().toPlainString());
                    vh.text_num.setVisibility(View.VISIBLE);
                } else {
                    vh.text_num.setVisibility(View.GONE);
                }
            }
        } else if ("1".equals(bean.getIsSku())) {
            if (bean.getStock() <= 0) {
                vh.mRelativeLayout.setVisibility(View.GONE);
            } else {
                vh.mRelativeLayout.setVisibility(View.VISIBLE);
                vh.ll_meal_add_ifone.setVisibility(View.GONE);
                vh.text_add_car.setText("选规格");
                if (bean.getNumber().intValue() > 0) {
                    vh.text_num.setText(bean.getNumber().toPlainString());
                    vh.text_num.setVisibility(View.VISIBLE);
                } else {
                    vh.text_num.setVisibility(View.GONE);
                }
            }
        } else {
            // Plain items use the inline plus and minus controls. The option button and its badge
            // are hidden and reset.
            vh.text_num.setText(BigDecimal.ZERO.toPlainString());
            vh.text_num.setVisibility(View.GONE);
            vh.ll_meal_add_ifone.setVisibility(View.VISIBLE);
            vh.mRelativeLayout.setVisibility(View.GONE);
        }
        // Two paths: ose items go through login, membership and one-per-cart checks and then the
        // server check in quaryOse. Other items are checked locally for stock and drink limits,
        // then animated and incremented.
        vh.mLayout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == bean.getIsOse()) {//优惠菜品走优惠菜品购买逻辑
                    // Debounces rapid taps so that no more than one server check starts.
                    if (NoFastClickUtils.isFastClick()) return;
                    // With no stored session, the login flow starts and nothing is added.
                    if (TextUtils.isEmpty(PreferenceUtils.getPrefString(context, "session", ""))) {
                        LoginUtils.login(context, null);
                        return;
                    }
                    // An isCanBuy flag of 1 stops the purchase with a toast.
                    if (PreferenceUtils.getPrefInt(context, "isCanBuy", 0) == 1) {
                        ToastUtils.showToast(context, "请联系店长购买会员卡！");
                        return;
                    }
                    //购物车里已有优惠菜品则不能再选
                    for (Map.Entry<String, ShopChildVO> entry : map.entrySet()) {
                        if (entry.getValue().getIsOse() == 1) {
                            Toast.makeText(context, "优惠菜品只可选取一份！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The quantity change for ose items happens only in the server callback, after
                    // the server answers with body "2".
                    quaryOse(bean, vh);
                } else {
                    // The displayed count is compared with stock. With stock 3 and the row showing
                    // 3, the add is refused because another unit would exceed stock.
                    if (bean.getStock() <= 0 || bean.getStock() <= Integer.parseInt(vh.text_number.getText().toString())) {
                        Toast.makeText(context, "库存不足，请选用其他菜品！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same drink rules as the ose path in quaryOse. The add is refused once the
                    // foodType "2" total reaches drinkLimit. For example, with a limit of 3 and 3
                    // or more drinks selected, the dialog shows.
                    if ("2".equals(bean.getFoodType()) && drinksRefused(drinkLimit, doTraverse() + 1)) {
                        return;
                    }
                    // The fly-to-cart animation starts at once. The quantity change itself runs in
                    // the posted runnable below.
                    AddCartAnimation.AddToCart(vh.text_add_new, context.carImage, context, context.headerLayout, 1, animationChange);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // On the first item added to an empty cart, required items are added
                            // first, so the new item is put after them.
                            if (map.size() == 0) {
                                addMustMeal();
                            }
                            String numCount = vh.text_number.getText().toString();
                            // The displayed text is the source of the new quantity, not
                            // bean.getQuantity(). The two agree because getView writes the
                            // quantity into this view.
                            BigDecimal numBigDecimal = new BigDecimal(numCount);
                            BigDecimal num1 = BigDecimalUtils.add(numBigDecimal, BigDecimal.ONE);
                            if (num1.intValue() > 0) {
                                vh.mLayout_reduce.setVisibility(View.VISIBLE);
                                vh.text_number.setVisibility(View.VISIBLE);
                                vh.mLayout_add.setBackgroundResource(R.drawable.meal_shop_add);
                            }
                            vh.text_number.setText("" + num1.toPlainString());
                            bean.setQuantity(num1);
                            map.put(bean.getAssociationId(), bean);
                            UdateView();
                        }
                    }, 0);
                    AnimationUtils.onChangeAnimation(context.numbersView, "+1");
                }
            }
        });
        // Decrements by one. At zero the item leaves the cart and the row returns to its empty
        // look.
        vh.mLayout_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceUtils.getPrefInt(context, "drinklimit", 0);
                        // Without an order id, a required item cannot drop below one. With an
                        // order id, it can be reduced to zero here.
                        if (Utility.isEmpty(context.orderId) && "1".equals(bean.getIsRequired()) && bean.getQuantity().intValue() <= 1) {
                            Toast.makeText(context, "数量不能再少了", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String preNum = vh.text_number.getText().toString();
                        if (!Utility.isEmpty(preNum)) {
                            if (new BigDecimal(preNum).intValue() > 0) {
                                BigDecimal num = BigDecimalUtils.sub(new BigDecimal(preNum), BigDecimal.ONE);
                                // For example, a display of 3 becomes 2 and the item stays in map.
                                // A display of 1 falls through to the else branch.
                                if (num.intValue() > 0) {
                                    vh.text_number.setText("" + num);
                                    data.get(position).setQuantity(num);
                                    map.put(bean.getAssociationId(), bean);
                                } else {
                                    vh.mLayout_reduce.setVisibility(View.INVISIBLE);
                                    vh.text_number.setVisibility(View.INVISIBLE);
                                    vh.mLayout_add.setBackgroundResource(R.drawable.meal_shop);
                                    data.get(position).setQuantity(BigDecimal.ZERO);
                                    map.remove(bean.getAssociationId());
                                    vh.text_number.setText("0");
                                }
                            }
                        }
                        // Runs even when nothing changed (empty or zero display), which still
                        // refreshes totals and rows.
                        UdateView();
                    }
                }, 0);
                AnimationUtils.onChangeAnimation(context.numbersView, "-1");
            }
        });
        // Opens the item detail screen with the current cart. The result comes back to the host
        // under request code 100.
        vh.mRelativeLayoutTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check uses less-than. It refuses only when the display exceeds stock, so a
                // row already at its stock can still open details.
                if (bean.getStock() <= 0 || bean.getStock() < Integer.parseInt(vh.text_number.getText().toString())) {
                    Toast.makeText(context, "库存不足，请选用其他菜品！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(context, MealDeilActivity.class);
                intent.putExtra("ShopChildVO", (Serializable) data.get(position));
                intent.putExtra("list", (Serializable) context.getSelectedItems());
                intent.putExtra("shopId", context.shopId);
                intent.putExtra("orderId", context.orderId);
                intent.putExtra("cardId", cardId);
                intent.putExtra("price", cardPrice);
                intent.putExtra("tel", tel);
                intent.putExtra("shopName", shopName);
                context.startActivityForResult(intent, 100);
            }
        });
        vh.text_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // Passes the displayed count, the stock and the unit, so the dialog can cap input
                // at the stock.
                showDialogCancelReseat(vh.text_number.getText().toString(), position,
                        data.get(position).getStock(), data.get(position).getUnit());
            }
        });
        vh.text_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with the plus button, required items enter an empty cart before the spec
                // screen opens.
                if (map.size() == 0) {
                    addMustMeal();
                }
                Intent intent = new Intent(context, SpecificationsActivity.class);
                intent.putExtra("shopChildVO", (Serializable) data.get(position));
                intent.putExtra("shopChildVOS", (Serializable) context.getSelectedItems());
                intent.putExtra("shopId", context.shopId);
                // Shares request code 100 with the detail screen, so the host tells results apart
                // by content.
                context.startActivityForResult(intent, 100);
                context.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
            }
        });
        // Stock above 9999 shows no label. Stock from 21 to 9999 shows a limited-quantity label.
        // Stock from 1 to 20 shows a remaining-count label, worded differently for ose items. For
        // example, stock 15 on a plain item shows the remaining-count wording with 15.
        if (bean.getStock() > 0) {
            if (bean.getStock() > 20) {
                if (bean.getStock() <= 9999) {
                    vh.tv_showStock.setText("限量" + bean.getStock() + "份");
                    vh.tv_showStock.setVisibility(View.VISIBLE);
                } else {
                    vh.tv_showStock.setText("");
                    vh.tv_showStock.setVisibility(View.GONE);
                }
            } else {
                if (bean.getIsOse() == 1) {//优惠菜品文案变化
                    vh.tv_showStock.setText("仅限" + bean.getStock() + "份");
                } else {
                    vh.tv_showStock.setText("仅剩" + bean.getStock() + "份");
                }
                vh.tv_showStock.setVisibility(View.VISIBLE);
            }
        } else {
            vh.tv_showStock.setText("");
            vh.tv_showStock.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Lists each card type with a non-zero count under the header's arrow icon.
     */
    private void showCardDetailPoP(View textView, int zk, int lsk, int tck, int zck, int czk) {
        // A popup already on screen is dismissed before it is shown again, so two taps never stack
        // it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // After the first build, the existing popup is shown again with the list built on that
        // first call. Counts passed on later calls are not applied.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(textView, 0, 0, 5);
            return;
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_card_pop, null);
        //绑定布局
        popupWindow = new SupportPopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow外部可点击
        popupWindow.setFocusable(true);
        // Outside touches can close the popup. A background drawable is set because PopupWindow
        // needs one for outside touches to dismiss on older platform versions.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Rows are added in a fixed order (zk, lsk, tck, zck, czk), and zero counts are skipped.
        List<CardCountBean> data = new ArrayList<>();
        if (zk > 0) {
            data.add(new CardCountBean("专卡", zk));
        }
        if (lsk > 0) {
            data.add(new CardCountBean("连锁卡", lsk));
        }
        if (tck > 0) {
            data.add(new CardCountBean("同城卡", tck));
        }
        if (zck > 0) {
            data.add(new CardCountBean("真情卡", zck));
        }
        if (czk > 0) {
            data.add(new CardCountBean("消费卡", czk));
        }
        BaseQuickAdapter<CardCountBean, BaseViewHolder> adapter = new BaseQuickAdapter
                <CardCountBean, BaseViewHolder>(R.layout.item_card_pop_item, data) {
            @Override
            protected void convert(BaseViewHolder helper, CardCountBean item) {
                helper.setText(R.id.tv_name, item.getName() + "：")
                        .setText(R.id.tv_count, item.getCount() + "");
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        // If every count is zero, the popup is built but not shown.
        if (data.size() > 0) {
            popupWindow.showAsDropDown(textView, 0, 0, 5);
        }
    }

    /**
     * Puts every required, in-stock item into the cart with a quantity of one, but only while
     * there is no order id. Callers use it only on an empty cart, so existing quantities are not
     * overwritten in practice.
     */
    public void addMustMeal() {
        if (Utility.isEmpty(context.orderId)) {
            for (int i = 0; i < data.size(); i++) {
                ShopChildVO vo = data.get(i);
                // The required flag is compared as a string after concatenation. An item with no
                // stock is skipped, even if it is required.
                if ("1".equals(vo.getIsRequired() + "") && vo.getStock() >= 1) {
                    vo.setQuantity(BigDecimal.ONE);
                    map.put(vo.getAssociationId(), vo);
                }
            }
            UdateView();
        }
    }

    /**
     * Recomputes the cart count and total from map, writes them into the host's bottom bar, and
     * re-renders the list.
     */
    private void UdateView() {
        BigDecimal count = BigDecimal.ZERO;
        BigDecimal price = BigDecimal.ZERO;
        for (Map.Entry<String, ShopChildVO> entry : map.entrySet()) {
            ShopChildVO shopVo = entry.getValue();
            // A weighed item adds price times catty and counts as one piece. For example, price 12
            // and catty 1.5 add 18 to the total and 1 to the count. Other items add price times
            // quantity, and their quantity is added to the count.
            if ("1".equals(shopVo.getIsWeigh())) {
                price = BigDecimalUtils.add(price,
                        BigDecimalUtils.mul(shopVo.getOriginalPrice(),
                                new BigDecimal(shopVo.getCatty())));
                count = BigDecimalUtils.add(count, BigDecimal.ONE);
            } else {
                price = BigDecimalUtils.add(price,
                        BigDecimalUtils.mul(shopVo.getOriginalPrice(),
                                shopVo.getQuantity()));
                count = BigDecimalUtils.add(count, shopVo.getQuantity());

            }
        }
        // The intValue check drops fractions, so a total count below one is treated as an empty
        // cart.
        if (count.intValue() > 0) {
            if (context.isTakeOut) {
                context.carImage.setImageResource(R.mipmap.icon_shopping_v);
                context.countView.setText(count.toPlainString());
                context.countView.setVisibility(View.VISIBLE);
                // The shortfall is the total minus the take-out minimum. With a total of 15 and a
                // minimum of 20, it is -5, and the bar shows 5 as still needed to reach delivery.
                Double divUpPrice = price.doubleValue() - context.takeOutLimitFee;
                // Reaching the minimum makes the button clickable. Below it, the button is greyed
                // and set not clickable.
                if (price.doubleValue() >= context.takeOutLimitFee) {
                    context.selectButton.setBackgroundResource(R.color.project_lines);
                    context.priceBottomView.setTextColor(Color.WHITE);
                    context.priceBottomView.setText("需支付： ¥");
                    context.priceBottomView.setTextColor(Color.parseColor("#ffffff"));
                    context.countTextView.setVisibility(View.VISIBLE);
                    context.countTextView.setText("" + BigDecimalUtils.round(price, 2).toPlainString());
                    context.selectButton.setText("选好了");
                    context.selectButton.setClickable(true);
                } else {
                    context.selectButton.setBackgroundResource(R.color.black99);
                    context.priceBottomView.setTextColor(Color.WHITE);
                    context.priceBottomView.setText("还差： ¥");
                    context.priceBottomView.setTextColor(Color.parseColor("#ffffff"));
                    context.countTextView.setVisibility(View.VISIBLE);
                    context.countTextView.setText(DensityUtil.doubleToString(Math.abs(divUpPrice)) + "起送");
                    context.selectButton.setText("¥  " + context.takeOutLimitFee + "起送");
                    context.selectButton.setClickable(false);
                }
            } else {
                // For dine-in there is no minimum, so any positive count shows the total and the
                // ready button. The clickable flag is left as it was.
                context.carImage.setImageResource(R.mipmap.icon_shopping_v);
                context.countView.setText(count.toPlainString());
                context.countView.setVisibility(View.VISIBLE);
                context.countTextView.setVisibility(View.VISIBLE);
                context.countTextView.setText("" + BigDecimalUtils.round(price, 2).toPlainString());
                context.priceBottomView.setTextColor(Color.WHITE);
                context.priceBottomView.setText("需支付： ¥");
                context.priceBottomView.setTextColor(Color.parseColor("#ffffff"));
                context.selectButton.setText("选好了");
                context.selectButton.setBackgroundResource(R.color.project_lines);
            }
        } else {
            // The empty-cart look differs only in the button text: take-out shows the delivery
            // minimum.
            if (context.isTakeOut) {
                context.carImage.setImageResource(R.mipmap.icon_shopping_n);
                context.priceBottomView.setText("购物车空空如也");
                context.priceBottomView.setTextColor(Color.parseColor("#999999"));
                context.countTextView.setText("" + BigDecimal.ZERO);
                context.countTextView.setVisibility(View.GONE);
                context.selectButton.setBackgroundResource(R.color.black99);
                context.selectButton.setText("¥  " + context.takeOutLimitFee + "起送");
                context.countView.setText(count.toPlainString());
                context.countView.setVisibility(View.INVISIBLE);
            } else {
                context.carImage.setImageResource(R.mipmap.icon_shopping_n);
                context.priceBottomView.setText("购物车空空如也");
                context.priceBottomView.setTextColor(Color.parseColor("#999999"));
                context.countTextView.setText("" + BigDecimal.ZERO);
                context.countTextView.setVisibility(View.GONE);
                context.selectButton.setBackgroundResource(R.color.black99);
                context.selectButton.setText("请选择商品");
                context.countView.setText(count.toPlainString());
                context.countView.setVisibility(View.INVISIBLE);
            }
            // Clearing on an empty count also drops any entries whose quantity is zero or below.
            map.clear();
        }
        // Re-runs getView for every row, which also re-puts items with a positive quantity into
        // map.
        notifyDataSetChanged();
    }

    /**
     * Only swaps the list reference. The caller must call notifyDataSetChanged for rows to change.
     */
    public void setData(List<ShopChildVO> data) {
        this.data = data;
    }

    /**
     * Each call replaces the shared dialog field with a new dialog. The content view is set after
     * show, so the window exists when it is applied.
     */
    private void showDialogCancelReseat(final String reseatNums, final int position, final int remainNum, final String unit) {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_meal_add_reduce, null);
        dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.setCancelable(true);
        // Calling cancel on a dialog that was never shown changes nothing visible before show.
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(dialogView);

        final TextView cancelBtn = (TextView) dialogView.findViewById(R.id.dialog_cancel_btn);
        final TextView sureBtn = (TextView) dialogView.findViewById(R.id.dialog_sure_btn);
        final TextView tv_remindMessage = ((TextView) dialogView.findViewById(R.id.tv_remindMessage));
        final View v_btn = dialogView.findViewById(R.id.v_btn);
        final View v_input = dialogView.findViewById(R.id.v_input);
        TextView tv_nuit = ((TextView) dialogView.findViewById(R.id.tv_nuit));
        tv_nuit.setText(unit);
        final EditText et_inputNum = (EditText) dialogView.findViewById(R.id.et_inputNum);
        et_inputNum.setText(reseatNums);
        // The cursor is put at the end of the prefilled count so typing appends.
        et_inputNum.setSelection(reseatNums.length());

        // Clears the item from the cart entirely (quantity zero, removed from map) and closes the
        // dialog.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A required item is never removed here, whatever its quantity, even when an order
                // id exists.
                if ("1".equals(data.get(position).getIsRequired())) {
                    ToastUtils.showToast(context, "数量不能再少了");
                    return;
                }
                data.get(position).setQuantity(BigDecimal.ZERO);
                map.remove(data.get(position).getAssociationId());
                UdateView();
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A local copy shadows the drinkLimit field, so this path sees a limit changed
                // since construction.
                int drinkLimit = PreferenceUtils.getPrefInt(context, "drinklimit", 0);
                if (Utility.isEmpty(et_inputNum.getText().toString())) {
                    Toast.makeText(context, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Input above stock is cleared and an error is shown. For example, entering 8 with
                // stock 5 shows the stock message, and the dialog stays open.
                if (Integer.parseInt(et_inputNum.getText().toString()) > remainNum) {
                    et_inputNum.setText("");
                    tv_remindMessage.setVisibility(View.VISIBLE);
                    tv_remindMessage.setText("该菜品还有" + remainNum + unit + "，请重新输入");
                    v_input.setBackgroundResource(R.drawable.shape_dialog_cancel_input_meal_nums_error);
                    v_btn.setVisibility(View.INVISIBLE);
                    return;
                }

                // Zero behaves like cancel: a required item is refused, otherwise the item is
                // removed.
                if (Integer.parseInt(et_inputNum.getText().toString()) == 0) {
                    if ("1".equals(data.get(position).getIsRequired())) {
                        Toast.makeText(context, "数量不能再少了", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    data.get(position).setQuantity(BigDecimal.ZERO);
                    map.remove(data.get(position).getAssociationId());
                    UdateView();
                    notifyDataSetChanged();
                } else {
                    // Compares the drink total with this entry applied against the limit just
                    // read from preferences.
                    if ("2".equals(data.get(position).getFoodType()) && drinksRefused(drinkLimit, doTraverse()
                            - data.get(position).getQuantity().intValue() + Integer.parseInt(et_inputNum.getText().toString()))) {
                        return;
                    }
                    // Sets the absolute quantity typed in, not a delta, and puts the item into the
                    // cart.
                    data.get(position).setQuantity(new BigDecimal(et_inputNum.getText().toString()));
                    map.put(data.get(position).getAssociationId(), data.get(position));
                    UdateView();
                    notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });

        // Restores the normal look once the user types after an over-stock error has cleared the
        // field.
        et_inputNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field shows no error. The look only resets when text is present.
                if (!Utility.isEmpty(editable)) {
                    v_btn.setVisibility(View.VISIBLE);
                    tv_remindMessage.setVisibility(View.GONE);
                    v_input.setBackgroundResource(R.drawable.shape_dialog_cancel_input_meal_nums);
                }
            }
        });
    }

    /**
     * Sums the quantities of drink items (foodType "2") in the host's current selection.
     * Fractional quantities are truncated by intValue.
     */
    private int doTraverse() {
        int count = 0;
        for (ShopChildVO shopChildVO : context.getSelectedItems()) {
            if ("2".equals(shopChildVO.getFoodType())) {
                count += shopChildVO.getQuantity().intValue();
            }
        }
        return count;
    }

    /**
     * Shows why and returns true when a drink total of drinksAfter breaks limit: 0 allows no
     * drinks, -1 means drinks are not sold, and any other value caps the total.
     */
    private boolean drinksRefused(int limit, int drinksAfter) {
        if (limit == -1) {
            showNotBuy(context);
            return true;
        }
        // For example, a limit of 2 with drinksAfter 3 shows the over-limit dialog, while
        // drinksAfter 2 passes.
        if (limit == 0 || drinksAfter > limit) {
            showBeyond(context);
            return true;
        }
        return false;
    }

    /**
     * Uses a local dialog, so the shared dialog field keeps the quantity dialog. Outside touches do
     * not close it, and the transparent window background lets the layout's own shape show.
     */
    private void showBeyond(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_drink_tip, null);
        ImageView iv_cancle = (ImageView) inflate.findViewById(R.id.iv_cancle);
        builder.setView(inflate);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same local-dialog pattern as showBeyond, using the not-for-sale layout, which its confirm
     * text closes.
     */
    private void showNotBuy(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_didnt_buy, null);
        TextView tv_sure = (TextView) inflate.findViewById(R.id.tv_sure);
        builder.setView(inflate);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    //======================================会员卡  如果用户有会员卡，并且卡内有真香餐的份数  则显示真香餐分类信息=============
    public void setVipCardInfo(MealCardListResultBean.BodyBean vipCardInfo) {
        // Only isHasOse equal to 1 triggers a redraw here. getView treats any non-zero value as
        // having cards, so other values show on the next redraw.
        this.vipCardInfo = vipCardInfo;
        if (vipCardInfo.getIsHasOse() == 1) {
            notifyDataSetChanged();
        }
    }

    /**
     * Asks the server whether the user may add this ose item. Body "2" runs the same stock, drink
     * and increment steps as the plain add. Bodies "1", "3" and "4" show a toast, and any other
     * body does nothing.
     */
    private void quaryOse(final ShopChildVO bean, final ViewHolder vh) {
        // This local map shadows the cart field, so the callback below uses
        // RightAllAdapter.this.map for the cart.
        Map<String, String> map = new HashMap<>(3);
        map.put("itemId", bean.getItemId());
        map.put("shopId", shopId);
        map.put("userId", PreferenceUtils.getPrefString(context, "id", ""));
        NetworkTools.get("https://shop.example/api-customer/ose/getUserCardForAddOseItem", map, Api.CHECK_IS_OSE_ID, new NetWorkListener() {
            @Override
            public void onSucceed(JSONObject response, int what, CommonalityModel baseResultsEntity) {
                // Ignores responses for other request ids that may share this listener.
                if (what != Api.CHECK_IS_OSE_ID) {
                    return;
                }
                if (response == null || baseResultsEntity == null) {
                    return;
                }
                // The body is read only when the status code is exactly "200".
                if (!Utility.isEmpty(baseResultsEntity.getStatusCode()) && "200".equals(baseResultsEntity.getStatusCode())) {
                    String body = response.optString("body");
                    switch (body) {
                        case "1"://1:用户无真香卡；
                            Toast.makeText(context, "请联系店家，购买168真香卡！", Toast.LENGTH_SHORT).show();
                            return;
                        case "2"://2：可购买（放入购物车）；
                            // The displayed count must be below stock. Otherwise the server's
                            // error description is shown.
                            if (bean.getStock() > 0 && bean.getStock() > Integer.parseInt(vh.text_number.getText().toString())) {
                                if ("2".equals(bean.getFoodType()) && drinksRefused(drinkLimit, doTraverse() + 1)) {
                                    return;
                                }
                                AddCartAnimation.AddToCart(vh.text_add_new, context.carImage, context, context.headerLayout, 1, animationChange);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // As on the plain path, required items are added first
                                        // when the cart is empty.
                                        if (RightAllAdapter.this.map.size() == 0) {
                                            addMustMeal();
                                        }
                                        String numCount = vh.text_number.getText().toString();
                                        int i = Integer.parseInt(numCount);
                                        // An ose row already showing one stays at one, which keeps
                                        // each ose item to a single portion.
                                        if (i == 1) {
                                            return;
                                        }
                                        BigDecimal numBigDecimal = new BigDecimal(numCount);
                                        BigDecimal num1 = BigDecimalUtils.add(numBigDecimal, BigDecimal.ONE);
                                        if (num1.intValue() > 0) {
                                            vh.mLayout_reduce.setVisibility(View.VISIBLE);
                                            vh.text_number.setVisibility(View.VISIBLE);
                                            vh.mLayout_add.setBackgroundResource(R.drawable.meal_shop_add);
                                        }
                                        vh.text_number.setText("" + num1.toPlainString());
                                        bean.setQuantity(num1);
                                        RightAllAdapter.this.map.put(bean.getAssociationId(), bean);
                                        UdateView();
                                    }
                                }, 0);
                            } else {
                                // Shows the server's error description for this result, not a
                                // stock message.
                                Toast.makeText(context, baseResultsEntity.getErrorDesc(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            return;
                        // Cases 3 and 4 only inform the user. Nothing is added to the cart.
                        case "3"://3：优惠菜品使用失败（4个小时仅限使用一份）；
                            Toast.makeText(context, "真香菜每4个小时仅限使用一份！", Toast.LENGTH_SHORT).show();
                            break;
                        case "4"://4：优惠菜品使用失败（每张真香卡最多可以购买一次）；
                            Toast.makeText(context, "此菜的试吃次数已经用完了！", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onFail() {
            }
        }, context);
    }
}
