/*
 * Collects the network addresses the client calls, most of them built by joining one of two root
 * strings with a path, and places an int code beside nearly every address. The roots chain
 * together: NewService is the main host, service adds the api-customer/ segment to it, and
 * BSH_SERVICE is a separate host used by the mall entries near the end. Every member is a public
 * static final constant set once during class initialisation, so callers read fields directly and
 * no call order applies. A few entries repeat another entry's URL and differ only in their int.
 */
package com.lorvabex.util;

/**
 * Every field is a String or int set from literals and from earlier constants of this class, so
 * each one is a compile-time constant. Code that reads it takes in the text when that code is
 * built, so a change to a root such as NewService reaches only callers that are rebuilt. A field
 * built on a root must be declared below that root, because Java rejects a static initialiser that
 * reads a later field by its simple name. All members are static, so an instance adds nothing.
 */
public class Api {

    /**
     * 服务器根地址
     */
    public static final String NewService = "https://app.backend.example/";

    /**
     * BSH 服务器
     */
    public static final String BSH_SERVICE = "https://pointshop.backend.example/";

    /**
     * api-customer 服务地址
     */
    public static final String service = NewService + "api-customer/";

    /**
     * 判断店铺是否营业中接口
     */
    public static final String BusinessHours = service + "shop/judgeIsBusinessHours";
    /**
     * Code paired with BusinessHours just above. Only placement and the shared name stem link a
     * URL to its int; nothing in the class ties them together. BusinessHours joins NewService,
     * then api-customer/, then shop/judgeIsBusinessHours.
     */
    public static final int BusinessHoursID = 20076;

    /*弹窗引导接口*/
    public static final String IndexTip = NewService + "qmsorder/activity/indexTip";
    /**
     * IndexTip and the four entries after it sit directly on NewService under qmsorder/activity/
     * and skip the api-customer/ segment, so a change to service does not affect them. Their codes
     * run without a gap from 20055 to 20059 in declaration order.
     */
    public static final int IndexTipId = 20055;
    public static final String Coupons = NewService + "qmsorder/activity/qmsCoupons";
    public static final int CouponsId = 20056;
    public static final String CloseTip = NewService + "qmsorder/activity/closeTip";
    public static final int CloseTipId = 20057;
    public static final String UserCouponCount = NewService + "qmsorder/activity/userCouponCount";
    public static final int UserCouponCountId = 20058;
    public static final String UerCouponList = NewService + "qmsorder/activity/userCouponList";
    public static final int UerCouponListId = 20059;


    /*验证码接口*/
    public static final String AUTHCODE = service + "user/sendAuthCode";

    /**
     * Through this part of the file, codes in the 10000 range mostly pair with paths under
     * service, and codes in the 20000 range mostly pair with paths directly on NewService. That
     * split is a habit of the file, not a rule the class enforces.
     */
    public static final int AUTHCODE_ID = 10003;

    /**
     * 获取普餐店2级分类列表
     */
    public static final String CATEGORY = service + "shopClassify/getShopCateringList";

    /**
     * Nothing here checks that two codes differ, so a number reused by accident would still
     * compile without a warning.
     */
    public static final int CATEGORY_ID = 50014;

    /*
     * 微信支付签名接口
     * */

    public static final String WX_PAY = service + "weixin/getSignForWeChat";
    /**
     * Pairs with WX_PAY, which sits under service in the weixin/ folder, next to the alipay/
     * entries below.
     */
    public static final int WX_PAY_ID = 10007;


    /***
     * 添加举报
     */
    public static final String REPORT = service + "qmsQvs/addReport";
    /**
     * REPORT and GET_REPORT use the qmsQvs/ path prefix and codes in the 600000 block. The
     * live-video entries much further down share both, even though these two are declared among
     * the early entries.
     */
    public static final int REPORT_ID = 600005;

    /**
     * 获取举报
     */
    public static final String GET_REPORT = service + "qmsQvs/getReport";
    /**
     * GET_REPORT takes 600004, one below REPORT's 600005, although it is declared after REPORT.
     */
    public static final int GET_REPORT_ID = 600004;
    /**
     * 支付宝支付外部接口
     */
    public static final String Alipay = service + "alipay/getSignForAli";
    /**
     * 云收银 ysf
     */
    public static final String AliYSpay = service + "qmsOse/getOseYsAliPaySign";

    /**
     * Alipay and AliYSpay are declared together above, and their codes follow in the same order.
     * AlipayId (10044) belongs to Alipay, and AlipayYSId (11044) belongs to AliYSpay. They match
     * by name stem, not by standing next to each other.
     */
    public static final int AlipayId = 10044;

    public static final int AlipayYSId = 11044;

    /*
     *Banner 广告列表查询
     *
     * */
    public static final String Banner = service + "banner/getBannerList.do";

    /**
     * The .do ending is part of the path text and must be kept when a path is edited. Many service
     * entries carry it and many do not, so the suffix cannot be inferred from the folder.
     */
    public static final int BannerId = 10014;


    /***
     * 获取所有城市列表
     */

    public static final String AllCity = service + "findCityAll.do";

    /**
     * AllCity hangs directly off service with no folder between, like findUserMyHome.do and
     * findUserInformationPage.do further down.
     */
    public static final int AllCityId = 10018;

    /**
     * 修改登录密码
     */
    public static final String UpdatePass = service + "user/resetPwd/updatePassWord.do";

    /**
     * UpdatePass is one of two password endpoints. It sits under user/resetPwd/, while FindPass
     * further down uses user/changePwd with code 10060.
     */
    public static final int UpdatePassId = 10019;

    //上传图片接口
    public static final String UploadUser = service + "user/images/imagesUpload.do";

    /**
     * UploadUser and upload are separate endpoints despite their similar names. UploadUser sits
     * under user/images/ with 10020, and upload sits under photo/ with 10021.
     */
    public static final int UploadUserId = 10020;

    //图片压缩上传
    public static final String upload = service + "photo/upload";

    public static final int uploadId = 10021;

    /**
     * 手机第一登陆接口
     */
    public static final String LoginKind = service + "user/firstKind/login.do";

    /**
     * LoginKind and LoginResKind below both live under service user/, in the firstKind/ and
     * register/ subfolders, with codes 10016 and 10017.
     */
    public static final int LoginKindId = 10016;

    /**
     * 后来都登陆
     */

    public static final String LoginResKind = service + "user/register/login.do";

    public static final int LoginResKindId = 10017;


    /**
     * 重置手机号
     */
    public static final String UserPhone = service + "user/updateUserByPhone.do";

    /**
     * UserPhone hangs from service user/ and ends in .do, unlike REGISTER and LOGIN just below.
     */
    public static final int UserPhoneId = 10015;

    /*外内网共用
     * 判断手机 是否登陆过
     * */
    public static final String REGISTER = service + "user/login";
    /**
     * REGISTER and LOGIN both resolve to service plus user/login, so their URL strings are equal.
     * The int (10001 here, 10002 for LOGIN) is the only field in this class that tells them apart.
     */
    public static final int REGISTER_ID = 10001;

    /**
     * 登录
     */
    public static final String LOGIN = service + "user/login";
    /**
     * Same URL as REGISTER above; only this code, 10002, differs.
     */
    public static final int LOGIN_ID = 10002;

    /**
     * 一键登录
     */
    public static final String LOGIN_TOKEN = service + "user/oneClickLogin";
    /**
     * LOGIN_TOKEN and BIND_TOKEN take codes 600036 and 600037 from the 600000 block, though their
     * paths sit under service user/ beside the other login entries.
     */
    public static final int LOGIN_TOKEN_ID = 600036;

    /**
     * 一键登录绑定手机号
     */
    public static final String BIND_TOKEN = service + "user/oneClickUserByPhone";
    public static final int BIND_TOKEN_ID = 600037;

    /**
     * 修改生日
     */
    public static final String editBirthday = service + "user/editBirthday";
    /**
     * 100201 has six digits while most neighbouring codes have five. It is an ordinary int, and
     * nothing here requires codes of a fixed width.
     */
    public static final int editBirthdayId = 100201;


    /***
     * 外内网外网调用获取我的首页信息
     */

    public static final String USERHOME = service + "findUserMyHome.do";

    public static final int USERHOMEID = 10009;


    /***
     * 微信登陆外部接口
     */
    public static final String WXLOGIN = service + "user/thirdParty/login.do";

    /**
     * WXLOGIN and AndBind further down both sit under service user/thirdParty/, with codes 10008
     * and 10022.
     */
    public static final int WXLOGINID = 10008;


    /***
     * 留言信息列表
     */
    public static final String MASSAGE = service + "findUserInformationPage.do";

    public static final int MASSAGEID = 10010;


    /***
     * 我的收藏分类分页查询
     */
    public static final String CollectShop = service + "findUserCollectShopPage.do";

    public static final int CollectShopId = 10012;

    /***
     * 意见
     */
    public static final String USEROINION = service + "advice/insertUserOpinion";

    /**
     * USEROINION sits under service advice/ and has no .do suffix, unlike the user-page entries
     * just above it.
     */
    public static final int USEROINIONID = 10011;

    /***
     * 创建订单另一种方式
     */
    public static final String ORDER_NUMBER = service + "order/addOrderV2.do";

    /**
     * ORDER_NUMBER and UPDATE_ORDER_NUMBER are the create and update pair under service order/.
     * They differ from AddOrder and UpdateOrder further down, which sit on NewService under
     * qmsorder/c/ with codes 20000 and 20007.
     */
    public static final int ORDER_NUMBER_ID = 10006;

    /***
     * 更新订单另一种方式
     */
    public static final String UPDATE_ORDER_NUMBER = service + "order/updateOrder";
    public static final int UPDATE_ORDER_NUMBER_ID = 10070;

    /******
     * 订单列表
     */
    public static final String FINDORDERLIST = service + "order/findOrderList.do";

    /**
     * FINDORDERLIST and FINDORDERDETAIL below form the list and detail pair under service order/,
     * with codes 10036 and 10037.
     */
    public static final int FINDORDERLISTId = 10036;


