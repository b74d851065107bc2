/*
 * Shows a bottom popup where the user rates an order on five levels, picks up to four tags and
 * writes a comment, then posts the review. The constructor wires every view listener and
 * immediately requests the tag list. onSucceed receives both that list and the submit result,
 * telling them apart by request id. All three tag groups share one comma-prefixed id string,
 * commentTagIds, which the click handlers grow or shrink and getCommentTagIds strips before
 * upload. Tag clicks look up ids in the data list filled by the tag response, and the tags only
 * appear on screen once that response has arrived.
 */
package com.lorvabex.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvabex.bean.CheckCommentTAGInfo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.eshop.R;
import com.lorvabex.interfaces.NetWorkListener;
import com.lorvabex.util.Api;
import com.lorvabex.util.JsonParse;
import com.lorvabex.util.LogUtils;
import com.lorvabex.util.OkHttpModel;
import com.lorvabex.util.PreferenceUtils;
import com.lorvabex.util.ToastUtils;
import com.lorvabex.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own NetWorkListener, so both posts report back to onSucceed, onError or onFail in
 * this class.
 */
public class SelectCommentPopupWindow extends PopupWindow  implements NetWorkListener{


	private Context context;
	private View mMenuView;
	private TextView tv_shopName, tv_disSatisfied, tv_commonly, tv_relativelySatisfied, tv_satisfied, tv_verySatisfied,
			tv_labelNum, tv_changeSet, tv_wordsNums, tv_comment;
	private EditText et_commentContent;
	private DynamicTagCheckFlowLayout dynamic_tag, dynamic_tag1, dynamic_tag2;
	/**
	 * Chooses which views of the host activity are switched after a successful submit; see
	 * onSucceed.
	 */
	private boolean isHasVOrder;

	private String orderId;
	private String shopName;

	/**
	 * Tag names in server order; onSucceed appends to it and hands sublists of it to the three
	 * flow layouts.
	 */
	List<String> tags = new ArrayList<>();
	private int userRating = 5;// 默认五星
	private int group = 1;// 默认第一组
	/**
	 * Tag records from the tag-list response, null until it arrives; the click handlers find a
	 * tag's id here by matching its displayed name.
	 */
	List<CheckCommentTAGInfo> data = null;
	/**
	 * Held as a comma-prefixed list such as ",3,37" so each id is preceded by exactly one comma;
	 * empty when nothing is selected.
	 */
	private String commentTagIds = "";// 选中的标签的id

	/**
	 * Binds views, installs listeners and starts the tag request before the window settings are
	 * applied. The context must be an Activity, since onSucceed casts it to reach views of the
	 * host screen.
	 */
	public SelectCommentPopupWindow(Activity context, View.OnClickListener listener, String orderId, String shopName,boolean isHasVOrder) {
		super(context);
		this.context = context;
		this.orderId=orderId;
		this.shopName=shopName;
		this.isHasVOrder=isHasVOrder;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_comment, null);

		tv_shopName = (TextView) mMenuView.findViewById(R.id.tv_shopName);
		tv_disSatisfied = (TextView) mMenuView.findViewById(R.id.tv_disSatisfied);
		tv_commonly = (TextView) mMenuView.findViewById(R.id.tv_commonly);
		tv_relativelySatisfied = (TextView) mMenuView.findViewById(R.id.tv_relativelySatisfied);
		tv_satisfied = (TextView) mMenuView.findViewById(R.id.tv_satisfied);
		tv_verySatisfied = (TextView) mMenuView.findViewById(R.id.tv_verySatisfied);
		tv_labelNum = (TextView) mMenuView.findViewById(R.id.tv_labelNum);
		tv_changeSet = (TextView) mMenuView.findViewById(R.id.tv_changeSet);
		et_commentContent = (EditText) mMenuView.findViewById(R.id.et_commentContent);
		tv_wordsNums = (TextView) mMenuView.findViewById(R.id.tv_wordsNums);
		tv_comment = (TextView) mMenuView.findViewById(R.id.tv_comment);
		dynamic_tag = (DynamicTagCheckFlowLayout)mMenuView. findViewById(R.id.dynamic_tag);
		dynamic_tag1 = (DynamicTagCheckFlowLayout) mMenuView.findViewById(R.id.dynamic_tag1);
		dynamic_tag2 = (DynamicTagCheckFlowLayout)mMenuView. findViewById(R.id.dynamic_tag2);

