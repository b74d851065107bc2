/*
 * Turns server JSON responses into the app's bean objects, lists and strings, with one static
 * method per response shape. Most methods follow one path: guard against a null response and, in
 * many cases, a missing or JSON-null key with isNull; pull a nested object or array with
 * optJSONObject or optJSONArray; then hand each element's JSON text to JsonUtilComm.jsonToBean
 * along with the target class. Methods that return a list start from a fresh ArrayList, so a
 * missing key gives an empty list rather than null. Methods that return a single bean start from
 * null and return null when nothing matches. The static methods touch no fields, so callers need
 * no set-up and no call order.
 */
package com.lorvabex.util;

import com.lorvabex.bean.AddMealVo;
import com.lorvabex.bean.AddressBean;
import com.lorvabex.bean.AgentInfo;
import com.lorvabex.bean.AliYSPayBean;
import com.lorvabex.bean.AnswerVo;
import com.lorvabex.bean.ApplyRecord;
import com.lorvabex.bean.BankInfo;
import com.lorvabex.bean.BannerInfo;
import com.lorvabex.bean.CardContentJsonBean;
import com.lorvabex.bean.CardInfo;
import com.lorvabex.bean.CardOrderInfo;
import com.lorvabex.bean.CashRecord;
import com.lorvabex.bean.CategoryBean;
import com.lorvabex.bean.CharitableItem;
import com.lorvabex.bean.CheckCommentTAGInfo;
import com.lorvabex.bean.CitySortModel;
import com.lorvabex.bean.CityVo;
import com.lorvabex.bean.CoinInfo;
import com.lorvabex.bean.CollectionVo;
import com.lorvabex.bean.CommonalityModel;
import com.lorvabex.bean.DevoteListInfo;
import com.lorvabex.bean.DicInfo;
import com.lorvabex.bean.EarningInfo;
import com.lorvabex.bean.HomeFlashSaleVo;
import com.lorvabex.bean.HomeRedShopVo;
import com.lorvabex.bean.HomeVo;
import com.lorvabex.bean.Income;
import com.lorvabex.bean.InviteInfo;
import com.lorvabex.bean.KeyPointHotPostItemInfo;
import com.lorvabex.bean.KeyPointInfo;
import com.lorvabex.bean.LoginModel;
import com.lorvabex.bean.MassageVo;
import com.lorvabex.bean.MoneyVo;
import com.lorvabex.bean.MyCommentnfo;
import com.lorvabex.bean.MyStoreCodeinfo;
import com.lorvabex.bean.NotifiMealVo;
import com.lorvabex.bean.NotifiMealsInfo;
import com.lorvabex.bean.OrderBean;
import com.lorvabex.bean.OrderInfo;
import com.lorvabex.bean.OrderList;
import com.lorvabex.bean.OrderListVo;
import com.lorvabex.bean.OrderMainDetails;
import com.lorvabex.bean.OrderVo;
import com.lorvabex.bean.PackageInfo;
import com.lorvabex.bean.PaiedBean;
import com.lorvabex.bean.PersonalInfoBean;
import com.lorvabex.bean.PresentRecordInfo;
import com.lorvabex.bean.ProgressVo;
import com.lorvabex.bean.RankVo;
import com.lorvabex.bean.Recharge;
import com.lorvabex.bean.RecordListVo;
import com.lorvabex.bean.RecordVo;
import com.lorvabex.bean.RedOrderVo;
import com.lorvabex.bean.RedPackVo;
import com.lorvabex.bean.RedShopVo;
import com.lorvabex.bean.RedVo;
import com.lorvabex.bean.ReduceMealVo;
import com.lorvabex.bean.RefunDetailInfo;
import com.lorvabex.bean.Remark;
import com.lorvabex.bean.ReserveListVo;
import com.lorvabex.bean.RestaurantInfo;
import com.lorvabex.bean.RestaurantInfp;
import com.lorvabex.bean.RestaurantVo;
import com.lorvabex.bean.Reward;
import com.lorvabex.bean.RoomDetail;
import com.lorvabex.bean.RoomInfo;
import com.lorvabex.bean.SearchRank;
import com.lorvabex.bean.SearchShopBean;
import com.lorvabex.bean.ShopChildVO;
import com.lorvabex.bean.ShopComment;
import com.lorvabex.bean.ShopListVo;
import com.lorvabex.bean.ShopVo;
import com.lorvabex.bean.Sort_type_AreaInfo;
import com.lorvabex.bean.SpecListSku;
import com.lorvabex.bean.SpecifcatonInfo;
import com.lorvabex.bean.SpecificationInfo;
import com.lorvabex.bean.StartListBean;
import com.lorvabex.bean.StartVo;
import com.lorvabex.bean.StoreDeatilInfo;
import com.lorvabex.bean.StoresBean;
import com.lorvabex.bean.SysParam;
import com.lorvabex.bean.TableInfo;
import com.lorvabex.bean.TrendInfo;
import com.lorvabex.bean.UserSpotsInfo;
import com.lorvabex.bean.VipChildBean;
import com.lorvabex.bean.VipShopBean;
import com.lorvabex.bean.WxPayInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParse {

	/**
	 * Lazily created shared instance; only getInstance assigns it.
	 */
	private static JsonParse jsonParse;
	public CommonalityModel commonality;

	/**
	 * Because the method is synchronized, the null check and the assignment run as one step. Two
	 * threads calling at once therefore cannot each build an instance, and every later call
	 * returns the same object.
	 */
	public static synchronized JsonParse getInstance() {
		if (jsonParse == null) {
			jsonParse = new JsonParse();
		}
		return jsonParse;
	}

	/*
	 * 注册
	 */
	public static LoginModel getRegister(JSONObject register) {
		// Maps the whole response object rather than a nested key, so the top-level fields of
		// register are what fill LoginModel. A null response returns null.
		LoginModel login = null;
		if (register != null) {
			login = JsonUtilComm.jsonToBean(register.toString(), LoginModel.class);
		}
		return login;
	}

	/*
	 * 用户名登录
	 */
	public static LoginModel getLogins(JSONObject register) {
		// The login data sits one level down, under userNameLogin. There is no isNull check before
		// toString, so the response passed in must carry an object under that key.
		LoginModel login = null;
		if (register != null) {
			login = JsonUtilComm.jsonToBean(register.optJSONObject("userNameLogin").toString(), LoginModel.class);
		}
		return login;
	}

	/*
	 * 微信登录
	 */
	public static LoginModel getWxLogin(JSONObject register) {
		LoginModel login = null;
		// isNull is true both when wechatLogin is absent and when it holds JSON null. Either case
		// leaves login null instead of reaching toString.
		if (register != null && !register.isNull("wechatLogin")) {
			JSONObject object = register.optJSONObject("wechatLogin");
			login = JsonUtilComm.jsonToBean(object.toString(), LoginModel.class);
		}
		return login;
	}

	/*
	 * 微信登录并绑定
	 */
	public static LoginModel getWxLoginB(JSONObject register) {
		// Unlike getWxLogin, this method has no isNull check, so the caller must pass a response
		// that has a wechatLoginAndBind object.
		LoginModel login = null;
		if (register != null) {
			JSONObject object = register.optJSONObject("wechatLoginAndBind");
			login = JsonUtilComm.jsonToBean(object.toString(), LoginModel.class);
		}
		return login;
	}

	/*
	 * 按手机号更新用户
	 */
	public static LoginModel getWxPhone(JSONObject register) {
		// Same shape as getWxLoginB. The response must contain an updateUserByPhone object,
		// because toString is called on the result of optJSONObject directly.
		LoginModel login = null;
		if (register != null) {
			JSONObject object = register.optJSONObject("updateUserByPhone");
			login = JsonUtilComm.jsonToBean(object.toString(), LoginModel.class);
		}
		return login;
	}

	/*
	 *餐厅数据
	 */
	public static List<ShopVo> getShopVo(JSONObject comment) {
		List<ShopVo> shopVos = new ArrayList<ShopVo>();
		// Each element of shops becomes one ShopVo, kept in array order. An absent or null shops
		// key gives an empty list, never null.
		if (comment != null && !comment.isNull("shops")) {
			JSONArray reverseJson = comment.optJSONArray("shops");
			for (int i = 0; i < reverseJson.length(); i++) {
				ShopVo shopVo = JsonUtilComm.jsonToBean(reverseJson.optJSONObject(i)
						.toString(), ShopVo.class);
				shopVos.add(shopVo);
			}
		}
		return shopVos;
	}

	/**
	 * 订单列表数据
	 */
	public static List<OrderVo> getOrderVo(JSONObject comment) {
		List<OrderVo> orderVos = new ArrayList<OrderVo>();
		// Same list pattern as getShopVo, reading orderList. The result is an empty list, not
		// null, when the key is missing.
		if (comment != null && !comment.isNull("orderList")) {
			JSONArray reverseJson = comment.optJSONArray("orderList");
			for (int i = 0; i < reverseJson.length(); i++) {
				OrderVo orderVo = JsonUtilComm.jsonToBean(reverseJson.optJSONObject(i)
						.toString(), OrderVo.class);
				orderVos.add(orderVo);
			}
		}
		return orderVos;
	}

	/**
	 * 微信支付返回信息
	 */
	public static List<WxPayInfo> getWxPayVo(JSONObject comment) {
		// Returns a list so callers can treat this like the array methods, but the list holds at
		// most one WxPayInfo. That is the info object when it is present, or nothing when info is
		// absent or JSON null.
		List<WxPayInfo> wxPayInfos = new ArrayList<>();
		if (comment != null && !comment.isNull("info")) {
			WxPayInfo info = JsonUtilComm.jsonToBean(comment.optJSONObject("info")
					.toString(), WxPayInfo.class);
			wxPayInfos.add(info);
		}
		return wxPayInfos;
	}

	/**
	 * 个人主页数据
	 */
	public static HomeVo getHomeVo1(JSONObject comment) {
		HomeVo homeVo = null;
		// There are two guards. The key must be present and non-null, and the object must have at
		// least one field. An empty {} therefore also returns null rather than an empty HomeVo.
		if (comment != null && !comment.isNull("findUserMyHome")) {
			JSONObject jsonObject = comment.optJSONObject("findUserMyHome");
			if (jsonObject != null && jsonObject.length() > 0)
				homeVo = JsonUtilComm.jsonToBean(jsonObject.toString(), HomeVo.class);
		}

		return homeVo;
	}

	/**
	 * The non-empty check is made on the nested info object, yet the whole response is mapped, so
	 * PersonalInfoBean is filled from the top-level keys of comment. There is no null guard on
	 * comment here; the caller must pass a non-null object.
	 */
	public static PersonalInfoBean getPersonalInfoBean(JSONObject comment) {
		PersonalInfoBean bean = null;
		JSONObject jsonObject = comment.optJSONObject("info");
		if (jsonObject != null && jsonObject.length() > 0)
			bean = JsonUtilComm.jsonToBean(comment.toString(), PersonalInfoBean.class);

		return bean;

	}

	/**
	 * Maps each element of findUserInformationPage to a MassageVo in array order. A missing key
	 * gives an empty list.
	 */
	public static List<MassageVo> getMassage(JSONObject comment) {
		List<MassageVo> massageVos = new ArrayList<MassageVo>();
		if (comment != null && !comment.isNull("findUserInformationPage")) {
			JSONArray reverseJson = comment.optJSONArray("findUserInformationPage");

			for (int i = 0; i < reverseJson.length(); i++) {
				MassageVo massageVo = JsonUtilComm.jsonToBean(reverseJson.optJSONObject(i)
						.toString(), MassageVo.class);
				massageVos.add(massageVo);
			}
		}
		return massageVos;
	}

	/**
	 * Maps each element of findUserCollectShopPage to a CollectionVo. Returns an empty list when
	 * that key is absent or null.
	 */
	public static List<CollectionVo> getCollection(JSONObject comment) {
		List<CollectionVo> collectionVos = new ArrayList<CollectionVo>();
		if (comment != null && !comment.isNull("findUserCollectShopPage")) {
			JSONArray reverseJson = comment.optJSONArray("findUserCollectShopPage");

			for (int i = 0; i < reverseJson.length(); i++) {
				CollectionVo collectionVo = JsonUtilComm.jsonToBean(reverseJson.optJSONObject(i)
						.toString(), CollectionVo.class);
				collectionVos.add(collectionVo);
			}
		}
		return collectionVos;
	}

	/*
	 * 分类条目
	 */
	public static List<CategoryBean> getCategoryList(JSONObject jsonObject) {
		List<CategoryBean> categoryList = new ArrayList<CategoryBean>();
		// Several methods read the same key, info, either as an array (this one, getBannerVo,
		// getAgentInfo) or as an object (getDropDownVo, getWxPayVo). The shape therefore depends
		// on which response is passed in.
		if (jsonObject != null && !jsonObject.isNull("info")) {
			JSONArray info = jsonObject.optJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				CategoryBean bean = JsonUtilComm.jsonToBean(info.optJSONObject(i).toString(), CategoryBean.class);
				categoryList.add(bean);
			}
		}
		return categoryList;
	}

	/*
	 * 图片轮播
	 */
	public static List<BannerInfo> getBannerVo(JSONObject jsonObject) {
		List<BannerInfo> bannerVos = new ArrayList<BannerInfo>();
		// Reads info as an array of BannerInfo beans, one per element and in array order.
		if (jsonObject != null && !jsonObject.isNull("info")) {
			JSONArray info = jsonObject.optJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				BannerInfo bannerVo = JsonUtilComm.jsonToBean(info.optJSONObject(i)
						.toString(), BannerInfo.class);
				bannerVos.add(bannerVo);
			}
		}
		return bannerVos;
	}

	/*
	 * 全部城市数据
	 */
	public static List<CitySortModel> getAllCity(JSONObject jsonObject) {
		List<CitySortModel> cityList = new ArrayList<CitySortModel>();
		// Maps each element of findCityAll to a CitySortModel. The list keeps the server's order.
		if (jsonObject != null && !jsonObject.isNull("findCityAll")) {
			JSONArray findCityAll = jsonObject.optJSONArray("findCityAll");
			for (int i = 0; i < findCityAll.length(); i++) {
				CitySortModel bean = JsonUtilComm.jsonToBean(findCityAll.optJSONObject(i)
						.toString(), CitySortModel.class);
				cityList.add(bean);
			}
		}
		return cityList;
	}

	/**
	 * Assembles an OrderBean from three optional parts of findItemOrderAndDetail. The bean is
	 * created up front, so the method never returns null. When the key is missing, the caller gets
	 * a bean on which no setter has been called.
	 */
	public static OrderBean OrderAndDetailId(JSONObject jsonObject) {
		OrderBean orderBean = new OrderBean();
		if (jsonObject != null && !jsonObject.isNull("findItemOrderAndDetail")) {
			JSONObject order = jsonObject.optJSONObject("findItemOrderAndDetail");
			JSONObject info = order.optJSONObject("itemOrderInfo");
			// The order header is set only when itemOrderInfo is an object. optJSONObject returns
			// null if the key is absent or holds a different type.
			if (info != null) {
				OrderInfo infos = JsonUtilComm.jsonToBean(info.toString(), OrderInfo.class);
				orderBean.setInfo(infos);
			}
			JSONArray detialLists = order.optJSONArray("itemOrderDetailList");
			// An empty itemOrderDetailList is treated like a missing one: setOrderLists is not
			// called, so the bean keeps its own default rather than an empty list. For example,
			// two detail entries give a list of two OrderList beans.
			if (detialLists != null && detialLists.length() > 0) {
				List<OrderList> orderLists = new ArrayList<>();
				for (int i = 0; i < detialLists.length(); i++) {
					OrderList bean = JsonUtilComm.jsonToBean(detialLists.optJSONObject(i).toString(), OrderList.class);
					orderLists.add(bean);
				}
				orderBean.setOrderLists(orderLists);
			}

			// The room detail is read independently of the other two parts. A response holding
			// only orderRoomDetail still fills that field and leaves the others unset.
			JSONObject roomDetail = order.optJSONObject("orderRoomDetail");
			if (roomDetail != null) {
				RoomDetail detail = JsonUtilComm.jsonToBean(roomDetail.toString(), RoomDetail.class);
				orderBean.setRoomDetail(detail);
			}
		}
		return orderBean;
	}

	public static SearchShopBean getDropDownVo(JSONObject jsonObject) {
		SearchShopBean searchShopBean = null;
		// Here info is read as an object, not as an array, and mapped as a whole to
		// SearchShopBean.
		if (jsonObject != null && !jsonObject.isNull("info")) {
			JSONObject info = jsonObject.optJSONObject("info");
			searchShopBean = JsonUtilComm.jsonToBean(info.toString(), SearchShopBean.class);
		}
		return searchShopBean;
	}

	public static UserSpotsInfo getSpots(JSONObject jsonObject) {
		UserSpotsInfo Info = null;
		// Both addUserLikeShop and deleteUserLikeShop responses map to UserSpotsInfo.
		// getDeleteSpots below differs only in the key it reads.
		if (jsonObject != null && !jsonObject.isNull("addUserLikeShop")) {
			JSONObject spoteInfo = jsonObject.optJSONObject("addUserLikeShop");
			Info = JsonUtilComm.jsonToBean(spoteInfo.toString(), UserSpotsInfo.class);
		}
		return Info;
	}

	public static UserSpotsInfo getDeleteSpots(JSONObject jsonObject) {
		UserSpotsInfo Info = null;
		// Mirror of getSpots for the deleteUserLikeShop key.
		if (jsonObject != null && !jsonObject.isNull("deleteUserLikeShop")) {
			JSONObject spoteInfo = jsonObject.optJSONObject("deleteUserLikeShop");
			Info = JsonUtilComm.jsonToBean(spoteInfo.toString(), UserSpotsInfo.class);
		}
		return Info;
	}

	public static StoreDeatilInfo getStoreInfoVo(JSONObject jsonObject) {
		StoreDeatilInfo deatilInfo = null;
		// The inner null check covers a key that is present but not an object, because
		// optJSONObject then returns null even though isNull was false.
		if (jsonObject != null && !jsonObject.isNull("getShopInfoAndItemType")) {
			JSONObject storeInfo = jsonObject.optJSONObject("getShopInfoAndItemType");
			if (storeInfo != null)
				deatilInfo = JsonUtilComm.jsonToBean(storeInfo.toString(), StoreDeatilInfo.class);
		}
		return deatilInfo;
	}

	public static List<RoomInfo> getRoomInfoVo(JSONObject jsonObject) {
		List<RoomInfo> roomInfos = new ArrayList<RoomInfo>();
		// Maps each entry of shopTables to a RoomInfo.
		if (jsonObject != null && !jsonObject.isNull("shopTables")) {
			JSONArray shopTables = jsonObject.optJSONArray("shopTables");
			for (int i = 0; i < shopTables.length(); i++) {
				RoomInfo info = JsonUtilComm.jsonToBean(shopTables.optJSONObject(i)
						.toString(), RoomInfo.class);
				roomInfos.add(info);
			}
		}
		return roomInfos;
	}

	public static String getRoomNumVo(JSONObject jsonObject) {
		String roomNums = "";
		// Returns the raw JSON text of personArray rather than parsing it. An array [2,4,6] comes
		// back as "[2,4,6]", and a missing key gives "". getArrayListAll reads the same key into a
		// list of strings instead.
		if (jsonObject != null && !jsonObject.isNull("personArray")) {
			JSONArray personArray = jsonObject.optJSONArray("personArray");
			roomNums = personArray.toString();
		}
		return roomNums;
	}

	public static List<KeyPointInfo> getKeyPointRoomVo(JSONObject jsonObject) {
		List<KeyPointInfo> keyPoints = new ArrayList<KeyPointInfo>();
		// Maps each entry of packageList to a KeyPointInfo.
		if (jsonObject != null && !jsonObject.isNull("packageList")) {
			JSONArray packageList = jsonObject.optJSONArray("packageList");
			for (int i = 0; i < packageList.length(); i++) {
				KeyPointInfo info = JsonUtilComm.jsonToBean(packageList.optJSONObject(i)
						.toString(), KeyPointInfo.class);
				keyPoints.add(info);
			}
		}
		return keyPoints;
	}

	public static List<KeyPointHotPostItemInfo> getKeyPointBottomVo(JSONObject jsonObject) {
		List<KeyPointHotPostItemInfo> infos = new ArrayList<KeyPointHotPostItemInfo>();
		// Maps each entry of hotPotList to a KeyPointHotPostItemInfo, in array order.
		if (jsonObject != null && !jsonObject.isNull("hotPotList")) {
			JSONArray hotPotList = jsonObject.optJSONArray("hotPotList");
			for (int i = 0; i < hotPotList.length(); i++) {
				KeyPointHotPostItemInfo info = JsonUtilComm.jsonToBean(hotPotList.optJSONObject(i)
						.toString(), KeyPointHotPostItemInfo.class);
				infos.add(info);
			}
		}
		return infos;
	}

	/**
	 * Reads info as an array and maps each element to CityVo.
	 */
	public static List<CityVo> getAgentInfo(JSONObject jsonObject) {
		List<CityVo> vos = new ArrayList<CityVo>();
		if (jsonObject != null && !jsonObject.isNull("info")) {
			JSONArray info = jsonObject.optJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				CityVo bean = JsonUtilComm.jsonToBean(info.optJSONObject(i).toString(), CityVo.class);
				vos.add(bean);
			}
		}
		return vos;
	}

	/**
	 * Reads info as an array and maps each element to MoneyVo.
	 */
	public static List<MoneyVo> getAgentInfoDetail(JSONObject jsonObject) {
		List<MoneyVo> vos = new ArrayList<MoneyVo>();
		if (jsonObject != null && !jsonObject.isNull("info")) {
			JSONArray info = jsonObject.optJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				MoneyVo bean = JsonUtilComm.jsonToBean(info.optJSONObject(i).toString(), MoneyVo.class);
				vos.add(bean);
			}
		}
		return vos;
	}

	public static List<BankInfo> getBankNameList(JSONObject resultJson) {
		List<BankInfo> vos = new ArrayList<BankInfo>();
		// The key is BankInfo, with an upper-case first letter. The local JSONArray reuses that
		// name, but BankInfo.class and the declared element type still resolve to the bean class,
		// because those positions can only take a type name.
		if (resultJson != null && !resultJson.isNull("BankInfo")) {
			JSONArray BankInfo = resultJson.optJSONArray("BankInfo");
			for (int i = 0; i < BankInfo.length(); i++) {
				BankInfo bankInfo = JsonUtilComm.jsonToBean(BankInfo.optJSONObject(i)
						.toString(), BankInfo.class);
				vos.add(bankInfo);
			}
		}
		return vos;
	}

	/**
	 * Returns the orderInfo value as text, or "" when the key is missing. The string is passed on
	 * as is and not parsed further here.
	 */
	public static String getAliPayVo(JSONObject jsonObject) {
		String orderInfo = "";
		if (jsonObject != null) {
			orderInfo = jsonObject.optString("orderInfo").toString();
		}
		return orderInfo;
	}

	/**
	 * Built field by field instead of through jsonToBean, so only these four keys are copied. Any
	 * of them missing from the response becomes "" in the bean. A null response returns null.
	 */
	public static AliYSPayBean getAliYSPayVo(JSONObject jsonObject) {
		AliYSPayBean alipayinfo = null;
		if (jsonObject != null) {
			alipayinfo = new AliYSPayBean();
			alipayinfo.setPay_info(jsonObject.optString("pay_info"));
			alipayinfo.setChannel(jsonObject.optString("channel"));
			alipayinfo.setTrade_no(jsonObject.optString("trade_no"));
			alipayinfo.setOut_trade_no(jsonObject.optString("out_trade_no"));
		}
		return alipayinfo;
	}

	public static List<NotifiMealsInfo> getNotifiMealsList(JSONObject jsonObject) {
		List<NotifiMealsInfo> infos = new ArrayList<NotifiMealsInfo>();
		// Maps each entry of notEatItemList to a NotifiMealsInfo.
		if (jsonObject != null && !jsonObject.isNull("notEatItemList")) {
			JSONArray notEatItemList = jsonObject.optJSONArray("notEatItemList");
			for (int i = 0; i < notEatItemList.length(); i++) {
				NotifiMealsInfo info = JsonUtilComm.jsonToBean(notEatItemList.optJSONObject(i)
						.toString(), NotifiMealsInfo.class);
				infos.add(info);
			}
		}
		return infos;
	}

	public static List<AnswerVo> getAnswerPage(JSONObject jsonObject) {
		List<AnswerVo> vos = new ArrayList<AnswerVo>();
		// Each answer gets the qms_tel of the enclosing page object, because the number is read
		// once from findQuestionAnswerPage rather than from each list item. A list of three
		// answers yields three beans carrying the same qms_tel. The page object must hold a list
		// array.
		if (jsonObject != null && !jsonObject.isNull("findQuestionAnswerPage")) {
			JSONObject findQuestionAnswerPage = jsonObject.optJSONObject("findQuestionAnswerPage");
			JSONArray list = findQuestionAnswerPage.optJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				AnswerVo bean = JsonUtilComm.jsonToBean(list.optJSONObject(i).toString(), AnswerVo.class);
				bean.setQms_tel(findQuestionAnswerPage.optString("qms_tel"));
				vos.add(bean);
			}
		}
		return vos;
	}

	public static List<ShopListVo> getShopItem(JSONObject jsonObject) {
		List<ShopListVo> vos = new ArrayList<ShopListVo>();
		// Maps each element of rows to a ShopListVo. Other methods below read rows into different
		// bean types, so the caller decides which response this receives.
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray rows = jsonObject.optJSONArray("rows");
			for (int i = 0; i < rows.length(); i++) {
				ShopListVo shopListVo = JsonUtilComm.jsonToBean(rows.optJSONObject(i).toString(), ShopListVo.class);
				vos.add(shopListVo);
			}
		}
		return vos;
	}

	public static List<RedPackVo> getIndexActivity(JSONObject jsonObject) {
		List<RedPackVo> redPackVos = new ArrayList<RedPackVo>();
		// The array sits two levels down: shopRedPackageList is an object whose info array holds
		// the packets. getRedList and getRedPackageList read shopRedPackageList as an array
		// instead.
		if (jsonObject != null && !jsonObject.isNull("shopRedPackageList")) {
			JSONArray info = jsonObject.optJSONObject("shopRedPackageList").optJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				RedPackVo bean = JsonUtilComm.jsonToBean(info.optJSONObject(i).toString(), RedPackVo.class);
				redPackVos.add(bean);
			}
		}
		return redPackVos;
	}

	public static List<HomeFlashSaleVo> getLimitBug(JSONObject jsonObject) {
		List<HomeFlashSaleVo> flashSaleVos = new ArrayList<HomeFlashSaleVo>();
		// Only the response is null-checked, not limitBuyList, so the response must carry that
		// array for the loop to run.
		if (jsonObject != null) {
			JSONArray limitBuyList = jsonObject.optJSONArray("limitBuyList");
			for (int i = 0; i < limitBuyList.length(); i++) {
				HomeFlashSaleVo bean = JsonUtilComm.jsonToBean(limitBuyList.optJSONObject(i).toString(), HomeFlashSaleVo.class);
				flashSaleVos.add(bean);
			}
		}
		return flashSaleVos;
	}

	public static List<HomeRedShopVo> getRedShopList(JSONObject jsonObject) {
		List<HomeRedShopVo> redShopVos = new ArrayList<HomeRedShopVo>();
		// As in getLimitBug, only the response is checked. The response must contain a shopList
		// array.
		if (jsonObject != null) {
			JSONArray shopList = jsonObject.optJSONArray("shopList");
			for (int i = 0; i < shopList.length(); i++) {
				HomeRedShopVo bean = JsonUtilComm.jsonToBean(shopList.optJSONObject(i).toString(), HomeRedShopVo.class);
				redShopVos.add(bean);
			}
		}
		return redShopVos;
	}

	public static List<RedShopVo> getRedList(JSONObject jsonObject) {
		List<RedShopVo> redPackVos = new ArrayList<RedShopVo>();
		// Here shopRedPackageList is read directly as an array, unlike getIndexActivity. There is
		// no key check, so the array must be present.
		if (jsonObject != null) {
			JSONArray shopRedPackageList = jsonObject.optJSONArray("shopRedPackageList");
			for (int i = 0; i < shopRedPackageList.length(); i++) {
				RedShopVo bean = JsonUtilComm.jsonToBean(shopRedPackageList.optJSONObject(i).toString(), RedShopVo.class);
				redPackVos.add(bean);
			}
		}
		return redPackVos;
	}

	public static String getUseRedInfo(JSONObject jsonObject) {
		String info = "";
		// optString returns the value as text, so if findPerfectCoupon holds an object or array,
		// the caller receives its JSON text. A missing key gives "".
		if (jsonObject != null) {
			info = jsonObject.optString("findPerfectCoupon").toString();
		}
		return info;
	}

	public static OrderMainDetails getMainOrderDetails(JSONObject jsonObject) {
		OrderMainDetails orderDetails = null;
		// Returns null unless orderDetail is a non-null object, then maps it as a whole to
		// OrderMainDetails.
		if (jsonObject != null && !jsonObject.isNull("orderDetail")) {
			JSONObject orderDetail = jsonObject.optJSONObject("orderDetail");
			if (orderDetail != null)
				orderDetails = JsonUtilComm.jsonToBean(orderDetail.toString(), OrderMainDetails.class);
		}
		return orderDetails;
	}

	public static String getRedPoint(JSONObject jsonObject) {
		String redNums = "";
		// Hands back the whole response as JSON text for the caller to read. A null response gives
		// "".
		if (jsonObject != null) {
			redNums = jsonObject.toString();
		}
		return redNums;
	}

	public static List<RedVo> getRedPacketList(JSONObject jsonObject) {
		List<RedVo> vos = new ArrayList<RedVo>();
		if (jsonObject != null && !jsonObject.isNull("info")) {
			JSONArray info = jsonObject.optJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				RedVo bean = JsonUtilComm.jsonToBean(info.optJSONObject(i).toString(), RedVo.class);
				vos.add(bean);
			}
		}
		return vos;
	}

	public static String getRefunInfo(JSONObject jsonObject) {
		String message = "";
		// Returns refundDetail as text, or "" when the key is missing.
		if (jsonObject != null) {
			message = jsonObject.optString("refundDetail").toString();
		}
		return message;
	}

	public static String getShopIdInfo(JSONObject jsonObject) {
		String shopId = "";
		// Returns shopId as text even if the server sends it as a number, for example 15 becomes
		// "15". A missing key gives "".
		if (jsonObject != null) {
			shopId = jsonObject.optString("shopId").toString();
		}
		return shopId;
	}

	/**
	 * Has no null guard: jsonObject must be non-null, since toString is called on it directly.
	 */
	public static String getScanInfo(JSONObject jsonObject) {
		String info = "";
		info = jsonObject.toString();
		return info;
	}

	public static String getMainPoint(JSONObject jsonObject) {
		String redNum = "";
		// The isNull check means a JSON-null redInfo yields "" rather than any text.
		if (jsonObject != null && !jsonObject.isNull("redInfo")) {
			redNum = jsonObject.optString("redInfo").toString();
		}
		return redNum;
	}

	/**
	 * Same result as getRedPoint, but without the null guard, so the argument must be non-null.
	 */
	public static String getPlatformRedPoint(JSONObject jsonObject) {
		String redNums = "";
		redNums = jsonObject.toString();
		return redNums;
	}

	public static List<TableInfo> getTableList(JSONObject jsonObject) {
		List<TableInfo> tableInfos = new ArrayList<>();
		// Maps each entry of tableList to a TableInfo.
		if (jsonObject != null && !jsonObject.isNull("tableList")) {
			JSONArray tableList = jsonObject.optJSONArray("tableList");
			for (int i = 0; i < tableList.length(); i++) {
				TableInfo info = JsonUtilComm.jsonToBean(tableList.optJSONObject(i)
						.toString(), TableInfo.class);
				tableInfos.add(info);
			}
		}
		return tableInfos;
	}

	/**
	 * optString turns each element into text, so a number 4 becomes "4". The list keeps array
	 * order and duplicates; for example [2,2,4] gives "2", "2", "4".
	 */
	public static List<String> getArrayListAll(JSONObject jsonObject) {
		List<String> getArrayLists = new ArrayList<>();
		if (jsonObject != null && !jsonObject.isNull("personArray")) {
			JSONArray tableList = jsonObject.optJSONArray("personArray");
			for (int i = 0; i < tableList.length(); i++) {
				String info = tableList.optString(i);
				getArrayLists.add(info);
			}
		}
		return getArrayLists;
	}

	public static List<RedOrderVo> getRedPackageList(JSONObject jsonObject) {
		List<RedOrderVo> redOrderVos = new ArrayList<>();
		// Reads shopRedPackageList as an array of RedOrderVo, guarded by isNull, unlike
		// getRedList.
		if (jsonObject != null && !jsonObject.isNull("shopRedPackageList")) {
			JSONArray shopRedPackageList = jsonObject.optJSONArray("shopRedPackageList");
			for (int i = 0; i < shopRedPackageList.length(); i++) {
				RedOrderVo info = JsonUtilComm.jsonToBean(shopRedPackageList.optJSONObject(i).toString(), RedOrderVo.class);
				redOrderVos.add(info);
			}
		}
		return redOrderVos;
	}

	/**
	 * Returns the whole response as text. There is no null guard, so the caller must pass a
	 * non-null object.
	 */
	public static String getNotifiMealInfo(JSONObject jsonObject) {
		String notifiNum = "";
		notifiNum = jsonObject.toString();
		return notifiNum;
	}

	public static ShopComment getComment(JSONObject jsonObject) {
		ShopComment comment = null;
		// Returns null unless shopComment is an object; otherwise maps it to ShopComment.
		if (jsonObject != null && !jsonObject.isNull("shopComment")) {
			JSONObject shopComment = jsonObject.optJSONObject("shopComment");
			if (shopComment != null)
				comment = JsonUtilComm.jsonToBean(shopComment.toString(), ShopComment.class);

		}
		return comment;
	}

	public static List<CheckCommentTAGInfo> getCommentTags(JSONObject jsonObject) {
		List<CheckCommentTAGInfo> checkCommentTAGInfos = new ArrayList<>();
		// The tags sit two levels down, in commentTaglist.commentTaglistPage. The outer object
		// must hold that inner array once commentTaglist is present.
		if (jsonObject != null && !jsonObject.isNull("commentTaglist")) {
			JSONObject commentTaglist = jsonObject.optJSONObject("commentTaglist");
			JSONArray commentTaglistPage = commentTaglist.optJSONArray("commentTaglistPage");
			for (int i = 0; i < commentTaglistPage.length(); i++) {
				CheckCommentTAGInfo info = JsonUtilComm.jsonToBean(commentTaglistPage.optJSONObject(i)
						.toString(), CheckCommentTAGInfo.class);
				checkCommentTAGInfos.add(info);
			}
		}
		return checkCommentTAGInfos;
	}

	public static List<MyCommentnfo> getMyComment(JSONObject jsonObject) {
		List<MyCommentnfo> checkCommentTAGInfos = new ArrayList<>();
		// Same nested layout as getCommentTags, using commentlist.commentlistByUserPage, mapped to
		// MyCommentnfo.
		if (jsonObject != null && !jsonObject.isNull("commentlist")) {
			JSONObject commentTaglist = jsonObject.optJSONObject("commentlist");
			JSONArray commentTaglistPage = commentTaglist.optJSONArray("commentlistByUserPage");
			for (int i = 0; i < commentTaglistPage.length(); i++) {
				MyCommentnfo info = JsonUtilComm.jsonToBean(commentTaglistPage.optJSONObject(i)
						.toString(), MyCommentnfo.class);
				checkCommentTAGInfos.add(info);
			}
		}
		return checkCommentTAGInfos;
	}

	public static String getCommentNums(JSONObject jsonObject) {
		String CommentNum = "";
		// Returns pageInfo.totalCount as text, for example "12". A missing pageInfo gives "",
		// whereas getOpeninstallRecordPersonNums returns null in that case.
		if (jsonObject != null && !jsonObject.isNull("pageInfo")) {
			JSONObject commentTaglist = jsonObject.optJSONObject("pageInfo");
			CommentNum = commentTaglist.optString("totalCount").toString();
		}
		return CommentNum;
	}

	public static List<RecordListVo> getrecordListPage(JSONObject jsonObject) {
		List<RecordListVo> recordListVos = new ArrayList<>();
		// Maps each entry of recordList to a RecordListVo.
		if (jsonObject != null && !jsonObject.isNull("recordList")) {
			JSONArray commentTaglistPage = jsonObject.optJSONArray("recordList");
			for (int i = 0; i < commentTaglistPage.length(); i++) {
				RecordListVo info = JsonUtilComm.jsonToBean(commentTaglistPage.optJSONObject(i).toString(), RecordListVo.class);
				recordListVos.add(info);
			}
		}
		return recordListVos;
	}

	public static CashRecord getBankNameListRecord(JSONObject jsonObject) {
		// A CashRecord is returned even when nothing is found, so callers never get null. Its
		// fields are set only when CoinWithdrawCashRecord is an object, and within it each missing
		// key becomes "".
		CashRecord record = new CashRecord();
		if (jsonObject != null && !jsonObject.isNull("CoinWithdrawCashRecord")) {
			JSONObject CoinWithdrawCashRecord = jsonObject.optJSONObject("CoinWithdrawCashRecord");
			if (CoinWithdrawCashRecord != null) {
				record.setBankOpen(CoinWithdrawCashRecord.optString("bankOpen"));
				record.setBankNo(CoinWithdrawCashRecord.optString("bankNo"));
				record.setBankName(CoinWithdrawCashRecord.optString("bankName"));
				record.setTargetName(CoinWithdrawCashRecord.optString("targetName"));
				record.setBankOwner(CoinWithdrawCashRecord.optString("bankOwner"));
				record.setBankId(CoinWithdrawCashRecord.optString("bankId"));
			}
		}
		return record;
	}

	public static SysParam getHoldingRate(JSONObject jsonObject) {
		SysParam sysParam = null;
		// Returns null unless SysParam is an object. The local JSONObject shares the bean's name,
		// but SysParam.class still names the class.
		if (jsonObject != null && !jsonObject.isNull("SysParam")) {
			JSONObject SysParam = jsonObject.optJSONObject("SysParam");
			if (SysParam != null)
				sysParam = JsonUtilComm.jsonToBean(SysParam.toString(), SysParam.class);
		}
		return sysParam;
	}

	public static List<AgentInfo> getAgentSpreader(JSONObject jsonObject) {
		List<AgentInfo> agentInfos = new ArrayList<>();
		// Reads info as an array of AgentInfo beans.
		if (jsonObject != null && !jsonObject.isNull("info")) {
			JSONArray info = jsonObject.optJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				AgentInfo info2 = JsonUtilComm.jsonToBean(info.optJSONObject(i).toString(), AgentInfo.class);
				agentInfos.add(info2);
			}
		}
		return agentInfos;
	}

	public static List<RestaurantVo> getShopsByCode(JSONObject jsonObject) {
		List<RestaurantVo> restaurantVos = new ArrayList<>();
		// Reads info as an array of RestaurantVo beans.
		if (jsonObject != null && !jsonObject.isNull("info")) {
			JSONArray info = jsonObject.optJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				RestaurantVo info2 = JsonUtilComm.jsonToBean(info.optJSONObject(i).toString(), RestaurantVo.class);
				restaurantVos.add(info2);
			}
		}
		return restaurantVos;
	}

	public static List<RestaurantInfp> getRestaurantInfp(JSONObject jsonObject) {
		List<RestaurantInfp> restaurantVos = new ArrayList<>();
		// Reads info as an array of RestaurantInfp beans; compare getBusiAndComm, which maps the
		// same key to RestaurantInfo.
		if (jsonObject != null && !jsonObject.isNull("info")) {
			JSONArray info = jsonObject.optJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				RestaurantInfp info2 = JsonUtilComm.jsonToBean(info.optJSONObject(i).toString(), RestaurantInfp.class);
				restaurantVos.add(info2);
			}
		}
		return restaurantVos;
	}

	public static List<RestaurantInfo> getBusiAndComm(JSONObject jsonObject) {
		List<RestaurantInfo> restaurantInfps = new ArrayList<>();
		// Reads info as an array of RestaurantInfo beans.
		if (jsonObject != null && !jsonObject.isNull("info")) {
			JSONArray info = jsonObject.optJSONArray("info");
			for (int i = 0; i < info.length(); i++) {
				RestaurantInfo info2 = JsonUtilComm.jsonToBean(info.optJSONObject(i).toString(), RestaurantInfo.class);
				restaurantInfps.add(info2);
			}
		}
		return restaurantInfps;
	}

	public static List<PackageInfo> getPackageTypeList(JSONObject jsonObject) {
		List<PackageInfo> packageInfos = new ArrayList<>();
		// Maps each entry of packageTypeList to a PackageInfo.
		if (jsonObject != null && !jsonObject.isNull("packageTypeList")) {
			JSONArray info = jsonObject.optJSONArray("packageTypeList");
			for (int i = 0; i < info.length(); i++) {
				PackageInfo info2 = JsonUtilComm.jsonToBean(info.optJSONObject(i).toString(), PackageInfo.class);
				packageInfos.add(info2);
			}
		}
		return packageInfos;
	}

	/**
	 * 通知上菜
	 */

	public static List<NotifiMealVo> getNotifiMeal(JSONObject jsonObject) {
		List<NotifiMealVo> notifiMealVos = new ArrayList<>();
		// Maps each entry of foodOutlets to a NotifiMealVo.
		if (jsonObject != null && !jsonObject.isNull("foodOutlets")) {
			JSONArray foodOutlets = jsonObject.optJSONArray("foodOutlets");
			for (int i = 0; i < foodOutlets.length(); i++) {
				NotifiMealVo info2 = JsonUtilComm.jsonToBean(foodOutlets.optJSONObject(i).toString(), NotifiMealVo.class);
				notifiMealVos.add(info2);
			}
		}
		return notifiMealVos;
	}

	public static InviteInfo getInvite(JSONObject jsonObject) {
		InviteInfo inviteInfo = null;
		// Needs an inviteInfo object in a non-null response, because toString is called on
		// optJSONObject's result without an isNull check.
		if (jsonObject != null) {
			inviteInfo = JsonUtilComm.jsonToBean(jsonObject.optJSONObject("inviteInfo").toString(), InviteInfo.class);
		}
		return inviteInfo;
	}

	public static DevoteListInfo getOpeninstallRecord(JSONObject jsonObject) {
		DevoteListInfo listInfo = null;
		// Maps the whole response into DevoteListInfo. getOpeninstallRecordPersonNums reads the
		// pageInfo total from the same kind of response separately.
		if (jsonObject != null) {
			listInfo = JsonUtilComm.jsonToBean(jsonObject.toString(), DevoteListInfo.class);
		}
		return listInfo;
	}

	public static String getOpeninstallRecordPersonNums(JSONObject jsonObject) {
		// The default is null rather than "", so a missing pageInfo gives null and a present one
		// gives totalCount as text.
		String openInstallRecord = null;
		if (jsonObject != null && !jsonObject.isNull("pageInfo")) {
			JSONObject pageInfo = jsonObject.optJSONObject("pageInfo");
			openInstallRecord = pageInfo.optString("totalCount");
		}
		return openInstallRecord;
	}

	public static List<OrderListVo> getNewOrderList(JSONObject jsonObject) {
		List<OrderListVo> listVos = new ArrayList<OrderListVo>();
		// Maps each element of rows to an OrderListVo.
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray reverseJson = jsonObject.optJSONArray("rows");
			for (int i = 0; i < reverseJson.length(); i++) {
				OrderListVo orderVo = JsonUtilComm.jsonToBean(reverseJson.optJSONObject(i)
						.toString(), OrderListVo.class);
				listVos.add(orderVo);
			}
		}
		return listVos;
	}

	public static List<ShopChildVO> getNewOrderDetalAlreadList(JSONObject jsonObject) {
		List<ShopChildVO> detailVos = new ArrayList<ShopChildVO>();
		// An order detail response carries three arrays: ordered items here, added items in
		// getNewOrderDetalAddList, and returned items in getNewOrderDetalRetreatList. Each method
		// reads only its own key.
		if (jsonObject != null && !jsonObject.isNull("orderItemDetailVOList")) {
			JSONArray orderItemDetailVOList = jsonObject.optJSONArray("orderItemDetailVOList");
			for (int i = 0; i < orderItemDetailVOList.length(); i++) {
				ShopChildVO childVO = JsonUtilComm.jsonToBean(orderItemDetailVOList.optJSONObject(i).toString(), ShopChildVO.class);
				detailVos.add(childVO);
			}
		}
		return detailVos;
	}

	public static List<AddMealVo> getNewOrderDetalAddList(JSONObject jsonObject) {
		List<AddMealVo> detailVos = new ArrayList<AddMealVo>();
		// Reads orderAddItemLists into AddMealVo beans.
		if (jsonObject != null && !jsonObject.isNull("orderAddItemLists")) {
			JSONArray orderItemDetailVOList = jsonObject.optJSONArray("orderAddItemLists");
			for (int i = 0; i < orderItemDetailVOList.length(); i++) {
				AddMealVo childVO = JsonUtilComm.jsonToBean(orderItemDetailVOList.optJSONObject(i).toString(), AddMealVo.class);
				detailVos.add(childVO);
			}
		}
		return detailVos;
	}

	public static List<ReduceMealVo> getNewOrderDetalRetreatList(JSONObject jsonObject) {
		List<ReduceMealVo> detailVos = new ArrayList<ReduceMealVo>();
		// Reads orderReturnDetailItemsVOList into ReduceMealVo beans.
		if (jsonObject != null && !jsonObject.isNull("orderReturnDetailItemsVOList")) {
			JSONArray orderItemDetailVOList = jsonObject.optJSONArray("orderReturnDetailItemsVOList");
			for (int i = 0; i < orderItemDetailVOList.length(); i++) {
				ReduceMealVo childVO = JsonUtilComm.jsonToBean(orderItemDetailVOList.optJSONObject(i).toString(), ReduceMealVo.class);
				detailVos.add(childVO);
			}
		}
		return detailVos;
	}

	public static List<ShopChildVO> getRefundMealList(JSONObject jsonObject) {
		List<ShopChildVO> list = new ArrayList<>();
		// Reuses ShopChildVO, the bean of getNewOrderDetalAlreadList, for the entries of itemList.
		if (jsonObject != null && !jsonObject.isNull("itemList")) {
			JSONArray itemList = jsonObject.optJSONArray("itemList");
			for (int i = 0; i < itemList.length(); i++) {
				ShopChildVO vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), ShopChildVO.class);
				list.add(vo);
			}
		}
		return list;
	}

	public static ShopChildVO getMealDetail(JSONObject jsonObject) {
		ShopChildVO shopChildVO = null;
		// Maps the whole response, not a nested key, into ShopChildVO. A null response gives null.
		if (jsonObject != null) {
			shopChildVO = JsonUtilComm.jsonToBean(jsonObject.toString(), ShopChildVO.class);
		}
		return shopChildVO;
	}

	public static SpecificationInfo getSpecDetailId(JSONObject jsonObject) {
		SpecificationInfo shopChildVO = null;
		// Maps the whole response into SpecificationInfo. A null response gives null.
		if (jsonObject != null) {
			shopChildVO = JsonUtilComm.jsonToBean(jsonObject.toString(), SpecificationInfo.class);
		}
		return shopChildVO;
	}

	public static List<SpecListSku> getPackageMeal(JSONObject jsonObject) {
		List<SpecListSku> list = new ArrayList<>();
		// Maps each entry of body to a SpecListSku.
		if (jsonObject != null && !jsonObject.isNull("body")) {
			JSONArray itemList = jsonObject.optJSONArray("body");
			for (int i = 0; i < itemList.length(); i++) {
				SpecListSku vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), SpecListSku.class);
				list.add(vo);
			}
		}
		return list;
	}

	/**
	 * Takes the array itself and has no null check, so jsonObject must be a non-null array of
	 * objects. A missing title adds "", so for such an array the list holds one title per element,
	 * in order.
	 */
	public static List<String> getRefreshView(JSONArray jsonObject) {
		List<String> refresh = new ArrayList<>();
		for (int i = 0; i < jsonObject.length(); i++) {
			JSONObject knobj = jsonObject.optJSONObject(i);
			refresh.add(knobj.optString("title"));
		}

		return refresh;
	}

	public static SpecifcatonInfo getMealDetailJson(JSONObject jsonObject) {
		SpecifcatonInfo shopChildVO = null;
		// Maps the whole response into SpecifcatonInfo, the bean distinct from SpecificationInfo
		// used by getSpecDetailId.
		if (jsonObject != null) {
			shopChildVO = JsonUtilComm.jsonToBean(jsonObject.toString(), SpecifcatonInfo.class);
		}
		return shopChildVO;
	}

	public static List<RefunDetailInfo> getRefundDetailList(JSONObject jsonObject) {
		List<RefunDetailInfo> list = new ArrayList<>();
		// Maps each element of rows to a RefunDetailInfo.
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray itemList = jsonObject.optJSONArray("rows");
			for (int i = 0; i < itemList.length(); i++) {
				RefunDetailInfo vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), RefunDetailInfo.class);
				list.add(vo);
			}
		}
		return list;
	}

	public static List<ReserveListVo> getReserveListId(JSONObject jsonObject) {
		List<ReserveListVo> list = new ArrayList<>();
		// Maps each element of rows to a ReserveListVo.
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray itemList = jsonObject.optJSONArray("rows");
			for (int i = 0; i < itemList.length(); i++) {
				ReserveListVo vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), ReserveListVo.class);
				list.add(vo);
			}
		}
		return list;
	}

	public static List<CardInfo> getShopSearchNewId(JSONObject jsonObject) {
		List<CardInfo> list = new ArrayList<>();
		// Here shops maps to CardInfo, while getShopVo maps the same key to ShopVo.
		if (jsonObject != null && !jsonObject.isNull("shops")) {
			JSONArray itemList = jsonObject.optJSONArray("shops");
			for (int i = 0; i < itemList.length(); i++) {
				CardInfo vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), CardInfo.class);
				list.add(vo);
			}
		}
		return list;
	}

	public static List<CardContentJsonBean> getShopListCardId(JSONObject jsonObject) {
		List<CardContentJsonBean> list = new ArrayList<>();
		// Maps every element of rows to a CardContentJsonBean, with no filter or limit.
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray itemList = jsonObject.optJSONArray("rows");
			for (int i = 0; i < itemList.length(); i++) {
				CardContentJsonBean vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), CardContentJsonBean.class);
				list.add(vo);
			}
		}
		return list;
	}

	public static List<CardContentJsonBean> getMyListCardId(JSONObject jsonObject) {
		List<CardContentJsonBean> list = new ArrayList<>();
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray itemList = jsonObject.optJSONArray("rows");
			for (int i = 0; i < itemList.length(); i++) {
				JSONObject object = itemList.optJSONObject(i);
				// optString gives "" when cardType is missing, so untyped rows land in this list.
				// getThreeCardId keeps exactly the P4 rows, so the two together cover each row
				// once. For example, rows typed P1, P4 and P2 give P1 and P2 here and P4 there.
				String cardType = object.optString("cardType");
				if (!"P4".equals(cardType)) {
					CardContentJsonBean vo = JsonUtilComm.jsonToBean(object.toString(), CardContentJsonBean.class);
					list.add(vo);
				}
			}
		}
		return list;
	}

	public static List<CardContentJsonBean> getThreeCardId(JSONObject jsonObject) {
		List<CardContentJsonBean> list = new ArrayList<>();
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray itemList = jsonObject.optJSONArray("rows");
			for (int i = 0; i < itemList.length(); i++) {
				JSONObject object = itemList.optJSONObject(i);
				// Complement of getMyListCardId: only rows whose cardType equals P4 are mapped and
				// kept.
				String cardType = object.optString("cardType");
				if ("P4".equals(cardType)) {
					CardContentJsonBean vo = JsonUtilComm.jsonToBean(object.toString(), CardContentJsonBean.class);
					list.add(vo);
				}
			}
		}
		return list;
	}

	public static List<CardContentJsonBean> getMyListCardId2(JSONObject jsonObject) {
		List<CardContentJsonBean> list = new ArrayList<>();
		// Same mapping as getShopListCardId, but it reads the body array.
		if (jsonObject != null && !jsonObject.isNull("body")) {
			JSONArray itemList = jsonObject.optJSONArray("body");
			for (int i = 0; i < itemList.length(); i++) {
				CardContentJsonBean vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), CardContentJsonBean.class);
				list.add(vo);
			}
		}
		return list;
	}

	public static List<CardContentJsonBean> getMyListCardId1(JSONObject jsonObject) {
		List<CardContentJsonBean> list = new ArrayList<>();
		// Same mapping again, reading the list array.
		if (jsonObject != null && !jsonObject.isNull("list")) {
			JSONArray itemList = jsonObject.optJSONArray("list");
			for (int i = 0; i < itemList.length(); i++) {
				CardContentJsonBean vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), CardContentJsonBean.class);
				list.add(vo);
			}
		}
		return list;
	}

	public static List<CardContentJsonBean> getListCardId(JSONObject jsonObject) {
		List<CardContentJsonBean> list = new ArrayList<>();
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray itemList = jsonObject.optJSONArray("rows");
			for (int i = 0; i < itemList.length(); i++) {
				CardContentJsonBean vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), CardContentJsonBean.class);
				// Caps the result at the first two rows. Every row is still mapped, but only the
				// first two beans are added. Five rows give a list of two, and one row gives a
				// list of one.
				if (list.size() < 2) {
					list.add(vo);
				}
			}
		}
		return list;
	}

	public static List<MyStoreCodeinfo> getMyStoreCode(JSONObject jsonObject) {
		List<MyStoreCodeinfo> list = new ArrayList<>();
		// Maps each element of rows to a MyStoreCodeinfo.
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray itemList = jsonObject.optJSONArray("rows");
			for (int i = 0; i < itemList.length(); i++) {
				MyStoreCodeinfo vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), MyStoreCodeinfo.class);
				list.add(vo);
			}
		}
		return list;
	}

	public static List<PresentRecordInfo> getPresentRecord(JSONObject jsonObject) {
		List<PresentRecordInfo> list = new ArrayList<>();
		// Maps each element of rows to a PresentRecordInfo.
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray itemList = jsonObject.optJSONArray("rows");
			for (int i = 0; i < itemList.length(); i++) {
				PresentRecordInfo vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), PresentRecordInfo.class);
				list.add(vo);
			}
		}
		return list;
	}

	public static List<EarningInfo> getEarning(JSONObject jsonObject) {
		List<EarningInfo> list = new ArrayList<>();
		// Maps each element of rows to an EarningInfo.
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray itemList = jsonObject.optJSONArray("rows");
			for (int i = 0; i < itemList.length(); i++) {
				EarningInfo vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), EarningInfo.class);
				list.add(vo);
			}
		}
		return list;
	}

	public static List<DicInfo> getDic(JSONObject jsonObject) {
		List<DicInfo> list = new ArrayList<>();
		if (jsonObject != null) {
			// Any exception inside the block is caught and dropped, so the method returns the
			// beans built so far. If body is absent, optJSONArray returns null and the first
			// length() call throws a NullPointerException, which the catch turns into an empty
			// list.
			try {
				JSONArray itemList = jsonObject.optJSONArray("body");
				for (int i = 0; i < itemList.length(); i++) {
					DicInfo vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), DicInfo.class);
					list.add(vo);
				}

			} catch (Exception e) {
			}
		}
		return list;
	}

	public static List<CoinInfo> getMyCoinList(JSONObject jsonObject) {
		List<CoinInfo> list = new ArrayList<>();
		// Maps each element of rows to a CoinInfo.
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray itemList = jsonObject.optJSONArray("rows");
			for (int i = 0; i < itemList.length(); i++) {
				CoinInfo vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), CoinInfo.class);
				list.add(vo);
			}
		}
		return list;
	}

	public static List<CardOrderInfo> getOrderCardList(JSONObject jsonObject) {
		List<CardOrderInfo> list = new ArrayList<>();
		// Maps each entry of coupons to a CardOrderInfo.
		if (jsonObject != null && !jsonObject.isNull("coupons")) {
			JSONArray coupons = jsonObject.optJSONArray("coupons");
			for (int i = 0; i < coupons.length(); i++) {
				CardOrderInfo coupon = JsonUtilComm.jsonToBean(coupons.optJSONObject(i).toString(), CardOrderInfo.class);
				list.add(coupon);
			}
		}
		return list;
	}

	public static List<SearchRank> getHotSix(JSONObject jsonObject) {
		List<SearchRank> list = new ArrayList<>();
		if (jsonObject != null) {
			// Same catch-all pattern as getDic: a missing body or a failing element ends the loop,
			// and the items parsed before it are kept.
			try {
				JSONArray itemList = jsonObject.optJSONArray("body");
				for (int i = 0; i < itemList.length(); i++) {
					SearchRank vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), SearchRank.class);
					list.add(vo);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	public static List<Reward> getReward(JSONObject jsonObject) {
		List<Reward> list = new ArrayList<>();
		if (jsonObject != null) {
			// Uses the catch-all pattern with rows. For example, a failure on the third row
			// returns the first two Reward beans.
			try {
				JSONArray itemList = jsonObject.optJSONArray("rows");
				for (int i = 0; i < itemList.length(); i++) {
					Reward vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), Reward.class);
					list.add(vo);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	public static List<Remark> getRemarTen(JSONObject jsonObject) {
		List<Remark> list = new ArrayList<>();
		if (jsonObject != null) {
			// Uses the catch-all pattern over body, mapping each element to Remark.
			try {
				JSONArray itemList = jsonObject.optJSONArray("body");
				for (int i = 0; i < itemList.length(); i++) {
					Remark vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), Remark.class);
					list.add(vo);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Takes the array directly. A null array gives an empty list, and a failure on element k keeps
	 * the k beans before it; for example, a failure at index 2 returns two beans.
	 */
	public static List<StoresBean> getStoresList(JSONArray jsonArray) {
		List<StoresBean> list = new ArrayList<>();
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					StoresBean bean = JsonUtilComm.jsonToBean(jsonArray.optJSONObject(i).toString(), StoresBean.class);
					list.add(bean);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	public static List<Sort_type_AreaInfo> getFilterList(JSONObject jsonObject) {
		List<Sort_type_AreaInfo> list = new ArrayList<>();
		// Maps each element of rows to a Sort_type_AreaInfo, guarded by isNull rather than by
		// try/catch.
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray itemList = jsonObject.optJSONArray("rows");
			for (int i = 0; i < itemList.length(); i++) {
				Sort_type_AreaInfo vo = JsonUtilComm.jsonToBean(itemList.optJSONObject(i).toString(), Sort_type_AreaInfo.class);
				list.add(vo);
			}
		}
		return list;
	}

	/**
	 * Same array-argument pattern as getStoresList, producing Income beans.
	 */
	public static List<Income> getIncomeList(JSONArray jsonObject) {
		List<Income> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				for (int i = 0; i < jsonObject.length(); i++) {
					Income vo = JsonUtilComm.jsonToBean(jsonObject.optJSONObject(i).toString(), Income.class);
					list.add(vo);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Declared to return the concrete ArrayList type, unlike the other list methods, which return
	 * List.
	 */
	public static ArrayList<Recharge> getRecharge(JSONObject jsonObject) {
		ArrayList<Recharge> list = new ArrayList<>();
		if (jsonObject != null && !jsonObject.isNull("rows")) {
			JSONArray rows = jsonObject.optJSONArray("rows");
			for (int i = 0; i < rows.length(); i++) {
				Recharge recharge = JsonUtilComm.jsonToBean(rows.optJSONObject(i).toString(), Recharge.class);
				list.add(recharge);
			}
		}
		return list;
	}

	/**
	 * Marks every item with showOpt true. getHelpList maps the same body shape but sets false, so
	 * one bean class serves both lists and the flag tells them apart.
	 */
	public static List<CharitableItem> getCharitableList(JSONObject jsonObject) {
		List<CharitableItem> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray body = jsonObject.optJSONArray("body");
				for (int i = 0; i < body.length(); i++) {
					CharitableItem charitableItem = JsonUtilComm.jsonToBean(body.optJSONObject(i).toString(), CharitableItem.class);
					charitableItem.setShowOpt(true);
					list.add(charitableItem);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Counterpart of getCharitableList with showOpt set to false on each item.
	 */
	public static List<CharitableItem> getHelpList(JSONObject jsonObject) {
		List<CharitableItem> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray body = jsonObject.optJSONArray("body");
				for (int i = 0; i < body.length(); i++) {
					CharitableItem charitableItem = JsonUtilComm.jsonToBean(body.optJSONObject(i).toString(), CharitableItem.class);
					charitableItem.setShowOpt(false);
					list.add(charitableItem);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Builds display strings rather than beans: the user name, then 捐助, then the amount, then 元. A
	 * row with user name A and an amount that prints as 20 becomes "A捐助20元". A row that maps to
	 * null is skipped. getTrendList2 returns the beans themselves.
	 */
	public static List<String> getTrendList(JSONObject jsonObject) {
		List<String> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray rows = jsonObject.optJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					TrendInfo info = JsonUtilComm.jsonToBean(rows.optJSONObject(i).toString(), TrendInfo.class);
					if (info != null) {
						list.add(info.getQmsUserName() + "捐助" + info.getOrderAmount() + "元");
					}
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Returns the TrendInfo beans from rows unchanged, with the same catch-all handling as
	 * getTrendList.
	 */
	public static List<TrendInfo> getTrendList2(JSONObject jsonObject) {
		List<TrendInfo> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray rows = jsonObject.optJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					TrendInfo info = JsonUtilComm.jsonToBean(rows.optJSONObject(i).toString(), TrendInfo.class);
					list.add(info);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Maps rows to RankVo beans, keeping the items parsed before any exception.
	 */
	public static List<RankVo> getRankList(JSONObject jsonObject) {
		List<RankVo> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray rows = jsonObject.optJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					RankVo info = JsonUtilComm.jsonToBean(rows.optJSONObject(i).toString(), RankVo.class);
					list.add(info);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Maps body to ApplyRecord beans, using the catch-all pattern.
	 */
	public static List<ApplyRecord> getRecordList(JSONObject jsonObject) {
		List<ApplyRecord> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray body = jsonObject.optJSONArray("body");
				for (int i = 0; i < body.length(); i++) {
					ApplyRecord record = JsonUtilComm.jsonToBean(body.optJSONObject(i).toString(), ApplyRecord.class);
					list.add(record);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Maps body to AddressBean beans, using the catch-all pattern.
	 */
	public static List<AddressBean> getAddressList(JSONObject jsonObject) {
		List<AddressBean> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray body = jsonObject.optJSONArray("body");
				for (int i = 0; i < body.length(); i++) {
					AddressBean bean = JsonUtilComm.jsonToBean(body.optJSONObject(i).toString(), AddressBean.class);
					list.add(bean);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Maps body to StartVo beans. getStartAllList below reads rows into StartListBean instead.
	 */
	public static List<StartVo> getStartList(JSONObject jsonObject) {
		List<StartVo> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray body = jsonObject.optJSONArray("body");
				for (int i = 0; i < body.length(); i++) {
					StartVo startVo = JsonUtilComm.jsonToBean(body.optJSONObject(i).toString(), StartVo.class);
					list.add(startVo);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Maps rows to StartListBean beans, using the catch-all pattern.
	 */
	public static List<StartListBean> getStartAllList(JSONObject jsonObject) {
		List<StartListBean> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray rows = jsonObject.optJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					StartListBean startVo = JsonUtilComm.jsonToBean(rows.optJSONObject(i).toString(), StartListBean.class);
					list.add(startVo);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Maps rows to PaiedBean beans, using the catch-all pattern.
	 */
	public static List<PaiedBean> getPaiedList(JSONObject jsonObject) {
		List<PaiedBean> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray rows = jsonObject.optJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					PaiedBean startVo = JsonUtilComm.jsonToBean(rows.optJSONObject(i).toString(), PaiedBean.class);
					list.add(startVo);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Maps rows to RecordVo beans, using the catch-all pattern.
	 */
	public static List<RecordVo> getDataList(JSONObject jsonObject) {
		List<RecordVo> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray rows = jsonObject.optJSONArray("rows");
				for (int i = 0; i < rows.length(); i++) {
					RecordVo vo = JsonUtilComm.jsonToBean(rows.optJSONObject(i).toString(), RecordVo.class);
					list.add(vo);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Maps body to ProgressVo beans, using the catch-all pattern.
	 */
	public static List<ProgressVo> getProgressList(JSONObject jsonObject) {
		List<ProgressVo> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray body = jsonObject.optJSONArray("body");
				for (int i = 0; i < body.length(); i++) {
					ProgressVo vo = JsonUtilComm.jsonToBean(body.optJSONObject(i).toString(), ProgressVo.class);
					list.add(vo);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Maps body to VipChildBean beans. A missing body gives an empty list through the catch.
	 */
	public static List<VipChildBean> getVipList(JSONObject jsonObject) {
		List<VipChildBean> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray body = jsonObject.optJSONArray("body");
				for (int i = 0; i < body.length(); i++) {
					VipChildBean vo = JsonUtilComm.jsonToBean(body.optJSONObject(i).toString(), VipChildBean.class);
					list.add(vo);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * Maps body to VipShopBean beans with the same catch-all handling, so any exception leaves the
	 * items parsed before it.
	 */
	public static List<VipShopBean> getVipShopList(JSONObject jsonObject) {
		List<VipShopBean> list = new ArrayList<>();
		if (jsonObject != null) {
			try {
				JSONArray body = jsonObject.optJSONArray("body");
				for (int i = 0; i < body.length(); i++) {
					VipShopBean vo = JsonUtilComm.jsonToBean(body.optJSONObject(i).toString(), VipShopBean.class);
					list.add(vo);
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

}