    /**
     * 订单详情
     */

    public static final String FINDORDERDETAIL = service + "order/findOrderDetail.do";
    public static final int FINDORDERDETAILId = 10037;


    /***
     * 分页列表
     */
    public static final String OrderListPage = service + "order/findUserItemOrderListPage.do";
    /**
     * OrderListPage takes 10099, close to the top of the 10000 run, although it is declared among
     * entries numbered in the 10030s.
     */
    public static final int OrderListPageId = 10099;

    /**
     * 订单及明细
     */
    public static final String OrderAndDetail = service + "order/findItemOrderAndDetail.do";
    public static final int OrderAndDetailId = 10024;


    /**
     * 店铺距离排序
     */
    public static final String SERARCH = service + "shop/search";
    /**
     * SERARCH and ShopSearchNew further down both resolve to service plus shop/search. Only their
     * codes differ: 10004 here and 20029 there.
     */
    public static final int SERARCH_ID = 10004;

    /**
     * The undocumented redPackage/ entries from here to DeleteAll all build on service.
     * IndexActivity, ShopRed, DeleteShop and DeleteAll use the redPackage/ folder with codes
     * 10050, 10051, 10054 and 10056. DeleteRedList (10055) sits directly on service with no
     * folder.
     */
    public static final String IndexActivity = service + "redPackage/indexActivity.do";

    public static final int IndexActivityId = 10050;

    /**
     * 商品详情
     */
    public static final String ShopItem = service + "findShopItemAll.do";
    public static final int ShopItemId = 10049;

    /**
     * 问答分页查询
     */
    public static final String AnswerPage = service + "findQuestionAnswerPage.do";
    public static final int AnswerPageId = 10048;


    public static final String ShopRed = service + "redPackage/indexShopRed.do";

    public static final int ShopRedId = 10051;


    /**
     * GetUseResInfo points at order/findPerfectCoupon under service; its code 10052 sits between
     * the red-package codes around it.
     */
    public static final String GetUseResInfo = service + "order/findPerfectCoupon";


    public static final int GetUseResInfoId = 10052;

    /**
     * 取消订单
     */
    public static final String CancelOrder = service + "order/cancelOrder";

    /**
     * CancelOrder goes through service order/. CancelNewOrder further down reaches NewService
     * qmsorder/c/cancelOrder with code 20008, so the two are separate endpoints.
     */
    public static final int CancelOrderId = 10053;

    public static final String DeleteShop = service + "redPackage/deleteIndexShopRed.do";

    public static final int DeleteShopId = 10054;


    public static final String DeleteRedList = service + "deleteIndexRedList.do";

    public static final int DeleteRedListId = 10055;


    public static final String DeleteAll = service + "redPackage/deleteIndexActivity.do";

    public static final int DeleteAllId = 10056;


    /**
     * RedPacketList uses the red/ folder, not redPackage/. The two folder names appear side by
     * side in this file and are not interchangeable.
     */
    public static final String RedPacketList = service + "red/getRedPacketList";

    public static final int RedPacketListId = 10057;
    /**
     * 获取退款详细信息
     */
    public static final String RefunsDetails = service + "order/findOrderRefundDetail";

    public static final int RefunsDetailsId = 10058;


    /***
     * 绑定店铺id
     */
    public static final String FindShopId = service + "scan/scanQRCodesByShopInfo";
    /**
     * FindShopId sits under service scan/, with the other scan/ entries (OrderScan, QrCode,
     * SCANSHOP, SCANEMLOYEE) that appear further down.
     */
    public static final int FindShopIdId = 10059;


    /***
     * 忘记密码
     */
    public static final String FindPass = service + "user/changePwd";
    public static final int FindPassId = 10060;


    /**
     * 找到订单
     */

    public static final String OrderScan = service + "scan/lockTableOpenOrder";

    /**
     * OrderScan's path is scan/lockTableOpenOrder. It is a scan/ endpoint, not an order/ one,
     * despite the field name.
     */
    public static final int OrderScanId = 10061;


    /***
     * 顾客用餐通知
     */
    public static final String NotifiMealsList = service + "order/findNotEatItems.do";

    /**
     * NotifiMealsList and NotifiMealsSure below form a list-then-confirm pair under service
     * order/, with consecutive codes 10046 and 10047.
     */
    public static final int NotifiMealsListId = 10046;


    /**
     * 顾客确认用餐
     */

    public static final String NotifiMealsSure = service + "order/notifyUpItem.do";

    public static final int NotifiMealsSureId = 10047;


    /**
     * 没支付几个订单的红点
     */

    public static final String RedPoint = service + "order/orderStatistics.do";

    /**
     * RedPoint resolves to service order/orderStatistics.do. OrderStatistics further down uses
     * NewService qmsorder/c/orderStatistics with code 20010, so the two differ.
     */
    public static final int RedPointId = 10045;


    public static final String GetOrderOutletTypes = service + "order/getOrderOutletTypes";

    public static final int GetOrderOutletTypesId = 10087;


    /**
     * AndBind's code follows on the very next line. It is the login-and-bind path that sits beside
     * WXLOGIN under user/thirdParty/.
     */
    public static final String AndBind = service + "user/thirdParty/loginAndBind.do";
    public static final int AndBindId = 10022;

    /***
     * 查询最新版本
     */
    public static final String AppInstall = service + "download/appInstall";

    public static final int AppInstallId = 10088;

    /***
     * 随机获取点餐订单号
     */
    public static final String GetOrderNoFromTable = service + "order/getTableIdForOrderNo";

    /**
     * GetOrderNoFromTable and GetOrderNoFromPayNum both sit under service order/ with consecutive
     * codes 10089 and 10090. They differ only in the path word that follows getXxxForOrderNo.
     */
    public static final int GetOrderNoFromTableId = 10089;


    /***
     * 随机获取交易订单号
     */
    public static final String GetOrderNoFromPayNum = service + "order/getOrderPaymentCodeForOrderNo";

    public static final int GetOrderNoFromPayNumId = 10090;

    /***
     * 查询订单详情
     */
    public static final String FindOrderInfo = service + "order/findOrderInfo";

    /**
     * FindOrderInfo takes 10092 and ApplyRefund takes 10091, so their codes run opposite to their
     * declaration order.
     */
    public static final int FindOrderInfoId = 10092;

    /***
     * 发起退款申请
     */
    public static final String ApplyRefund = service + "order/applyRefund";

    /**
     * ApplyRefund, capitalised, reaches service order/applyRefund. The lower-case applyRefund
     * further down is a different field with a different URL, because Java names are
     * case-sensitive.
     */
    public static final int ApplyRefundId = 10091;

    /***
     * 淡季上货提醒
     */
    public static final String LimitBug = service + "limitBuy/list";

    public static final int LimitBugId = 10093;

    /***
     * 无码红包列表
     */
    public static final String RedShopList = service + "red/shopList";

    public static final int RedShopListId = 10094;

    /***
     * 无码红包查询详情
     */
    public static final String RedShopRedList = service + "red/shopRedPackageList";

    /**
     * RedShopRedList and RedPackageList further down both resolve to service plus
     * red/shopRedPackageList. Only their codes differ: 10095 here and 10067 there.
     */
    public static final int RedShopRedListId = 10095;


    /***
     * 生成二维码
     */
    public static final String QrCode = service + "scan/qrCode";

    /**
     * QrCode and SCANETABLE further down resolve to the same service plus scan/qrCode path, with
     * codes 10097 and 10035.
     */
    public static final int QrCodeId = 10097;

    /***
     * 邀请好友
     * /用户扫描二维码插入
     */
    public static final String InviteFriend = service + "user/inviteFriend";

    public static final int InviteFriendId = 10096;

    /*
     ** 合伙人
     */

    /**
     * //获取合作人分享店铺信息接口
     */
    public static final String ShopsByCode = service + "agentSpreader/getShopsByCode.do";

    /**
     * ShopsByCode and ShopsBytCodeAgent below differ by a single letter in both field name and
     * path (getShopsByCode.do against getShopsBytCode.do). They are two endpoints, with codes
     * 10085 and 10086.
     */
    public static final int ShopsByCodeId = 10085;

    /*
     * 获取是抽佣合伙人链接接口
     * */
    public static final String ShopsBytCodeAgent = service + "agentSpreader/getShopsBytCode.do";

    public static final int ShopsBytCodeAgentId = 10086;

    public static final String InviteRecord = service + "user/inviteRecordPage";
    /**
     * InviteRecord and its code carry no doc comment. The path is service user/inviteRecordPage,
     * and 10100 sits near the top of the 10000 run.
     */
    public static final int InviteRecordId = 10100;

    /**
     * /获取合作人注册接口
     */
    public static final String AgentInfo = service + "agentSpreader/getAgentInfo.do";

    public static final int AgentInfoId = 10038;

    //合伙人详细
    public static final String AgentInfoDetail = service + "agentSpreader/getAgentInfoDetails.do";
    /**
     * Most agentSpreader/ entries end in .do. A few do not, such as getCashWithdrawalAccount,
     * getGetWithHoldingRate and getInviteList, so each path must be copied exactly as written.
     */
    public static final int AgentInfoDetailId = 10039;


    /**
     * //合伙人提现申请接口
     */
    public static final String ApplyCash = service + "agentSpreader/getApplyCash.do";

    public static final int ApplyCashId = 10041;

    /**
     * /业务员获取业务员详细详情
     */
    public static final String SpreaderInfo = service + "agentSpreader/getSpreaderInfo.do";
    public static final int SpreaderInfoId = 10042;
    /**
     * 技术人员及抽佣提现申请获取详细详情
     */
    public static final String SpreaderInfoDetails = service + "agentSpreader/getSpreaderInfoDetails.do";

    public static final int SpreaderInfoDetailsId = 10043;


    /**
     * //独立用户获取所旗下抽佣合伙人基本信息
     */
    public static final String AgentSpreader = service + "agentSpreader/getSpeaderIncomeDetails.do";

    public static final int AgentSpreaderId = 10083;