		tv_shopName.setText(shopName);

		dynamic_tag.setOnTagItemClickListener(new DynamicTagCheckFlowLayout.OnTagItemClickListener() {

			@Override
			public void onClick(View view) {
				// Selection state is kept in the text color: Color.WHITE is the int 0xFFFFFFFF,
				// which prints as -1, so any other color means the tag is not yet selected and the
				// first branch selects it.
				TextView textView = (TextView) view;
				// 白色文字表示已选中
				if (!"-1".equals(textView.getCurrentTextColor() + "")) {
					int tagIdNum = 0;
					if (!Utility.isEmpty(commentTagIds)) {
						// Counting commas gives the number of selected ids, e.g. ",3,37" gives 2.
						tagIdNum = stringNumbers(commentTagIds);
					}
					// The limit is checked only when adding, so a tag can still be deselected
					// while four are chosen.
					if (!Utility.isEmpty(commentTagIds) && tagIdNum == 4) {
						ToastUtils.showToast(context, "最多可以选择四个标签");
						return;
					}
					textView.setBackgroundResource(R.drawable.comment_select_bg);
					textView.setTextColor(Color.WHITE);
					// Every record whose name equals the clicked text adds its id, so the
					// displayed text must match the record's name exactly.
					for (int i = 0; i < data.size(); i++) {
						if (textView.getText().toString().equals(data.get(i).getCommentTagName())) {
							commentTagIds += "," + data.get(i).getCommentTagId();
						}
					}
				} else {
					textView.setBackgroundResource(R.drawable.comment_check_bg);
					textView.setTextColor(Color.parseColor("#999999"));
					for (int i = 0; i < data.size(); i++) {
						if (textView.getText().toString().equals(data.get(i).getCommentTagName())) {
							// removeTagId drops the matching id while keeping the leading-comma
							// format.
							commentTagIds = removeTagId(commentTagIds, data.get(i).getCommentTagId() + "");
						}
					}
				}
				// Refresh the remaining-count hint after either branch.
				setTagRemindMsg();
				LogUtils.e("全美食日志信息", "commentTagIds===" + commentTagIds);
			}
		});

		// Same handling as the first group; all three groups share commentTagIds, so the four-tag
		// limit spans the groups.
		dynamic_tag1.setOnTagItemClickListener(new DynamicTagCheckFlowLayout.OnTagItemClickListener() {
					@Override
					public void onClick(View view) {
						TextView textView = (TextView) view;
						if (!"-1".equals(textView.getCurrentTextColor() + "")) {
							int tagIdNum = 0;
							if (!Utility.isEmpty(commentTagIds)) {
								tagIdNum = stringNumbers(commentTagIds);
							}
							if (!Utility.isEmpty(commentTagIds) && tagIdNum == 4) {
								ToastUtils.showToast(context, "最多可以选择四个标签");
								return;
							}
							textView.setBackgroundResource(R.drawable.comment_select_bg);
							textView.setTextColor(Color.WHITE);
							for (int i = 0; i < data.size(); i++) {
								if (textView.getText().toString().equals(data.get(i).getCommentTagName())) {
									commentTagIds += "," + data.get(i).getCommentTagId();
								}
							}
				} else {
					textView.setBackgroundResource(R.drawable.comment_check_bg);
					textView.setTextColor(Color.parseColor("#999999"));
					for (int i = 0; i < data.size(); i++) {
						if (textView.getText().toString().equals(data.get(i).getCommentTagName())) {
							commentTagIds = removeTagId(commentTagIds, data.get(i).getCommentTagId() + "");
						}
					}
				}
				setTagRemindMsg();
				LogUtils.e("全美食日志信息", "commentTagIds===" + commentTagIds);
			}
		});

