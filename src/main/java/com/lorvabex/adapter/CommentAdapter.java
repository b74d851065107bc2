/*
 * Binds one comment record per list row: avatar, name, time, a five-star rating, tags and the
 * comment text. Long comments get a toggle button. Its click handler flips the record's isFullText
 * flag and calls notifyDataSetChanged, so the next bind redraws the row in the other state. The
 * flag lives on the CommentBarrageInfo objects themselves, so a row's expanded or collapsed state
 * outlasts scrolling and view reuse. AutoRVAdapter, which gets the same list in the constructor,
 * supplies inflation and view lookup; this class only picks item_comment and fills it.
 */
package com.lorvabex.adapter;

import android.view.View;

import com.lorvabex.bean.CommentBarrageInfo;
import com.lorvabex.eshop.CommentActivity;
import com.lorvabex.eshop.R;
import com.lorvabex.util.ImageUtils;
import com.lorvabex.util.Utility;

import java.util.List;

/**
 * Describe:评论
 *
 */

public class CommentAdapter extends AutoRVAdapter{
    private List<CommentBarrageInfo> list;
    private CommentActivity mActivity;
    public CommentAdapter(CommentActivity mActivity, List<CommentBarrageInfo> list) {
        super(mActivity, list);
        this.list = list;
        this.mActivity = mActivity;
    }
    /**
     * 建议将setData运用于外部自己调用
     *
     * @param list
     */
    public void setData(List<CommentBarrageInfo> list) {
        // Replaces only this class's reference. The list handed to the superclass constructor is
        // left as it was, and nothing is refreshed here.
        this.list = list;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_comment;
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, int position) {
        final CommentBarrageInfo commentBarrageInfo = list.get(position);
        ImageUtils.CreateImageCircle(commentBarrageInfo.getPic_url(), vh.getImageView(R.id.iv_pic));
        vh.getTextView(R.id.tv_name).setText(commentBarrageInfo.getNickname());
        vh.getTextView(R.id.tv_time).setText(commentBarrageInfo.getComment_time());
        //  1、2、3颗星、4、5颗星
        if("1".equals("" + Integer.parseInt(""+commentBarrageInfo.getUser_rating()))){
            vh.getImageView(R.id.iv_ratingOne).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingTwo).setBackgroundResource(R.mipmap.icon_stars_1);
            vh.getImageView(R.id.iv_ratingThree).setBackgroundResource(R.mipmap.icon_stars_1);
            vh.getImageView(R.id.iv_ratingFour).setBackgroundResource(R.mipmap.icon_stars_1);
            vh.getImageView(R.id.iv_ratingFive).setBackgroundResource(R.mipmap.icon_stars_1);
        }
        if("2".equals("" + Integer.parseInt(""+commentBarrageInfo.getUser_rating()))){
            vh.getImageView(R.id.iv_ratingOne).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingTwo).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingThree).setBackgroundResource(R.mipmap.icon_stars_1);
            vh.getImageView(R.id.iv_ratingFour).setBackgroundResource(R.mipmap.icon_stars_1);
            vh.getImageView(R.id.iv_ratingFive).setBackgroundResource(R.mipmap.icon_stars_1);
        }
        if("3".equals("" + Integer.parseInt(""+commentBarrageInfo.getUser_rating()))){
            vh.getImageView(R.id.iv_ratingOne).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingTwo).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingThree).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingFour).setBackgroundResource(R.mipmap.icon_stars_1);
            vh.getImageView(R.id.iv_ratingFive).setBackgroundResource(R.mipmap.icon_stars_1);
        }
        if("4".equals("" + Integer.parseInt(""+commentBarrageInfo.getUser_rating()))){
            vh.getImageView(R.id.iv_ratingOne).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingTwo).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingThree).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingFour).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingFive).setBackgroundResource(R.mipmap.icon_stars_1);
        }
        if("5".equals("" + Integer.parseInt(""+commentBarrageInfo.getUser_rating()))){
            vh.getImageView(R.id.iv_ratingOne).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingTwo).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingThree).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingFour).setBackgroundResource(R.mipmap.icon_stars_2);
            vh.getImageView(R.id.iv_ratingFive).setBackgroundResource(R.mipmap.icon_stars_2);
        }

        // Commas become two spaces, so tags "a,b" show as "a  b". Whether the tags view is visible
        // is decided below, by the comment state.
        if(!Utility.isEmpty(commentBarrageInfo.getUserTag())){
            vh.getTextView(R.id.tv_tags).setText(commentBarrageInfo.getUserTag().toString().replaceAll(",","  "));
        }else{
            vh.getTextView(R.id.tv_tags).setText("");
        }
        if(!Utility.isEmpty(commentBarrageInfo.getComment())) {
            vh.getTextView(R.id.tv_content).setVisibility(View.VISIBLE);
            // isLong "1" marks a long comment. Its collapsed form shows only the first 100
            // characters, so such a comment must have at least 100 characters or substring throws.
            // Tags stay hidden while it is collapsed.
            if ("1".equals(commentBarrageInfo.getIsLong())) {
                vh.getTextView(R.id.tv_content).setText(commentBarrageInfo.getComment().substring(0, 100));
                vh.getTextView(R.id.tv_fullText).setVisibility(View.VISIBLE);
                vh.getTextView(R.id.tv_tags).setVisibility(View.GONE);
                // isFullText "1" means collapsed, with the button reading 全文. Any other value
                // shows the whole text, a 收起 button, and the tags when there are any.
                if ("1".equals(commentBarrageInfo.getIsFullText())) {
                    vh.getTextView(R.id.tv_fullText).setText("全文");
                } else {
                    // Overwrites the 100-character text set just above with the whole comment.
                    vh.getTextView(R.id.tv_content).setText(commentBarrageInfo.getComment());
                    vh.getTextView(R.id.tv_fullText).setVisibility(View.VISIBLE);
                    vh.getTextView(R.id.tv_fullText).setText("收起");
                    if(!Utility.isEmpty(commentBarrageInfo.getUserTag())) {
                        vh.getTextView(R.id.tv_tags).setVisibility(View.VISIBLE);
                    }else{
                        vh.getTextView(R.id.tv_tags).setVisibility(View.GONE);
                    }
                }
            } else {
                vh.getTextView(R.id.tv_content).setText(commentBarrageInfo.getComment());
                vh.getTextView(R.id.tv_fullText).setVisibility(View.GONE);
                if(!Utility.isEmpty(commentBarrageInfo.getUserTag())) {
                    vh.getTextView(R.id.tv_tags).setVisibility(View.VISIBLE);
                }else{
                    vh.getTextView(R.id.tv_tags).setVisibility(View.GONE);
                }
            }
        }else {
            // The content view is hidden in this branch, so the text set here is never seen; only
            // the tags may show.
            vh.getTextView(R.id.tv_content).setText(""+commentBarrageInfo.getComment());
            vh.getTextView(R.id.tv_fullText).setVisibility(View.GONE);
            vh.getTextView(R.id.tv_content).setVisibility(View.GONE);
            if(!Utility.isEmpty(commentBarrageInfo.getUserTag())) {
                vh.getTextView(R.id.tv_tags).setVisibility(View.VISIBLE);
            }else{
                vh.getTextView(R.id.tv_tags).setVisibility(View.GONE);
            }
        }

        // A new listener is set on each bind, so it always refers to the record now shown in this
        // row.
        vh.getTextView(R.id.tv_fullText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current text decides the direction: 全文 (collapsed) sets isFullText
                // to "0" to expand; anything else sets "1" to collapse. notifyDataSetChanged then
                // rebinds every row, not just this one.
                if("全文".equals(vh.getTextView(R.id.tv_fullText).getText())){
                    commentBarrageInfo.setIsFullText("0");
                }else {
                    commentBarrageInfo.setIsFullText("1");
                }
                notifyDataSetChanged();
            }
        });
    }


}