    //合作人提现接口
    public static final String WithdrawalAccount = service + "agentSpreader/getCashWithdrawalAccount";
    //提现记录列表
    public static final String recordListPage = service + "agentSpreader/withdrawals/recordListPage";
    /**
     * WithdrawalAccount and recordListPage are both declared above, and their codes follow in that
     * order: 10081 belongs to WithdrawalAccount and 10080 to recordListPage.
     */
    public static final int WithdrawalAccountId = 10081;
    public static final int recordListPageId = 10080;

    //商家基本平台信息
    public static final String BusiAndComm = service + "agentSpreader/getShopBusiAndCommDetail.do";
    /**
     * BusiAndComm takes 10101, the largest code in the 10000 run here, though it sits in the
     * middle of the agentSpreader/ group.
     */
    public static final int BusiAndCommId = 10101;


    /***
     * 合作人或商家查询提现扣税比例说明
     */
    public static final String WithHoldingRate = service + "agentSpreader/getGetWithHoldingRate";

    public static final int WithHoldingRateId = 10082;
    /**
     * 获取银行名列表
     */
    public static final String BankNameList = service + "agentSpreader/getBankNameList.do";

    public static final int BankNameListId = 10040;
    /***
     * 店铺搜索类型
     */
    public static final String ShopSearch = service + "shopSearch/getShopSearchTypes.do";
    /**
     * ShopSearch sits under service shopSearch/, the same folder as ShopSettings and the other two
     * literal shopSearch/ addresses further down.
     */
    public static final int ShopSearchId = 10023;

    /**
     * 商家扫码
     */
    public static final String QRCodesByScan = service + "scan/QRCodesByScan.do";
    public static final int QRCodesByScanID = 10027;
    /***
     * 合作人修改备注名
     */
    public static final String SpreaderRemarkName = service + "agentSpreader/updateSpreaderRemarkName.do";
    public static final int SpreaderRemarkNameId = 10084;

    /**
     * 一键领取
     */

    public static final String KeyGetAll = service + "red/oneKeyGetAll";

    public static final int KeyGetAllId = 10068;

    /**
     * 获取包厢信息
     */
    public static final String ROOMINFO = service + "findShopTableAndShopInfo.do";

    public static final int ROOMINFOId = 10029;
    /***
     * 扫码获取二维码信息
     */

    public static final String SCANSHOP = service + "scan/scanQRCodesByShop.do";

    /**
     * SCANSHOP and SCANEMLOYEE below both sit under service scan/ and end in .do. Their codes run
     * 10034 then 10033, opposite to their declaration order.
     */
    public static final int SCANSHOPId = 10034;


    /**
     * 扫码用户获取二维码信息
     */

    public static final String SCANEMLOYEE = service + "scan/scanQRCodesByEmployee.do";

    public static final int SCANEMLOYEEId = 10033;


    /**
     * 扫码二维码信息
     */

    public static final String SCANETABLE = service + "scan/qrCode";

    /**
     * Same URL as QrCode above; only this code, 10035, tells them apart.
     */
    public static final int SCANETABLEId = 10035;

    /**
     * 商家详情订座
     */
    public static final String UserSpotNumber = service + "addUserLikeShop.do";
    public static final int UserSpotNumberId = 10025;
    /*
     * 删除用户订座
     * */
    public static final String DeleteUserSpotNumber = service + "deleteUserLikeShop.do";
    /**
     * UserSpotNumber and DeleteUserSpotNumber form an add and delete pair sitting directly on
     * service, with consecutive codes 10025 and 10026.
     */
    public static final int DeleteUserSpotNumberId = 10026;
    /***
     * 根据商家id查询绑定的套餐的id
     */
    public static final String AVAILABLEPERSON = service + "package/getAvailablePerson.do";
    public static final int AVAILABLEPERSONId = 10030;
    /***
     * 商家套餐
     */
    public static final String SHOPPACKAGES = service + "package/queryShopPackages.do";
    /**
     * AVAILABLEPERSON and SHOPPACKAGES both use service package/ and end in .do. PackageType
     * further down uses the same folder without the suffix.
     */
    public static final int SHOPPACKAGESId = 10031;

    /***
     * 添加收藏
     */
    public static final String ADDCOLLECTIONSHOP = service + "addUserCollectShop.do";

    public static final int ADDCOLLECTIONSHOPId = 10032;

    /**
     * 二维码支付
     */

    public static final String PayMainH5 = NewService + "w/benefit-app/benefit-app.html";
    /**
     * PayMainH5 points at an .html page under NewService's w/ folder instead of an api-customer
     * endpoint. It still gets a code like the API entries.
     */
    public static final int PayMainH5Id = 10062;


    /**
     * Wxshop holds only a relative path, with no root joined to it, so whatever uses it has to
     * supply the host. Changes to NewService or service leave it untouched.
     */
    public static final String Wxshop = "shopHome/shopHome.html";
    public static final int WxshopId = 10063;

    /**
     * /获取优惠券套餐类型
     */
    public static final String PackageType = service + "package/queryPackageType";
    public static final int PackageTypeId = 10065;

    /**
     * 换台
     */

    public static final String TableList = service + "table/list";
    public static final int TableListId = 10066;

    /**
     * 获取红包列表
     */

    public static final String RedPackageList = service + "red/shopRedPackageList";
    /**
     * Same URL as RedShopRedList above; only this code, 10067, differs.
     */
    public static final int RedPackageListId = 10067;

    /**
     * 店铺设置
     */
    public static final String ShopSettings = "https://app.backend.example/api-customer/shopSearch/getShopSettings";
    /**
     * ShopSettings, SelectHotSixShop and InsertSearchShop write out the full address as a literal.
     * Its text matches service followed by shopSearch/... but is not built from NewService, so
     * moving to another host means editing these three lines as well.
     */
    public static final int ShopSettingsId = 20052;
    /**
     * 查询优店热招的信息
     */
    public static final String SelectHotSixShop = "https://app.backend.example/api-customer/shopSearch/selectHotSixShop";
    public static final int SelectHotSixShopId = 20060;
    /**
     * 查询优店热搜的信息
     */
    public static final String InsertSearchShop = "https://app.backend.example/api-customer/shopSearch/insertShopSearchStatistics";
    /**
     * The third literal shopSearch/ address, with code 20061. Like the two above it, it does not
     * follow a change to NewService.
     */
    public static final int InsertSearchShopId = 20061;

    /**
     * 删除未支付订单
     */
    public static final String DeleteNoPayOrder = service + "order/deleteOrder";

    /**
     * DeleteNoPayOrder reaches service order/deleteOrder with 10069. DeleteOrder further down
     * reaches NewService qmsorder/c/deleteOrder with 20003, so the two endpoints differ.
     */
    public static final int DeleteNoPayOrderId = 10069;
    /***
     * 活动提示
     */
    public static final String MainRedPoint = service + "redPackage/indexOne.do";

    public static final int MainRedPointId = 10064;


    /***
     * 通知上菜
     */
    public static final String NOTIFI_MEAAL = service + "order/notifyUpItemForBook";

    /**
     * NOTIFI_MEAAL and NOTIFI_MEAAL_CHECK_TIME below both resolve to service plus
     * order/notifyUpItemForBook. Only their codes, 10071 and 10072, differ.
     */
    public static final int NOTIFI_MEAAL_ID = 10071;
    /**
     * 通知上菜
     */
    public static final String NOTIFI_MEAAL_CHECK_TIME = service + "order/notifyUpItemForBook";

    /**
     * Same URL as NOTIFI_MEAAL above; this code, 10072, is the only difference.
     */
    public static final int NOTIFI_MEAAL_CHECK_TIME_ID = 10072;
    /*
     * 平台红包查询
     * */
    public static final String CHECK_PLATFROM_INFO = service + "redPackage/indexIsActivity";
    public static final int CHECK_PLATFROM_INFO_ID = 10074;
    /*
     * 获取平台红包
     * */
    public static final String GET_PLATFROM_RED = service + "grabRedEnvelope";
    /**
     * GET_PLATFROM_RED takes 10073 and CHECK_PLATFROM_INFO takes 10074, so the codes run opposite
     * to their declaration order. GET_PLATFROM_RED also sits directly on service with no folder.
     */
    public static final int GET_PLATFROM_RED_ID = 10073;
    /*
     * 获取评论列表
     * */
    public static final String SHOP_COMMENT = service + "getShopComment";
    public static final int SHOP_COMMENT_ID = 10075;
    /*
     * 提交评论
     * */
    public static final String COMMIT_COMMENT = service + "comment/addComment";
    /**
     * The comment/ entries from SHOP_COMMENT to DELETE_COMMENT take codes 10075 to 10079 in
     * declaration order. SHOP_COMMENT alone sits directly on service instead of in the comment/
     * folder.
     */
    public static final int COMMIT_COMMENT_ID = 10076;
    /*
     * 我的评论列表
     * */
    public static final String MY_COMMENT = service + "comment/commentlistByUserId";
    public static final int MY_COMMENT_ID = 10077;

    /**
     * 获取评论标签
     */
    public static final String CHECKTAGS = service + "comment/commentTaglist";
    public static final int CHECKTAGS_ID = 10078;
    /**
     * 删除评论
     */

    public static final String DELETE_COMMENT = service + "comment/deleteCommentByUser";
    public static final int DELETE_COMMENT_ID = 10079;

    public static final String HOMELIST = service + "getShopInfoAndItemType.do";
    /**
     * HOMELIST and STOREINFO a few lines down both resolve to service plus
     * getShopInfoAndItemType.do. Only their codes, 10005 and 10028, differ.
     */
    public static final int HOMELIST_ID = 10005;

    //获取备注列表
    public static final String GetRemarkTen = NewService + "qmsitem/itemSettings/getRemarkTen";
    public static final int GetRemarkTenId = 20062;
    /**
     * 新下单接口(内外圈一致)
     */
    public static final String AddOrder = NewService + "qmsorder/c/addOrder";
    /**
     * AddOrder takes 20000, the start of the 20000 run. It sits under NewService qmsorder/c/
     * beside UpdateOrder (20007) and CancelNewOrder (20008) further down.
     */
    public static final int AddOrderId = 20000;