		// Third group, with the same handling and the same shared limit.
		dynamic_tag2.setOnTagItemClickListener(new DynamicTagCheckFlowLayout.OnTagItemClickListener() {
			@Override
			public void onClick(View view) {
				TextView textView = (TextView) view;
				if (!"-1".equals(textView.getCurrentTextColor() + "")) {

					int tagIdNum = 0;
					if (!Utility.isEmpty(commentTagIds)) {
						tagIdNum = stringNumbers(commentTagIds);
					}
					if (!Utility.isEmpty(commentTagIds) && tagIdNum == 4) {
						ToastUtils.showToast(context, "最多可以选择四个标签");
						return;
					}
					textView.setBackgroundResource(R.drawable.comment_select_bg);
					textView.setTextColor(Color.WHITE);
					for (int i = 0; i < data.size(); i++) {
						if (textView.getText().toString().equals(data.get(i).getCommentTagName())) {
							commentTagIds += "," + data.get(i).getCommentTagId();
						}
					}
				} else {
					textView.setBackgroundResource(R.drawable.comment_check_bg);
					textView.setTextColor(Color.parseColor("#999999"));
					for (int i = 0; i < data.size(); i++) {
						if (textView.getText().toString().equals(data.get(i).getCommentTagName())) {
							commentTagIds = removeTagId(commentTagIds, data.get(i).getCommentTagId() + "");
						}
					}
				}
				setTagRemindMsg();
				LogUtils.e("全美食日志信息", "commentTagIds===" + commentTagIds);
			}
		});


		// 换一组标签
		tv_changeSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Cycles 1 → 2 → 3 → 1, showing only the layout of the new group and hiding
					// the other two.
					if (group == 1) {
						group = 2;
						dynamic_tag.setVisibility(View.GONE);
						dynamic_tag1.setVisibility(View.VISIBLE);
						dynamic_tag2.setVisibility(View.GONE);

					} else if (group == 2) {
						group = 3;
						dynamic_tag.setVisibility(View.GONE);
						dynamic_tag1.setVisibility(View.GONE);
						dynamic_tag2.setVisibility(View.VISIBLE);
					} else if (group == 3) {
						group = 1;
						dynamic_tag.setVisibility(View.VISIBLE);
						dynamic_tag1.setVisibility(View.GONE);
						dynamic_tag2.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					LogUtils.e("全美食日志信息", "ExceptionException==" + e.toString());
				}
			}
		});


		tv_disSatisfied.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// userRating holds 1 to 5 for the server while setRatings takes a 0-based index,
				// so each level passes its rating minus one.
				userRating=1;
				setRatings(0);
			}
		});
		tv_commonly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userRating=2;
				setRatings(1);
			}
		});
		tv_relativelySatisfied.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userRating=3;
				setRatings(2);
			}
		});
		tv_satisfied.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userRating=4;
				setRatings(3);
			}
		});
		tv_verySatisfied.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userRating=5;
				setRatings(4);
			}
		});

// 提交评价按钮
		tv_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			// An empty comment may be submitted. A non-empty one needs at least 6 characters. The
			// length is taken after trimming, matching the trimmed text that doQuery sends.
			if(!Utility.isEmpty(et_commentContent.getText().toString())
					&&et_commentContent.getText().toString().trim().length()<6){
				ToastUtils.showToast(context, "评价字数不能少于6个");
				return;
			}
				doQuery();
			}
		});

// 查询评价标签集合
		doQueryTags();

		et_commentContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				LogUtils.e("全美食日志信息", "CCCCC===" + s.toString());
				// Unlike the submit check, the hint counts the untrimmed length: two typed
				// characters show that four more are needed, and from six on it shows the count
				// out of 500.
				if (Utility.isEmpty(s)) {
					tv_wordsNums.setText("至少输入6个字");
				} else {
					if (s.length() < 6) {
						int reduce = 6 - s.length();
						tv_wordsNums.setText("还需输入" + reduce + "个字");
					} else {
						tv_wordsNums.setText("\t\t\t\t\t\t" + s.length() + "/500");
					}
				}
			}
		});

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Dismisses only when a touch is released above the top edge of popup_layout, that
				// is on the dimmed area over the panel; returning true consumes every touch on the
				// root view.
				int height = mMenuView.findViewById(R.id.popup_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	/**
	 * 将评价信息上传服务器
	 */
	private void doQuery() {
		// Sends the trimmed comment, the tag ids without the leading comma, the order id, the 1-5
		// rating and the stored user id; the reply arrives in onSucceed under COMMIT_COMMENT_ID.
		Map<String, String> params = OkHttpModel.getParams();
		params.put("comment", et_commentContent.getText().toString().trim());
		params.put("commentTagIds", getCommentTagIds());
		params.put("orderId", orderId);
		params.put("userRating", userRating + "");
		params.put("userId", PreferenceUtils.getPrefString(context, "id", ""));
		/**
		 *
		 * 参数：
		 comment:评价内容
		 commentTagIds：评价标签列表（多个标签，逗号分隔）
		 userRating:星级
		 userId：用户id
		 orderId：订单id
		 * */
		OkHttpModel.post("https://app.example/api-customer/comment/addComment", params, Api.COMMIT_COMMENT_ID, this, context);
	}
	
	/**
	 * 获取评价标签
	 */
	 private void  doQueryTags(){
		 Map<String, String> params = OkHttpModel.getParams();
		 params.put("currentPage","1");
		 // Asks for one page of 24 tags, enough to fill three groups of eight.
		 params.put("pageSize","24");
		 params.put("userId", PreferenceUtils.getPrefString(context,"id",""));
		 OkHttpModel.post("https://app.example/api-customer/comment/commentTaglist",params,Api.CHECKTAGS_ID,this,context);
	 }

	/**
	 * 获取所选的id集合（去掉开头的逗号）
	 */
	private String getCommentTagIds(){
		if(Utility.isEmpty(commentTagIds)){
			return  "";
		}
		// Drops the leading comma, e.g. ",3,37" becomes "3,37".
		return  commentTagIds.substring(1,commentTagIds.length());
	}

	@Override
	public void onSucceed(JSONObject obj, int result, CommonalityModel commonality) {
		// Each response is processed only when it has a body and a non-empty status code;
		// otherwise it is ignored.
		if (result == Api.CHECKTAGS_ID) {
			if(obj!=null&& commonality!=null && !Utility.isEmpty(commonality.getStatusCode())){
				data= JsonParse.getCommentTags(obj);
				if(data.size()>0){
					for(int i=0;i<data.size();i++){
						// tags is appended to and not cleared first, so any later response would
						// add its names after the earlier ones.
						tags.add(data.get(i).getCommentTagName());
					}
				}
				// 每组最多8个标签，标签不足时按实际数量分组
				int size = tags.size();
				// Bounds are clamped to the list size so a short list does not overrun: with 10
				// names the groups get 8, 2 and 0 tags. Each group receives a subList view of
				// tags.
				dynamic_tag.setTags(tags.subList(0, Math.min(8, size)));
				dynamic_tag1.setTags(tags.subList(Math.min(8, size), Math.min(16, size)));
				dynamic_tag2.setTags(tags.subList(Math.min(16, size), Math.min(24, size)));

			}
		}else if(result == Api.COMMIT_COMMENT_ID){
			if(obj!=null&& commonality!=null && !Utility.isEmpty(commonality.getStatusCode())){
				// Status "1" means success: close the popup, broadcast com.go.comment for other
				// receivers, then hide the comment entry on the host activity; when isHasVOrder is
				// set it also shows the order-finished view.
				if("1".equals(commonality.getStatusCode())){
					ToastUtils.showToast((Activity)context,"评价成功");
					dismiss();
					Intent intent=new Intent();
					intent.setAction("com.go.comment");
					context.sendBroadcast(intent);
					if(isHasVOrder){
						((Activity)context).findViewById(R.id.v_commentcomment).setVisibility(View.GONE);
						((Activity)context).findViewById(R.id.v_orderOver).setVisibility(View.VISIBLE);

					}else{
						((Activity)context).findViewById(R.id.v_comment).setVisibility(View.GONE);
					}

				}else{
					// Any other status just closes the popup without a message.
					dismiss();
				}
			}
		}
	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public void onFail() {

	}

	/**
	 * 设置星级
	 * @param userRating 选中项的下标（0-4）
	 */
	private void setRatings(int userRating){
		// Resets all five faces to the unselected background image with no label. The switch then
		// gives only the chosen one its icon, drawn below it, and its label. An index outside 0-4
		// leaves all five unselected.
		tv_disSatisfied.setBackgroundResource(R.mipmap.icon_ddssatisfied_2);
		tv_disSatisfied.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		tv_disSatisfied.setText("");

		tv_commonly.setBackgroundResource(R.mipmap.icon_commonly_2);
		tv_commonly.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		tv_commonly.setText("");

		tv_relativelySatisfied.setBackgroundResource(R.mipmap.icon_compare_2);
		tv_relativelySatisfied.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		tv_relativelySatisfied.setText("");

		tv_satisfied.setBackgroundResource(R.mipmap.icon_satisfied_2);
		tv_satisfied.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		tv_satisfied.setText("");

		tv_verySatisfied.setBackgroundResource(R.mipmap.icon_very_2);
		tv_verySatisfied.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		tv_verySatisfied.setText("");

		switch (userRating){
			case 0:
				tv_disSatisfied.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.mipmap.icon_ddssatisfied);
				tv_disSatisfied.setBackgroundResource(0);
				tv_disSatisfied.setText("不满意");
				break;
			case 1:
				tv_commonly.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.mipmap.icon_commonly);
				tv_commonly.setBackgroundResource(0);
				tv_commonly.setText("一般");
				break;
			case 2:
				tv_relativelySatisfied.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.mipmap.icon_compare);
				tv_relativelySatisfied.setBackgroundResource(0);
				tv_relativelySatisfied.setText("比较满意");
				break;
			case 3:
				tv_satisfied.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.mipmap.icon_satisfied);
				tv_satisfied.setBackgroundResource(0);
				tv_satisfied.setText("满意");
				break;
			case 4:
				tv_verySatisfied.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_very);
				tv_verySatisfied.setBackgroundResource(0);
				tv_verySatisfied.setText("非常满意");
				break;
		}
	}

	/**
	 * 设置选择标签时的提示信息
	 */
	private void setTagRemindMsg(){
		// The final else covers four selections, the most the click handlers allow.
		int tagIdNum = 0;
		if(!Utility.isEmpty(commentTagIds)){
			tagIdNum= stringNumbers(commentTagIds);
		}
		LogUtils.e("全美食日志信息", "tagIdNum==" + tagIdNum);
		if(Utility.isEmpty(commentTagIds)){
			tv_labelNum.setText("您可以选择四个标签");
		}else if(tagIdNum==1){
			tv_labelNum.setText("您还可以选择三个标签");
		}else if(tagIdNum==2){
			tv_labelNum.setText("您还可以选择两个标签");
		}else if(tagIdNum==3){
			tv_labelNum.setText("您还可以选择一个标签");
		}else{
			tv_labelNum.setText("您已经选择了四个标签");
		}
	}

	/**
	 * 从",3,37"形式的字符串中移除一个完整的id
	 */
	private String removeTagId(String ids, String id) {
		// Appending a comma lets the last id also be matched as ",id,", so "3" never matches
		// inside "37". Removing 3 from ",3,37" gives ",3,37," → ",37," → ",37" once the trailing
		// comma is cut.
		String s = (ids + ",").replace("," + id + ",", ",");
		return s.substring(0, s.length() - 1);
	}

	/**
	 * 判断一个字符串中出现逗号的个数
	 */
	private int stringNumbers(String str){
		// split drops trailing empty strings but keeps the leading one, so ",3,37" yields ["",
		// "3", "37"], and its length minus one gives 2, the number of ids.
		if(str.indexOf(",")!=-1){
			int num=str.split(",").length-1;
			return num;
		}else{
			return 0;
		}
	}


}