    public static final String STOREINFO = service + "getShopInfoAndItemType.do";
    public static final int STOREINFOId = 10028;
    //查询当前用户已下单的订单总数C端
    public static final String OrderStatistics = NewService + "qmsorder/c/orderStatistics";

    public static final int OrderStatisticsId = 20010;
    //申请退款
    public static final String RefundDeil = NewService + "qmsorder/c/preRefund";

    /**
     * RefundDeil, PreRefund and PreRefundC all resolve to NewService plus qmsorder/c/preRefund.
     * Their codes are 20011, 20009 and 20019.
     */
    public static final int RefundDeilId = 20011;

    //用户发起退单申请（退款）
    public static final String NewApplyRefund = NewService + "qmsorder/c/applyRefund";

    /**
     * NewApplyRefund and the lower-case applyRefund further down both resolve to NewService plus
     * qmsorder/c/applyRefund. Their codes are 20012 and 20020.
     */
    public static final int NewApplyRefundId = 20012;

    /**
     * C端绑定店铺获得临时订单信息
     */
    public static final String BindToCard = NewService + "qmsorder/c/bindUserToShop";
    public static final int BindToCardID = 20075;

    /*C获取快捷支付的预支付订单信息
     */
    public static final String UpdateQuickOrder = NewService + "qmsorder/c/updateQuickOrder";
    /**
     * UpdateQuickOrder and the entries up to getOrderStatusByOrderNo use six-digit codes from
     * 200078 to 200083, one digit longer than the 20000 run around them. So UpdateQuickOrder
     * (200078) and AddQuickOrder (20077) further down are not numerically adjacent.
     */
    public static final int UpdateQuickOrderId = 200078;
    /*
     * 获取是否红包订单
     * */
    public static final String IsRedPakage = NewService + "qmsorder/c/judgeRedPackageType";
    public static final int IsRedPakageId = 200080;
    /*
    * 获取开屏信息
    * */
    public static final String OpenScreen = service + "banner/getOpenScreenInfo";
    /**
     * OpenScreen builds on service banner/, the same folder as Banner, unlike the NewService
     * entries around it.
     */
    public static final int OpenScreenId = 200079;

    /*
     * 查询优福币返还记录
     * */
    public static final String queryQmsCoinBackRecord = NewService + "qmspromotion/purse/queryQmsCoinBackRecord";
    public static final int queryQmsCoinBackRecordID = 200081;

    /*
     * 根据城市名查询城市id
     * */
    public static final String findCityIdByName = service + "findCityIdByName";
    public static final int findCityIdByNameID = 200082;

    /*
     * 根据订单号查询订单状态
     * */
    public static final String getOrderStatusByOrderNo = NewService + "qmsorder/c/getOrderStatusByOrderNo";
    /**
     * getOrderStatusByOrderNo reaches NewService qmsorder/c/. UPDATE_OSE_ORDER_STATUE further down
     * reaches a path with the same last word under service qmsOse/, so the two are separate
     * endpoints.
     */
    public static final int getOrderStatusByOrderNoId = 200083;


    //商家申请退款记录
    public static final String applyRefund = NewService + "qmsorder/c/applyRefund";
    /**
     * Same URL as NewApplyRefund above; this lower-case field is also distinct from ApplyRefund,
     * so a mistake in letter case silently selects a different entry.
     */
    public static final int applyRefundId = 20020;
    //查询退单明细（明细）
    public static final String RefundDetail = NewService + "qmsorder/c/refundDetail";
    public static final int RefundDetailId = 20021;

    //查询订单中子项的退单情况
    public static final String RefundItemDetail = NewService + "qmsorder/c/refundItemDetail";
    public static final int RefundItemDetailId = 20022;
    //查询订单可退款（明细）
    public static final String BeforeRefundCalc = NewService + "qmsorder/c/beforeRefundCalc";
    /**
     * BeforeRefundCalc, RefundDetail and RefundItemDetail all sit under NewService qmsorder/c/,
     * with codes 20021 to 20023 in declaration order from RefundDetail.
     */
    public static final int BeforeRefundCalcId = 20023;
    //预约单详情
    public static final String BookInfo = NewService + "qmsorder/c/reservationBookInfo";
    public static final int BookInfoId = 20024;


    //订单删除（隐藏）
    public static final String DeleteOrder = NewService + "qmsorder/c/deleteOrder";
    public static final int DeleteOrderId = 20003;
    /*
     * C端查看提醒订单(通知商家上菜)
     * */
    public static final String NotifyByBtn = NewService + "qmsorder/c/notifyByBtn";
    /**
     * NotifyByBtn and NotifyByScan below take consecutive codes 20004 and 20005 under NewService
     * qmsorder/c/.
     */
    public static final int NotifyByBtnId = 20004;

    /*
     * 扫码通知商家上菜
     * */
    public static final String NotifyByScan = NewService + "qmsorder/c/notifyByScan";
    /**
     * Same URL as NOTIFY_BY_SCAN further down, which pairs it with 500022; only the code differs.
     */
    public static final int NotifyByScanId = 20005;
    /*
     * 添加单个订单
     * */

    public static final String addOrderItem = NewService + "qmsorder/c/addOrderItem";
    public static final int addOrderItemId = 20006;
    /*
     * 预退单
     * */
    public static final String PreRefund = NewService + "qmsorder/c/preRefund";
    /**
     * Same URL as RefundDeil and PreRefundC; 20009 is this entry's code.
     */
    public static final int PreRefundId = 20009;
    /*
     * C端查找订单详情
     * */
    public static final String OrderDetail = NewService + "qmsorder/c/orderDetailAll";
    public static final int OrderDetailId = 20001;


    /*
     * C端查找订单列表
     * */
    public static final String OrderList = NewService + "qmsorder/c/orderList";
    public static final int OrderListId = 20002;

    /*
     * 预约列表
     * */
    public static final String ReserveList = NewService + "qmsorder/c/reserveList";
    public static final int ReserveListId = 20025;

    public static final String ReserveOrder = NewService + "qmsorder/c/submit";
    /**
     * ReserveOrder has no doc comment. It resolves to NewService qmsorder/c/submit, and its code
     * 20026 follows ReserveList's 20025.
     */
    public static final int ReserveOrderId = 20026;

    /*
     * 临时订单更新接口(内外圈一致)
     * */
    public static final String UpdateOrder = NewService + "qmsorder/c/updateOrder";
    public static final int UpdateOrderId = 20007;

    /*
     * C端取消订单接口
     * */
    public static final String CancelNewOrder = NewService + "qmsorder/c/cancelOrder";
    public static final int CancelNewOrderId = 20008;


    /*
     * 查询套餐详情
     * */
    public static final String MealDetail = NewService + "qmsitem/c/queryItemDetail";
    public static final int MealDetailId = 20013;


    /*
     * 加载子item
     * */
    public static final String MealItems = NewService + "qmsitem/meal/c/items";
    /**
     * MealItems and PackageMeal further down both resolve to NewService plus qmsitem/meal/c/items.
     * Only their codes, 20014 and 20016, differ.
     */
    public static final int MealItemsId = 20014;


    /*
     *C端查询单个商品详情接口(内外圈一致)
     * */
    public static final String SpecDetail = NewService + "qmsitem/c/itemSpecDetail";
    public static final int SpecDetailId = 20017;


    /*
     *商品点赞
     * */
    public static final String likeItem = NewService + "qmsitem/c/likeItem";
    public static final int likeItemId = 20018;


    /*
     *C端	预退单接口(推荐)
     * */
    public static final String PreRefundC = NewService + "qmsorder/c/preRefund";
    /**
     * Same URL as PreRefund and RefundDeil; 20019 is this entry's code.
     */
    public static final int PreRefundIdc = 20019;

    /*
     * c 套餐
     * */
    public static final String PackageMeal = NewService + "qmsitem/meal/c/items";
    public static final int PackageMealId = 20016;

    /*
     * 商家全部商品
     * */
    public static final String ShopItemAll = NewService + "qmsitem/c/queryShopItemAll";

    /**
     * ShopItemAll takes 20015, though it is declared after PackageMeal (20016), so codes in this
     * qmsitem/ group are not in declaration order.
     */
    public static final int ShopItemAllId = 20015;


    //获取推广页面
    public static final String ListCard = NewService + "app-node/nodeCard/myList";
    public static final int ListCardId = 20031;
    //获取商家给券的卡
    public static final String ShopListCard = NewService + "app-node/nodeCard/getShopList";
    public static final int ShopListCardId = 20032;
    //接口二
    public static final String InviteList = service + "agentSpreader/getInviteList";
    /**
     * InviteList builds on service agentSpreader/, while the nodeCard entries around it build on
     * NewService app-node/.
     */
    public static final int InviteListId = 20033;
    //接口三
    public static final String InviteListCard = NewService + "app-node/nodeCard/handsel";
    /**
     * InviteListCard and CardSel further down both resolve to NewService plus
     * app-node/nodeCard/handsel. Only their codes, 20034 and 20041, differ.
     */
    public static final int InviteListCardId = 20034;
    //卡参数
    public static final String obtain = NewService + "app-node/nodeCard/obtain";
    public static final int obtainId = 20030;


    //预约账单
    public static final String GetReserve = NewService + "qmsorder/c/getReserve";
    public static final int GetReserveId = 20027;

    //预约取消账单
    public static final String CancelReserve = NewService + "qmsorder/c/cancelReserveForC";
    public static final int CancelReserveId = 20028;

    /***
     * 店铺搜索
     */
    public static final String ShopSearchNew = service + "shop/search";
    /**
     * Same URL as SERARCH above; only this code, 20029, differs.
     */
    public static final int ShopSearchNewId = 20029;

    public static final String PromotionDetail = NewService + "qmspromotion/account/query/statistics";
    /**
     * PromotionDetail, PromotionProfits and PromotionDetails sit under NewService
     * qmspromotion/account/, with codes 20035 to 20037 in declaration order.
     */
    public static final int PromotionDetailId = 20035;

    public static final String PromotionProfits = NewService + "qmspromotion/account/code/profits";
    public static final int PromotionProfitsId = 20036;

    public static final String PromotionDetails = NewService + "qmspromotion/account/query/details";
    public static final int PromotionDetailsId = 20037;

    public static final String CardPick = NewService + "app-node/nodeCard/pick";
    public static final int CardPickId = 20038;

    public static final String RedPackage = NewService + "api-customer/order/queryPerfectRedPackage";
    /**
     * RedPackage is written as NewService plus api-customer/... rather than service plus
     * order/..., but the resulting text is the same. It follows a change to NewService, not one
     * made only to service's definition.
     */
    public static final int RedPackageId = 20039;

    public static final String CardDiscount = NewService + "api-customer/order/queryCardDiscount";
    /**
     * Built like RedPackage above, from NewService and a spelled-out api-customer/ segment, so it
     * bypasses service.
     */
    public static final int CardDiscountId = 20040;

    public static final String CardSel = NewService + "app-node/nodeCard/handsel";
    public static final int CardSelId = 20041;

    /*
     * 我的账户
     * */
    public static final String FindBalance = NewService + "qmspromotion/account/query/account";
    public static final int FindBalanceId = 20042;

    public static final String MyPresent = NewService + "qmspromotion/account/query/detail";
    public static final int MyPresentId = 20043;

    public static final String WithdrawalsRecord = NewService + "qmspromotion/account/query/record";
    public static final int WithdrawalsRecordId = 20044;

    /*
    微信号查询
    * */
    public static final String WXInfoByWithdrawCode = NewService + "api-customer/user/getUserWXInfoByWithdrawCode";
    /**
     * WXInfoByWithdrawCode and the three entries after it also spell out api-customer/ after
     * NewService instead of using service. Their codes run 20045, 20046, 20047 and 20049.
     */
    public static final int WXInfoByWithdrawCodeId = 20045;
    public static final String InsertUserWithdrawRel = NewService + "api-customer/user/insertUserWithdrawRel";
    public static final int InsertUserWithdrawRelId = 20046;
    public static final String WithdrawAuthCode = NewService + "api-customer/user/validateWithdrawAuthCode";
    public static final int WithdrawAuthCodeId = 20047;
    public static final String GetUserWithdrawAccount = NewService + "api-customer/user/getUserWithdrawAccount";
    public static final int GetUserWithdrawAccountId = 20049;
    /*
     * 绑定微信提现账户
     * */
    public static final String WX_WITHDRAW_BIND = service + "user/bindUserWithdrawAccount";
    /**
     * WX_WITHDRAW_BIND builds on service and takes 10098 from the 10000 run, though it is declared
     * among withdrawal entries numbered in the 20040s.
     */
    public static final int WX_WITHDRAW_BIND_ID = 10098;
    /*
     * 体现账户时间
     * */
    public static final String DoWithdraw = NewService + "qmspromotion/account/doWithdraw";
    public static final int DoWithdrawId = 20048;

    /*
     * 店铺详情获取优福币数字
     * */
    public static final String CoinNum = NewService + "qmspromotion/purse/coinNum";
    public static final int CoinNumId = 20053;
    public static final String CoinRecordList = NewService + "qmspromotion/purse/coinRecordList";
    public static final int CoinRecordListId = 20054;
    public static final String Dic = NewService + "qmspromotion/account/query/dic";
    /**
     * CoinNum, CoinRecordList and Dic take 20053, 20054 and 20050. The first two sit under
     * qmspromotion/purse/, and Dic sits under qmspromotion/account/query/.
     */
    public static final int DicId = 20050;

    /*
     * 查询店铺流水号前10位是否存在红包或会员卡（C端）
     * */
    public static final String GetCardInfo = NewService + "app-node/nodeCard/getCardInfo";
    public static final int GetCardInfoId = 20051;


    /*
     * 进入C端商家收款码操作(agent)
     * */
    public static final String GetMyRoles = NewService + "qmspromotion/account/c/getMyRoles";
    /**
     * GetMyRoles takes 20066, but the getMy entries that follow take 20063, 20067, 20064 and
     * 20065, so codes here do not follow declaration order.
     */
    public static final int GetMyRolesId = 20066;


    /*
     * 获取商家该合伙人下对应数据
     * */
    public static final String GetMyShopCounts = NewService + "qmspromotion/account/c/getMyShopCounts";
    public static final int GetMyShopCountsId = 20063;

    /*
     *根据所选角色查询店铺体现收益概览
     * */
    public static final String GetMyIncomeByRole = NewService + "qmspromotion/account/c/getMyIncomeByRole";
    public static final int GetMyIncomeByRoleId = 20067;

    /*
     * 合伙人查询所属商家体现/明细列表
     * */
    public static final String GetMyShopList = NewService + "qmspromotion/account/c/getMyShopList";
    public static final int GetMyShopListId = 20064;
    /*
     * 合伙人查询商家对应的体现/提现详情
     * */
    public static final String GetMyShopDetail = NewService + "qmspromotion/account/c/getMyShopDetail";
    public static final int GetMyShopDetailId = 20065;


    /*
     * 查询我给商家收款列表
     * */
    public static final String GetShopIncomeList = NewService + "qmspromotion/account/c/getShopIncomeList";
    /**
     * GetShopIncomeList and GetShopIncomeDetail take consecutive codes 20068 and 20069 under
     * NewService qmspromotion/account/c/.
     */
    public static final int GetShopIncomeListId = 20068;


    /*
     * 查询我给商家收款详情信息
     * */
    public static final String GetShopIncomeDetail = NewService + "qmspromotion/account/c/getShopIncomeDetail";
    public static final int GetShopIncomeDetailId = 20069;
    //C端查看所有套餐列表接口(内外圈一致)
    public static final String GetQmsMbItemsForC = NewService + "qmspromotion/mbRecharge/getQmsMbItemsForC";

    public static final int GetQmsMbItemsForCId = 20070;
    //添加充值订单接口(内外圈一致)
    public static final String AddQmsMbOrder = NewService + "qmspromotion/mbRecharge/addQmsMbOrder";

    /**
     * GetQmsMbItemsForC, AddQmsMbOrder and UpdateQmsMbOrder under qmspromotion/mbRecharge/ take
     * consecutive codes 20070 to 20072.
     */
    public static final int AddQmsMbOrderId = 20071;

    /*
     *支付前，更新充值订单接口(内外圈一致)
     * */
    public static final String UpdateQmsMbOrder = NewService + "qmspromotion/mbRecharge/updateQmsMbOrder";

    public static final int UpdateQmsMbOrderId = 20072;
    //添加转账
    public static final String AddQmsMbTransfer = NewService + "qmspromotion/mbTransfer/addQmsMbTransfer";

    public static final int AddQmsMbTransferID = 20073;
    //领取优惠券卡
    public static final String ObtainCouponCard = NewService + "qmsnode/card/obtainCouponCard";

    /**
     * ObtainCouponCard uses NewService qmsnode/card/, which differs from the app-node/nodeCard/
     * folder the other card entries use.
     */
    public static final int ObtainCouponCardID = 20074;
    //用户绑定店铺会员卡(推荐)
    public static final String AddQuickOrder = NewService + "qmsorder/c/addQuickOrder";

    /**
     * AddQuickOrder's code 20077 sits next to UpdateQuickOrder's path name but not its number,
     * which is 200078.
     */
    public static final int AddQuickOrderID = 20077;


    /*************************************************
     *                                          日啖一啖
     *
     *************************************************/
    /**
     * 检测是否拼团
     */
    public static final String CHECK_IS_OSE = service + "qmsOse/getUserCardForAddOseItem";
    /**
     * From here to the closing banner, codes come from the 500000 and 600000 blocks, plus the
     * 80000 block for BSH_SERVICE paths. The banner comments only group the source visually.
     */
    public static final int CHECK_IS_OSE_ID = 500004;

    /**
     * 提交订单
     */
    public static final String ADD_OSE_ORDER = service + "qmsOse/addOseOrder";
    public static final int ADD_OSE_ORDER_ID = 500001;
    /**
     * 更新订单
     */
    public static final String UPDATE_OSE_ORDER = service + "qmsOse/updateOseOrder";
    public static final int UPDATE_OSE_ORDER_ID = 500002;
    /**
     * 查询支付后的订单情况
     */
    public static final String UPDATE_OSE_ORDER_STATUE = service + "qmsOse/getOrderStatusByOrderNo";
    /**
     * ADD_OSE_ORDER, UPDATE_OSE_ORDER and UPDATE_OSE_ORDER_STATUE take codes 500001 to 500003 in
     * that order, all under service qmsOse/.
     */
    public static final int UPDATE_OSE_ORDER_STATUE_ID = 500003;
    /**
     * 获取分享次数
     */
    public static final String GET_SHARE_NUMMBER = service + "qmsOse/shareCard";
    public static final int GET_SHARE_NUMMBER_ID = 500005;
    /**
     * 获取七天，一月
     */
    public static final String GET_VIP_RECORD_SHOP = NewService + "qmspromotion/purse/getUserOseReportForTotalList";
    /**
     * GET_VIP_RECORD_SHOP and GET_VIP_RECORD_DETAIL build on NewService qmspromotion/purse/
     * instead of service qmsOse/ like their neighbours.
     */
    public static final int GET_VIP_RECORD_SHOP_ID = 500006;
    /**
     * 获取单天账单详情
     */
    public static final String GET_VIP_RECORD_DETAIL = NewService + "qmspromotion/purse/getUserOseReportForDay";
    public static final int GET_VIP_RECORD_DETAIL_ID = 500008;

    /**
     * 是否为长期会员
     */
    public static final String GET_VIP_ISFOUR = service + "qmsOse/getMyCardsRights";
    public static final int GET_VIP_ISFOUR_ID = 500009;
    /**
     * 获取用户进驻信息
     */
    public static final String GET_OSE_ZONE = service + "qmsOse/getMyOseZone";
    public static final int GET_OSE_ZONE_ID = 500010;
    /**
     * 获取试业证明
     */
    public static final String GET_OSE_PROOF = service + "qmsOse/getUserOrderVerifyInfo";
    public static final int GET_OSE_PROOF_ID = 500011;

    /**
     * 更新试业证明
     */
    public static final String SET_OSE_PROOF = service + "qmsOse/updateUserOrderVerifyInfos";
    public static final int SET_OSE_PROOF_ID = 500012;


    /**
     * 获取二维码参数
     */
    public static final String GET_OSE_QRPARM = service + "qmsOse/getQrParam";
    public static final int GET_OSE_QRPARM_ID = 500013;
    /**
     * 查询拼团是否结束
     */
    public static final String GET_OSE_IS = service + "qmsOse/getOseUserRightForC";
    public static final int GET_OSE_IS_ID = 500015;

    /**
     * 查询拼团信息
     */
    public static final String GET_OSE_STATUE = service + "qmsOse/getUserOseCards";
    public static final int GET_OSE_STATUE_ID = 500016;

    /***
     * 点击绑定
     */
    public static final String GET_OSE_CARD = service + "qmsOse/receiveOseCard";

    public static final int GET_OSE_CARD_ID = 500017;


    /***
     * 获取所有商家
     */

    public static final String GET_ALL_SHOP = service + "qmsOse/getChainAllowShop";

    public static final int GET_ALL_SHOP_ID = 500018;

    //新增同城活动
    public static final String GET_ALL_SHOP_SAME_CITY = service + "qmsOse/getVerifyShop";
    /**
     * GET_ALL_SHOP_SAME_CITY takes 500118, next to GET_ALL_SHOP's 500018 in the source. The two
     * numbers differ by 100, not by one.
     */
    public static final int GET_ALL_SHOP_SAME_CITY_ID = 500118;


    /***
     * 查询绑定商家
     */
    public static final String GET_OSE_BIND_SHOP = service + "qmsOse/chainBindShop";

    /**
     * GET_OSE_BIND_SHOP takes 500020 and GET_OSE_CARD_LIST takes 500019, so their codes run
     * opposite to their declaration order.
     */
    public static final int GET_OSE_BIND_SHOP_ID = 500020;
    /***
     * 查询卡
     */

    public static final String GET_OSE_CARD_LIST = service + "qmsOse/myOseCardsList";

    public static final int GET_OSE_CARD_LIST_ID = 500019;

    /***
     * 获取桌子类型
     */

    public static final String GET_TABLES = service + "shop/getTableAndType";

    public static final int GET_TABLES_ID = 500021;
    /***
     * 通知店铺
     */

    public static final String NOTIFY_BY_SCAN = NewService + "qmsorder/c/notifyByScan";
    /**
     * Same URL as NotifyByScan above; this entry pairs it with 500022 instead of 20005.
     */
    public static final int NOTIFY_BY_SCAN_ID = 500022;
    /***
     * 通知店铺
     */
    public static final String NOTIFY_BY_PV = NewService + "qmsorder/c/notify";
    /**
     * NOTIFY_BY_PV resolves to NewService qmsorder/c/notify, a shorter path than NotifyByBtn and
     * NotifyByScan in the same folder.
     */
    public static final int NOTIFY_BY_PV_ID = 500023;

    /***
     * 退单
     */
    public static final String OSE_REFUND = service + "qmsOse/oseCurrentRefund";
    public static final int OSE_REFUND_ID = 500025;

    /***
     * 获取外卖规则
     */
    public static final String TAKE_OUT_RULES = service + "userinfo/getTakeOutShopInfoForC";
    /**
     * TAKE_OUT_RULES and the address entries below use service userinfo/ instead of qmsOse/.
     */
    public static final int TAKE_OUT_RULES_ID = 500026;
    /***
     * 查询餐卡数量
     */
    public static final String OSE_CARD_NUMBER = service + "qmsOse/getUserCardCountByShop";
    public static final int OSE_CARD_NUMBER_ID = 500027;

    /***
     * 默认地址
     */
    public static final String ADDRESS_DEFAULT = service + "userinfo/getUserTakeOutDefaultAddress";
    public static final int ADDRESS_DEFAULT_ID = 500031;

    /***
     *获取列表
     */
    public static final String ADDRESS_LIST = service + "userinfo/getUserTakeOutAddressList";
    public static final int ADDRESS_LIST_ID = 500030;
    /***
     * 修改地址
     */
    public static final String ADDRESS_UPDATE = service + "userinfo/modifyUserTakeOutAddress";

    public static final int ADDRESS_UPDATE_ID = 500029;

    /***
     * 添加地址
     */
    public static final String ADDRESS_ADD = service + "userinfo/addUserTakeOutAddress";
    /**
     * The four address entries are declared default, list, update, add, and their codes run 500031
     * down to 500028 in that order.
     */
    public static final int ADDRESS_ADD_ID = 500028;
    /***
     * 添加外卖用户绑定
     */
    public static final String ADD_GRAB_INFO = service + "userinfo/addTakeOutStaffInfo";
    public static final int ADD_GRAB_INFO_ID = 500033;

    /***
     * 查询餐卡剩余数量
     */
    public static final String GET_CARD_NUMBER = service + "qmsOse/getUserCardAddItemCurrent";
    public static final int GET_CARD_NUMBER_ID = 500032;

    /***
     * 查詢用戶资质
     */
    public static final String GET_SURP_USER_CARD = service + "qmsOse/getSurpUserCard";
    public static final int GET_SURP_USER_CARD_ID = 500037;

    /***
     * 特殊退单
     */
    public static final String SPECIAL_OSE_REFUND = service + "qmsOse/oseZKRefund";
    public static final int SPECIAL_OSE_REFUND_ID = 500036;

    /***
     * 查詢用戶插队
     */
    public static final String CHECK_TAKE_OUT_INFO = NewService + "qmsorder/c/queryTakeOutStaffByUserId";
    /**
     * CHECK_TAKE_OUT_INFO and UPDATE_ORDER_STATUS build on NewService qmsorder/c/ with codes
     * 500035 and 500034, opposite to their declaration order.
     */
    public static final int CHECK_TAKE_OUT_INFO_ID = 500035;

    /***
     * 通知后廚上菜
     */
    public static final String UPDATE_ORDER_STATUS = NewService + "qmsorder/c/updateTakeOutOrderStatus";
    public static final int UPDATE_ORDER_STATUS_ID = 500034;

    /**
     * 店铺相关资源
     */
    public static final String GET_OSE_RESOURCE = service + "qmsOse/getOseResource";
    /**
     * GET_OSE_RESOURCE takes 500024, filling a number among the earlier 5000xx entries though it
     * is declared after 500038's neighbours.
     */
    public static final int GET_OSE_RESOURCE_ID = 500024;


    /**
     * 是否走全可退流程
     */
    public static final String ENABLE_BUY_AGAIN = service + "qmsOse/getRepeatBuyCardInfo";

    public static final int ENABLE_BUY_AGAIN_ID = 500038;
    /**
     * 是否走会四立返
     */
    public static final String USER_RED_PACKAGE_NEW = service + "qmsOse/getIsHasRedPacketWithUser";

    public static final int USER_RED_PACKAGE_NEW_ID = 500039;


    /**
     * 红包详情
     */
    public static final String PACKAGE_DETAIL = NewService + "api-customer/qmsOse/getRedPackageTransactionListPage";

    /**
     * PACKAGE_DETAIL spells out api-customer/ after NewService instead of using service; the text
     * matches, but it does not follow changes to service's definition.
     */
    public static final int PACKAGE_DETAIL_ID = 600040;

    /**
     * 可分享红包列表
     */
    public static final String SHARE_PACKAGE = service + "qmsOse/getShareRedPackageList";

    public static final int SHARE_PACKAGE_ID = 600038;

    /**
     * 分享红包
     */
    public static final String TO_SHARE_PACKAGE = service + "qmsOse/shareRedPackage";

    /**
     * SHARE_PACKAGE and TO_SHARE_PACKAGE form a list-then-share pair under service qmsOse/, with
     * codes 600038 and 600039.
     */
    public static final int TO_SHARE_PACKAGE_ID = 600039;


    /**
     * 获取所以误差进度
     */
    public static final String HOT_FOOD_FULL = NewService + "qmsnode/card/fallDownHotCoupons";

    public static final int HOT_FOOD_FULL_ID = 600041;


    /**
     * 获取所以误差进度
     */
    public static final String HOT_FOOD_TRY = NewService + "qmsnode/card/tryVoucherHelpShare";

    /**
     * HOT_FOOD_FULL and HOT_FOOD_TRY share the same doc text but reach different qmsnode/card/
     * paths, with codes 600041 and 600042.
     */
    public static final int HOT_FOOD_TRY_ID = 600042;

    public static final String HOT_FOOD_DETAIL = NewService + "qmsnode/card/selectCardVoucherHelpShare";
    public static final int HOT_FOOD_DETAIL_ID = 600043;
    /**
     * HOT_FOOD_DETAIL and HOT_FOOD_HELP_RECORD carry no doc comment; their codes 600043 and 600044
     * continue the HOT_FOOD run.
     */
    public static final String HOT_FOOD_HELP_RECORD = NewService + "qmsnode/card/selectCardVoucherHelpRecords";

    public static final int HOT_FOOD_HELP_RECORD_ID = 600044;


    /**
     * 我的全部卡
     */
    public static final String MY_CARD_LIST = service + "qmsOse/getMyOseCardsList";

    public static final int MY_CARD_LIST_ID = 600045;
    /**
     * 查询是否有有效的储值卡
     */
    public static final String IS_OPEN_CZK = service + "qmsOse/queryIfOpenRechargeCard";

    public static final int IS_OPEN_CZK_ID = 600046;
    /**
     * 储值卡套餐列表
     */
    public static final String CZK_RECHARGE_LIST = service + "qmsOse/queryShopOseRechargeCardList";

    public static final int CZK_RECHARGE_LIST_ID = 600047;

    /**
     * 个人的储值卡列表
     */
    public static final String CZK_MY_CARD_LIST = service + "qmsOse/queryMyRechargeCardList";

    public static final int CZK_MY_CARD_LIST_ID = 600048;
    /**
     * 获取交易记录
     */
    public static final String CZK_RECORD_LIST = service + "qmsOse/getRechargeCardTransactionListPage";

    public static final int CZK_RECORD_LIST_ID = 600049;

    /**
     * 开通储值卡
     */
    public static final String CZK_OPEN = service + "qmsOse/openUserCZKCard";

    /**
     * CZK_OPEN takes 600051 and CZK_BALANCE below takes 600050, so these two run opposite to their
     * declaration order. The earlier CZK entries run 600046 to 600049 in order.
     */
    public static final int CZK_OPEN_ID = 600051;

    /**
     * 获取储值卡余额
     */
    public static final String CZK_BALANCE = service + "qmsOse/getMyOseCZKCard";

    public static final int CZK_BALANCE_ID = 600050;

    /**
     * 推广——查看推广等级、页面提示接口
     */
    public static final String QUERY_MY_FRIENDS_TOP = NewService + "qmsmarketingserver/financial/getRecommender";

    /**
     * The four QUERY entries build on NewService but under three different folders:
     * qmsmarketingserver/financial/, qmspromotion/promotion/ and api-customer/.
     */
    public static final int QUERY_MY_FRIENDS_TOP_ID = 500051;

    /**
     * 推广——查看所有可用账号接口
     */
    public static final String QUERY_MY_FRIENDS_QUERY = NewService + "qmsmarketingserver/financial/getTsdIdentitys";

    public static final int QUERY_MY_FRIENDS_QUERY_ID = 500048;

    /**
     * 推广——查看我的好友
     */
    public static final String QUERY_MY_FRIENDS = NewService + "qmspromotion/promotion/getTsdMyFriend";

    public static final int QUERY_MY_FRIENDS_ID = 500049;

    /**
     * 推广——查看我的推广资质
     */
    public static final String QUERY_IDENTIFY = NewService + "api-customer/getTsdUserIdentity";

    /**
     * QUERY_IDENTIFY spells out api-customer/ after NewService, so its text matches service plus
     * getTsdUserIdentity.
     */
    public static final int QUERY_IDENTIFY_ID = 500047;

    /**
     * 获取优惠卡的tab
     */
    public static final String USER_CARD_TAB = service + "qmsZck/queryOseCardTypeList";

    public static final int USER_CARD_TAB_ID = 500043;

    /**
     * 获取优惠卡的卡列表
     */
    public static final String ALL_CREATE_CARD_INFO = service + "qmsZck/queryOseZckCardRemainCount";

    /**
     * ALL_CREATE_CARD_INFO and ALL_CREATE_CARD_DETAIL_LIST_INFO below share the same doc text but
     * reach different qmsZck/ paths, with codes 500045 and 500046.
     */
    public static final int ALL_CREATE_CARD_INFO_ID = 500045;
    /**
     * 获取优惠卡的卡列表
     */
    public static final String ALL_CREATE_CARD_DETAIL_LIST_INFO = service + "qmsZck/queryOseZcrCardListPage";

    public static final int ALL_CREATE_CARD_DETAIL_LIST_INFO_ID = 500046;


    /**
     * 获取直播数据
     */
    public static final String GET_LIVE_INFO = service + "qmsQvs/getLiveInfo";

    public static final int GET_LIVE_INFO_ID = 600022;

    /**
     * 获取来人信息
     */
    public static final String GET_ROOM_INFO = service + "qmsQvsMlvb/getAnchors";

    public static final int GET_ROOM_INFO_ID = 600021;

    /**
     * 商城导航分类
     */
    public static final String SHOP_TYPE = BSH_SERVICE + "app/index/navigation";

    /**
     * SHOP_TYPE and SHOP_TYPE_TWO build on BSH_SERVICE, not NewService, so they follow only that
     * root. Their codes sit in the 80000 block with the other BSH_SERVICE entries near the end.
     */
    public static final int SHOP_TYPE_ID = 80004;


    /**
     * 商城店铺分类
     */
    public static final String SHOP_TYPE_TWO = BSH_SERVICE + "app/index/storeCategory";

    public static final int SHOP_TYPE_TWO_ID = 80006;

    /**
     * 我的关注列表
     */

    public static final String MY_LIVE_SHOP_LIST = service + "qmsQvs/getShopListByUserId";

    public static final int MY_LIVE_SHOP_LIST_ID = 600017;

    /**
     * 我的关注
     */

    public static final String MY_FOCUS_ON = service + "qmsQvs/myfocusOn";

    public static final int MY_FOCUS_ON_ID = 600016;

    /**
     * 我的粉丝及贡献
     */
    public static final String MY_LIVE_DATA = service + "qmsQvs/getFansLikeByShopId";

    public static final int MY_LIVE_DATA_ID = 600018;

    /**
     * 获取是否有该shop的直播列表
     */
    public static final String SHOP_LIVE_HISTORY = service + "qmsQvs/getLiveListPage";

    public static final int SHOP_LIVE_HISTORY_ID = 600019;

    public static final String MY_FOCUS_SHOP_LIST = service + "qmsQvs/getAttentionsByUserIdPage";

    /**
     * MY_FOCUS_SHOP_LIST has no doc comment. It reaches service qmsQvs/getAttentionsByUserIdPage
     * and takes 600020, next to MY_LIVE_SHOP_LIST's 600017 group.
     */
    public static final int MY_FOCUS_SHOP_LIST_ID = 600020;


    /**
     * 礼物列表
     */
    public static final String GIFT_LIST = service + "qmsQvs/liveGift";
    public static final int GIFT_LIST_ID = 600011;

    /**
     * 发送礼物
     */
    public static final String SEND_GIFT = service + "qmsQvs/useGift";
    public static final int SEND_GIFT_ID = 600012;

    /**
     * 开启直播权限
     */

    public static final String LIVE_PERMISSION = service + "qmsQvs/myLiveStatus";
    public static final int LIVE_PERMISSION_ID = 600010;

    /**
     * 关闭直播
     */
    public static final String TURN_OFF_LIVE = service + "qmsQvs/turnOffLive";
    public static final int TURN_OFF_LIVE_ID = 600014;

    /**
     * 点赞直播
     */
    public static final String LIKE_LIVE = service + "qmsQvs/addLiveLike";
    public static final int LIKE_LIVE_ID = 600015;

    /**
     * 是否有直播入口
     */
    public static final String HAS_LIVE_ENTRANCE = service + "qmsQvs/getIsHasLive";
    public static final int HAS_LIVE_ENTRANCE_ID = 600002;

    /***
     * 生成Sign
     */
    public static final String GEN_USER_SIGN = service + "sig/getUserSig";

    /**
     * GEN_USER_SIGN sits under service sig/, outside the qmsQvs/ folder used by the live entries
     * around it.
     */
    public static final int GEN_USER_SIGN_ID = 600013;


    /**
     * 生成直播二维码
     */


    public static final String GEN_LIVE_CODE = service + "qmsQvs/getLiveQrCodeUrl";
    public static final int GEN_LIVE_CODE_ID = 600033;

    /**
     * 生成H5二维码
     */

    public static final String GEN_H5_CODE = service + "qmsQvs/getH5QrCodeUrl";
    public static final int GEN_H5_CODE_ID = 600034;

    /**
     * 杀死直播线程
     */

    public static final String KILL_LIVE_PROCESS = service + "qmsQvs/killLiveProcess";
    public static final int KILL_LIVE_PROCESS_ID = 600035;

    /**
     * 我的主页信息
     */

    public static final String MINE_PERSONAL_INFO = service + "mine/getMyHomePage";
    public static final int MINE_PERSONAL_INFO_ID = 600001;

    /**
     * 直播信息
     */
    public static final String AUTHOR_INFO = service + "qmsQvs/liveInfo";
    public static final int AUTHOR_INFO_ID = 600008;

    /**
     * 用户关注
     */
    public static final String FOCUS = service + "qmsQvs/focusOn";

    public static final int FOCUS_ID = 600007;

    /**
     * 查询是否关注
     */
    public static final String GET_VIDEO_INFO = service + "qmsQvs/getIfAttention";
    public static final int GET_VIDEO_INFO_ID = 600032;


    /**
     * 增加视频浏览次数
     */
    public static final String VIDEO_COUNT_ADD = service + "shop/viewShopVideo";
    /**
     * VIDEO_COUNT_ADD uses service shop/ instead of qmsQvs/, though its code 600031 is in the live
     * block.
     */
    public static final int VIDEO_COUNT_ADD_ID = 600031;

    /**
     * 静音
     */
    public static final String MUTE_LINK_MIC = service + "qmsQvs/switchLinkChat";
    public static final int MUTE_LINK_MIC_ID = 600030;

    /**
     * 断开连麦
     */
    public static final String EXIT_LINK_MIC = service + "qmsQvs/endlinkChat";
    public static final int EXIT_LINK_MIC_ID = 600029;

    /**
     * 开始连麦
     */
    public static final String START_LINK_MIC = service + "qmsQvs/startlinkChat";
    public static final int START_LINK_MIC_ID = 600028;

    /**
     * 排麦操作
     */
    public static final String OPERATE_LIVE_QUENE = service + "qmsQvs/opeateLiveQueue";
    public static final int OPERATE_LIVE_QUENE_ID = 600027;

    /**
     * 验证是否有排麦
     */
    public static final String UPLOAD_LIVE = service + "qmsQvs/getIfLiveByUserId";
    public static final int UPLOAD_LIVE_ID = 600026;

    /**
     * 移除排麦
     */
    public static final String REMOVE_MIC = service + "qmsQvs/removeLiveQueue";
    public static final int REMOVE_MIC_ID = 600025;
    /**
     * 获取排麦列表
     */
    public static final String GET_MIC_LIST = service + "qmsQvs/getLiveQueue";
    public static final int GET_MIC_LIST_ID = 600024;

    /**
     * 请求排麦
     */
    public static final String REQUEST_MIC = service + "qmsQvs/applyLiveQueue";
    /**
     * The link-mic and queue entries from MUTE_LINK_MIC to REQUEST_MIC take codes 600030 down to
     * 600023 in declaration order.
     */
    public static final int REQUEST_MIC_ID = 600023;

    /**
     * 开启直播
     */
    public static final String INIT_LIVE = service + "qmsQvs/initLive";
    public static final int INIT_LIVE_ID = 600006;

    /**
     * 直播列表
     */
    public static final String LIVE_LIST = service + "qmsQvs/live";
    public static final int LIVE_LIST_ID = 600003;

    /**
     * 视频列表
     */
    public static final String VIDEO_LIST = service + "qmsQvs/liveVideo";
    public static final int VIDEO_LIST_ID = 600009;

    /**
     * 添加好友码回调接口
     */
    public static final String FRIEND_CODE_GEN = NewService + "qms-catering/client/miniPro/buildMiniProQR";

    /**
     * FRIEND_CODE_GEN builds on NewService qms-catering/, and BINDING_FRIEND below builds on
     * qmspromotion/promotion/. Their codes are 500052 and 500050.
     */
    public static final int FRIEND_CODE_GEN_ID = 500052;
    /**
     * 扫码完成绑定
     */
    public static final String BINDING_FRIEND = NewService + "qmspromotion/promotion/bindAppPromoteRelation";

    public static final int BINDING_FRIEND_ID = 500050;

    /**
     * 获取储值卡信息（单张张）
     */
    public static final String CARD_LSK_BUY_LIST = service + "qmsOse/getLskBuyDetail";

    /**
     * 获取储值卡信息（单张张）
     */
    public static final String CARD_LSK_DRINK_LIST = service + "qmsOse/getLskVerificationDetail";

    /**
     * 获取储值卡信息（单张张）
     */
    public static final String CARD_BUY_LIST = service + "qmsOse/getTckBuyDetail";

    /**
     * Of the three entries above, only CARD_BUY_LIST has a code, 500040. CARD_LSK_BUY_LIST and
     * CARD_LSK_DRINK_LIST are bare URL strings with no int beside them in this class.
     */
    public static final int CARD_BUY_LIST_ID = 500040;

    /**
     * 获取储值卡消费记录
     */
    public static final String CARD_DRINK_LIST = service + "qmsOse/getTckVerificationDetail";

    /**
     * CARD_DRINK_LIST takes 500041, following CARD_BUY_LIST's 500040. The two form a buy and
     * use-record pair under service qmsOse/.
     */
    public static final int CARD_DRINK_LIST_ID = 500041;


    /***
     * 实际积分抵用券状态
     */
    public static final String SHOP_GOODS_LIST = BSH_SERVICE + "app/index/store_products";
    public static final int SHOP_GOODS_LIST_ID = 80005;

    /***
     * 全部城市列表
     */
    public static final String SHOP_CITY_ALL = BSH_SERVICE + "app/area/allCities";
    public static final int SHOP_CITY_ALL_ID = 80003;

    /***
     * 根据经纬度获取城市信息
     */
    public static final String SHOP_CITY_ID = BSH_SERVICE + "app/area/gpsToCity";
    public static final int SHOP_CITY_ID_ID = 80002;

    /***
     * 获取第一张图片
     */
    public static final String SHOP_HOME_BANNER = BSH_SERVICE + "app/index/ad_imgs";
    /**
     * The BSH_SERVICE entries here take 80005, 80003, 80002 and 80001 in declaration order. With
     * SHOP_TYPE (80004) and SHOP_TYPE_TWO (80006), they fill 80001 to 80006.
     */
    public static final int SHOP_HOME_BANNER_ID = 80001;


    /*************************************************
     *                                          日啖一啖end
     *
     *************************************************/

    public static final String BSH_LOGIN = NewService + "api-customer/user/autoLoginQmsShop";
    /**
     * BSH_LOGIN builds on NewService with a spelled-out api-customer/ segment, not on BSH_SERVICE,
     * despite the prefix of its name.
     */
    public static final int BSH_LOGIN_ID = 400001;

    /*
     * IM 订单列表
     * */
    public static final String IM_ORDER_LIST = NewService + "qmsorder/c/queryOrderListByUserIdAndShopId";
    public static final int IM_ORDER_LIST_ID = 90001;

    /*
     * IM 店铺信息
     * */
    public static final String IM_SHOP_INFO = NewService + "qms-catering/client/base/getShopInfo";
    /**
     * IM_ORDER_LIST and IM_SHOP_INFO take 90001 and 90002. They sit under NewService in different
     * folders: qmsorder/c/ and qms-catering/client/base/.
     */
    public static final int IM_SHOP_INFO_ID = 90002;


    /*************************************************
     *                                          公益
     *
     *************************************************/
    /**
     * 创建公益项目
     */
    public static final String CREATE_CHARITABLE = NewService + "qmscharity/itemprofile/submitItem";
    /**
     * The charity entries build on NewService qmscharity/ and take codes 300001 to 300021 in exact
     * declaration order. A new entry would take the next number after the last one.
     */
    public static final int CREATE_CHARITABLE_ID = 300001;

    /**
     * 我的公益项目列表
     */
    public static final String GET_CHARITABLE_LIST = NewService + "qmscharity/itemprofile/itemByUserId";
    public static final int GET_CHARITABLE_LIST_ID = 300002;

    /**
     * 公益项目详情
     */
    public static final String GET_CHARITABLE_INFO = NewService + "qmscharity/itemprofile/charityItemById";
    public static final int GET_CHARITABLE_INFO_ID = 300003;

    /**
     * 公益项目动态
     */
    public static final String GET_CHARITABLE_TREND = NewService + "qmscharity/itemprofile/itemDynamic";
    public static final int GET_CHARITABLE_TREND_ID = 300004;

    /**
     * 我的公益首页信息
     */
    public static final String GET_CHARITABLE_HOME_INFO = NewService + "qmscharity/item/getMyCharityHomeInfo";
    public static final int GET_CHARITABLE_HOME_INFO_ID = 300005;

    /**
     * 公益项目排行
     */
    public static final String GET_CHARITABLE_HOME_RANK = NewService + "qmscharity/item/getCharityItemRank";
    public static final int GET_CHARITABLE_HOME_RANK_ID = 300006;

    /**
     * 我帮助的公益项目
     */
    public static final String GET_CHARITABLE_HELP_LIST = NewService + "qmscharity/itemHelp/itemByUser";
    public static final int GET_CHARITABLE_HELP_LIST_ID = 300007;

    /**
     * 申请善款
     */
    public static final String CHARITABLE_TO_APPLY = NewService + "qmscharity/itemprofile/applicationMoney";
    public static final int CHARITABLE_TO_APPLY_ID = 300008;

    /**
     * 善款申请记录
     */
    public static final String CHARITABLE_TO_APPLY_RECORD = NewService + "qmscharity/itemprofile/applicationMoneyLog";
    public static final int CHARITABLE_TO_APPLY_RECORD_ID = 300009;

    /**
     * 进行中的公益项目
     */
    public static final String CHARITABLE_TO_START = NewService + "qmscharity/itemprofile/itemInProgress";
    public static final int CHARITABLE_TO_START_ID = 300010;

    /**
     * 全部进行中的公益项目
     */
    public static final String CHARITABLE_TO_START_LIST = NewService + "qmscharity/itemprofile/itemInProgressAll";
    public static final int CHARITABLE_TO_START_LIST_ID = 300011;

    /**
     * 公益项目人员列表
     */
    public static final String CHARITABLE_INFO_LIST = NewService + "qmscharity/itemprofile/itemPeoplePage";
    public static final int CHARITABLE_INFO_LIST_ID = 300012;

    /**
     * 捐助记录
     */
    public static final String CHARITABLE_RECORD = NewService + "qmscharity/itemHelp/donationItemLogs";
    public static final int CHARITABLE_RECORD_ID = 300013;

    /**
     * 公益项目进度
     */
    public static final String CHARITABLE_PROGRESS = NewService + "qmscharity/itemHelp/itemProgress";
    public static final int CHARITABLE_PROGRESS_ID = 300014;

    /**
     * 剩余币数
     */
    public static final String CHARITABLE_LAST_COIN = NewService + "qmscharity/cir/getCab";
    public static final int CHARITABLE_LAST_COIN_ID = 300015;

    /**
     * 公益下单
     */
    public static final String CHARITABLE_ADD_ORDER = NewService + "qmscharity/cir/addOrder";
    /**
     * CHARITABLE_ADD_ORDER and CHARITABLE_UPDATE_ORDER below form the add then update pair under
     * qmscharity/cir/, with codes 300016 and 300017.
     */
    public static final int CHARITABLE_ADD_ORDER_ID = 300016;

    /**
     * 公益更新订单
     */
    public static final String CHARITABLE_UPDATE_ORDER = NewService + "qmscharity/cir/updateOrder";
    public static final int CHARITABLE_UPDATE_ORDER_ID = 300017;

    /**
     * 公益银行信息
     */
    public static final String CHARITABLE_BANK = NewService + "qmscharity/itemprofile/qmsCharityBank";
    public static final int CHARITABLE_BANK_ID = 300018;

    /**
     * 更新项目转发次数
     */
    public static final String CHARITABLE_ADD_SHARE_TIMES = NewService + "qmscharity/itemprofile/updItemForwardingNum";
    public static final int CHARITABLE_ADD_SHARE_TIMES_ID = 300019;

    /**
     * 公益项目申请信息
     */
    public static final String CHARITABLE_APPLY_INFO = NewService + "qmscharity/itemprofile/itemInfo";
    public static final int CHARITABLE_APPLY_INFO_ID = 300020;

    /**
     * 根据订单号查询公益订单支付状态
     */
    public static final String CHARITABLE_PAY_STATUE = NewService + "qmscharity/cir/getOrderStatusByOrderNo";
    /**
     * CHARITABLE_PAY_STATUE reaches qmscharity/cir/getOrderStatusByOrderNo. Its last word matches
     * getOrderStatusByOrderNo and UPDATE_OSE_ORDER_STATUE, but the folder differs, so the three
     * are separate endpoints.
     */
    public static final int CHARITABLE_PAY_STATUE_ID = 300021;
}
