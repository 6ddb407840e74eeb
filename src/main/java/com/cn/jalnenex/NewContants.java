/*
 * Collects, as static fields with no methods, the server endpoint addresses, request and result
 * codes, order-type keys and order-status numbers that the app shares. Most endpoint strings are
 * built by appending a path to one of four base addresses declared at the top. Those bases must
 * therefore stay above every field that uses them, because static fields initialize in textual
 * order. Literal strings and ints are compile-time constants that Java copies into the calling
 * classes. The concatenated strings and PHOTO_PATH are computed once, when the class first
 * initializes, and that initialization also runs an Android external-storage call.
 */
package com.cn.jalnenex;

import android.os.Environment;

/**
 * There is no constructor of its own, so Java supplies a public no-argument one. Every member is
 * static and is reached through the class name.
 */
public class NewContants {



    /**
     * This is the base for most endpoint fields. It ends with a slash, so each path appended to it
     * starts without one. The field is not final, so every field built from it is evaluated at
     * class initialization instead of being inlined at compile time.
     */
    private static String WEBSERVICES_URL = "http://appapi.tripshop.example/app/";
    /**
     * This is the base for order-submission paths, most of which carry no version query.
     * URL_BOOK_SECKILL is the only field built on it that adds one.
     */
    private static String ORDER_URL="http://trade.tripshop.example/app/";
    /**
     * This base is public and writable, and unlike the others it has no trailing slash, so the
     * account paths built from it begin with a slash. Those account fields copy its value when the
     * class initializes. Assigning a new value afterwards changes only code that reads USER_URL
     * itself, not the derived fields.
     */
    public static String USER_URL="http://app.account.tripshop.example";
    /**
     * The name differs from WEBSERVICES_URL only by the missing underscore, yet the value points
     * to another host. TN_VERISY and WEI_GET_PREPAY_ID are built on it, so check which of the two
     * bases a new payment path needs.
     */
    private static String WEBSERVICESURL="http://www.tripshop.example/";
    /**
     * This field is built on WEBSERVICES_URL, while TN_VERISY below is built on WEBSERVICESURL.
     * The two payment-flow strings therefore resolve to different hosts.
     */
    public static final String TN_URL_01 = WEBSERVICES_URL+ "Payment/upacpPay?version=V1";
    public static final String TN_VERISY = WEBSERVICESURL+ "payment/app/unionPayFrontNotice.php";
    /**
     * The flag is writable because it is not final. Reads see whatever value was last assigned
     * anywhere in the process, starting from false.
     */
    public static boolean isDebug=false;

    /**
     * These request codes run from 1 to 7, one per permission group, with no repeats. They are
     * writable statics, so each read returns the current value rather than a compiled-in copy.
     * Their values overlap ORDER_STATU1_WAIT through ORDER_STATU7_PART_REFUNDING, and PAY_SUCCESS
     * (0x0001, which is 1). Only the callback that receives a number tells these meanings apart.
     */
    public static int REQUEST_CODE_MULTIPLE=1;
    public static int REQUEST_CODE_CALL_PHONE=2;
    public static int REQUEST_CODE_READ_PHONE_STATE=3;
    public static int REQUEST_CODE_STORAGE=4;
    public static int REQUEST_CODE_LOCATION=5;
    public static int REQUEST_CODE_CAMERA=6;
    public static int REQUEST_CODE_SMS=7;


    /**
     * These request and result codes are compile-time constants copied into callers. This group
     * and the int codes further down (0, 15 to 17, 101, 205 to 224, 242 to 244, and 1987) never
     * repeat one another.
     */
    public static final int CALENDAR_VIEW = 0;
    public static final int GETCOUPON = 209;// 领取成功更新优惠券列表。
    public static final int ADDTICK = 205;
    public static final int COUPONNUM = 211;
    public static final int LOGIN_NONMEMBER = 224; // 非会员登录
    public static final int SPECIAL = 218;
    public static final int CITY_NUM = 101;

    /**
     * The add and modify codes are consecutive, 16 and 17, and sit next to RESULT_CODE_ADD_PEOPLE
     * at 15. A handler that switches on them needs a case for each exact value.
     */
    public static final int PEOPLE_CODE_CARD_ADD = 16;
    public static final int PEOPLE_CODE_CARD_MODIFY = 17;
    public static final int RESULT_CODE_ADD_PEOPLE = 15;


    /**
     * Each field of this form joins the base to a path and a version query when the class
     * initializes. For example, WEBSERVICES_URL followed by poster/getChannelList?version=V1 gives
     * the base's full text with that suffix. The question mark is already present, so any extra
     * parameter a caller adds must be joined with an ampersand.
     */
    public static final String HOTEL_SEARCH_TAB = WEBSERVICES_URL
            + "poster/getChannelList?version=V1";
    public static final String ROUTE_SEARCH_TAB = WEBSERVICES_URL
            + "route/getRouteSubject?version=V1";


    /**
     * Search endpoints are complete literals on their own host instead of being built from a base.
     * They are compile-time constants, so changing one requires recompiling every class that reads
     * it.
     */
    public static final String SCENIC_HOTEL_SEARCH = "http://search.tripshop.example/api/app/search/scenic_hotel/v1";    //景+酒
    public static final String SCENIC_HOTEL_SHOW = WEBSERVICES_URL
            + "scenery/getScenicHotelShow?version=V1";

    /**
     * Hotel keyword filter data comes from the main API base. The hotel filter literals near the
     * end sit on the search host instead.
     */
    public static final String HOTEL_SEARCH_FILTER = WEBSERVICES_URL
            + "hotel/hotelKeyword?version=V1";

    public static final String URL_GLOB_SEARCH = "http://search.tripshop.example/api/app/search/global/v2";    //全局搜索
    public static final String URL_CHANNEL_CHEARCH = "http://search.tripshop.example/api/app/search/channel/v1";    //频道搜索

    /**
     * These are informational page addresses. Three of them put their routing in the query string,
     * so any parameter appended to those must start with an ampersand.
     */
    public static final String URL_GALSAFEN_INTRODUCE = "http://s.tripshop.example/public/index/briefIntroduction";//简介
    public static final String URL_GALSAFEN_NOTICE = "http://s.tripshop.example/index.php?m=mobile&c=common&a=AppGalsafenNotice"; //重要提示
    public static final String URL_NEW_FUCTION = "http://s.tripshop.example/index.php?m=mobile&c=common&a=AppNewsUpdate"; //新功能介绍
    public static final String URL_PROBLEM = "http://s.tripshop.example/index.php?m=mobile&c=common&a=AppQuestion"; //常见问题

    /**
     * This calendar price endpoint is at version V2, while the holiday data below stays at V1. The
     * version is part of the literal, so moving to another version means editing this string.
     */
    public static final String URL_PRICES_CALENDAR = WEBSERVICES_URL
            + "share/getDatePrice?version=V2";  //日历购买显示月之间的价格数据
    public static final String URL_HOLIDAY_CALENDAR = WEBSERVICES_URL
            + "common/getHoliday?version=V1";  //日历节假日数据


    public static final String URL_SEARCH_TAG = WEBSERVICES_URL
            + "poster/getHotSearch?version=V1";  //探索界面的搜索热点

    /**
     * This is a plain text suffix, not an address, and it has no leading slash or separator. If it
     * is appended to a name ending in .jpg, the result ends in .jpg!APPLIST.
     */
    public static final String LIST_THUMBNAIL = "!APPLIST";          // 列表页图片后缀
    // 接待型游踪
    public static final String URL_WEEKEND_BASE = WEBSERVICES_URL
            + "weekend/getweekend?version=V1";
    /**
     * Weekend favourite refresh and collection share the weekend controller with the base listing
     * above, all at version V1.
     */
    public static final String URL_WEEKEND_REFRESHFAVORITE = WEBSERVICES_URL
            + "weekend/refreshFavorite?version=V1";
    public static final String URL_WEEKEND_LIKE = WEBSERVICES_URL
            + "weekend/collection?version=V1";

    // 订单列表显示
    public static final String URL_ORDER_TICKET = WEBSERVICES_URL
            + "scenic/getTicketOrder?version=V1";             //单票抢购订单
    /**
     * The seckill ticket order list uses version V2, while the plain ticket order list above uses
     * V1.
     */
    public static final String URL_TICKET_ORDER_SECKILL = WEBSERVICES_URL
            + "scenic/getSeckillOrder?version=V2";            //单票秒杀订单
    public static final String URL_ORDER_BUY_GIFT = WEBSERVICES_URL
            + "scenic/getBuyGiftsOrder?version=V2";           //赠票订单
    public static final String URL_ORDER_GROUP_TICKET = WEBSERVICES_URL
            + "scenic/getGroupTicketOrder?version=V1";        //团购门票订单
    public static final String URL_ORDER_PACKET_TICKET = WEBSERVICES_URL
            + "scenic/getPackageTicketOrder?version=V1";      //套票订单
    public static final String URL_ORDER_ROUTE = WEBSERVICES_URL
            + "/route/getRouteOrder?version=V1";              //线路订单
    public static final String URL_ORDER_HOTEL = WEBSERVICES_URL
            + "hotel/getHotelOrder?version=V1";               //酒店订单
    public static final String URL_ORDER_SCENIC_HOTEL = WEBSERVICES_URL
            + "scenery/getScenicHotelOrder?version=V1";       //景+酒订单
    /**
     * This string is exactly the same as URL_ORDER_SECKILL, so both names address one endpoint.
     * Editing one field does not change the other.
     */
    public static final String URL_ORDER_SECKILL_SCENIC_HOTEL = WEBSERVICES_URL
            + "order/getSeckillPlayInfo?version=V2";          //景+酒秒杀订单

    public static final String URL_ORDER_PACKET_GROUP = WEBSERVICES_URL
            + "packet/getPacketGroupOrder?version=V1";        //体验套餐
    public static final String URL_ORDER_SECKILL = WEBSERVICES_URL
            + "order/getSeckillPlayInfo?version=V2";

    // 订单详情页
    public static final String URL_BOOK_TICKET = ORDER_URL + "scenic/ticket/submit";    //门票抢购提交
    /**
     * Most seckill variants put seckill/ in front of the normal path, as route/submit becomes
     * seckill/route/submit. This ticket variant instead replaces the scenic segment. Seckill paths
     * therefore cannot all be derived mechanically from their normal counterparts.
     */
    public static final String URL_BOOK_SECKILL_TICKET = ORDER_URL + "seckill/ticket/submit";    //门票秒杀提交
    /**
     * This is the only path on the order base with a version query. It follows the
     * controller/action style of the WEBSERVICES_URL paths rather than the slash-separated submit
     * style of its neighbours.
     */
    public static final String URL_BOOK_SECKILL = ORDER_URL
            + "order/createSeckillOrder?version=V1";          //景点秒杀提交
    public static final String URL_BOOK_BUY_GIFT = ORDER_URL + "scenic/buy_gift/submit";          //赠票提交
    public static final String URL_BOOK_SECKILL_BUY_GIFT = ORDER_URL + "seckill/scenic/buy_gift/submit";          //赠票秒杀提交
    public static final String URL_BOOK_GROUP_TICKET = ORDER_URL + "scenic/group_ticket/submit";    //团购门票提交
    public static final String URL_BOOK_SECKILL_GROUP_TICKET = ORDER_URL + "seckill/scenic/group_ticket/submit";    //团购门票秒杀提交
    /**
     * Package-ticket submission is built on WEBSERVICES_URL, not on ORDER_URL like the other
     * submit paths in this group, so it resolves to the main API host.
     */
    public static final String URL_BOOK_PACKET_TICKET = WEBSERVICES_URL
            + "order/createPackageTicketOrder?version=V2";     //套票提交
    public static final String URL_BOOK_ROUTE = ORDER_URL + "route/submit";             //线路提交
    public static final String URL_BOOK_SECKILL_ROUTE = ORDER_URL + "seckill/route/submit";             //线路秒杀提交
    public static final String URL_BOOK_HOTEL = ORDER_URL + "hotel/submit";             //酒店提交
    public static final String URL_BOOK_SECKILL_HOTEL = ORDER_URL + "seckill/hotel/submit";             //酒店秒杀提交
    public static final String URL_BOOK_SCENIC_HOTEL = ORDER_URL + "scenic_hotel/submit";    //景+酒提交
    public static final String URL_BOOK_SECKILL_SCENIC_HOTEL = ORDER_URL + "seckill/scenic_hotel/submit";    //景+酒秒杀提交
    public static final String URL_BOOK_EXPERIENCEGROUP = ORDER_URL + "packet_group/submit";    //体验套餐提交
    public static final String URL_BOOK_SECKILL_EXPERIENCEGROUP = ORDER_URL + "seckill/packet_group/submit";    //体验套餐秒杀提交
    /**
     * One result endpoint serves every order kind, unlike the per-kind submit paths above it.
     */
    public static final String URL_ORDER_RESULT = ORDER_URL + "order/result";             //所有订单详情结果

    //订单支付
    public static final String URL_PAY_TICKET = WEBSERVICES_URL
            + "member/getTicketOrderDetail?version=V1";     //门票支付
    public static final String URL_PAY_NOTICE = WEBSERVICES_URL
            + "order/getBookingGuide?version=V1";          //显示所有预订流程

    public static final String URL_WRITE_ORDER_NOTICE = WEBSERVICES_URL
            + "order/getBookingNotes?version=V1";          //获取线路所需要验证的个人信息

    public static final String URL_GET_TICKET_CODE = WEBSERVICES_URL
            + "member/getOrderCodeDetail?version=V1";       //获取二维码
    public static final String URL_PAY_PACKET_TICKET = WEBSERVICES_URL
            + "member/getPackageTicketOrderDetail?version=V1";
    public static final String URL_PAY_GROUP_TICKET = WEBSERVICES_URL
            + "member/getGroupTicketOrderDetail?version=V1";
    public static final String URL_PAY_HOTEL = WEBSERVICES_URL
            + "member/getHotelOrderDetail?version=V1";
    public static final String URL_PAY_ROUTE = WEBSERVICES_URL
            + "member/getRouteOrderDetail?version=V1";
    public static final String URL_PAY_TOKEN = WEBSERVICES_URL
            + "contract/getToken?version=V1";
    public static final String URL_PAY_CONTRACT = WEBSERVICES_URL
            + "contract/getContractInfo?version=V1";
    /**
     * The scenic-hotel order detail is at version V2, while every other member order-detail
     * endpoint in this group is at V1.
     */
    public static final String URL_PAY_SCENIC_HOTEL = WEBSERVICES_URL
            + "member/getScenicHotelOrderDetail?version=V2";
    public static final String URL_PAY_PACEKT_GROUP = WEBSERVICES_URL
            + "member/getPacketGroupOrderDetail?version=V1";

    // 退款接口
    public static final String URL_RRFUND_DATA = WEBSERVICES_URL
            + "refund/ApplyRefund?version=V1";
    /**
     * All four refund endpoints share the refund segment and version V1, and differ only in the
     * action name after it.
     */
    public static final String URL_RRFUND_REQUEST = WEBSERVICES_URL
            + "refund/RefundApplySubmit?version=V1";
    public static final String URL_RRFUND_INFO = WEBSERVICES_URL
            + "refund/ApplyRefundPage?version=V1";
    public static final String URL_RRFUND_REQUEST_TEMP = WEBSERVICES_URL
            + "refund/toApplyRefund?version=V1";

    // 登录接口
    public static final String URL_USER_INFO = USER_URL
            + "/user/user_info/getUserInfoByToken";
    /**
     * Account endpoints built on USER_URL carry no version query, unlike most paths on
     * WEBSERVICES_URL.
     */
    public static final String URL_MOBILE_VERIFY = USER_URL
            + "/user/user_info/checkOldBindPhone";                 //验证手机号码
    public static final String URL_MOBILE_BINDING = USER_URL
            + "/user/user_info/changeNewBindPhone";                //绑定新的手机号码
    public static final String URL_CHANGE_PASSWORD = USER_URL
            + "/user/password/updatePassword";                   //修改登录密码

    public static final String URL_CHANGE = USER_URL
            + "/user/user_info/update";                   //修改用户信息

    /**
     * Profile setters use WEBSERVICES_URL, while password, login and registration actions use
     * USER_URL. Related account features can therefore sit on different hosts, so check which base
     * a new endpoint needs.
     */
    public static final String URL_SET_ADDRESS = WEBSERVICES_URL
            + "member/setAddress?version=V1";                       //设置账户地址
    public static final String URL_SET_USER_NAME = WEBSERVICES_URL
            + "member/setUserName?version=V1";                      //修改用户名
    public static final String URL_SET_SEX = WEBSERVICES_URL
            + "member/setSex?version=V1";                           //设置性别
    public static final String URL_SET_BIRTHDAY = WEBSERVICES_URL
            + "member/setBirthday?version=V1";                      //设置生日
    /**
     * Avatar upload is at version V2, while the neighbouring member setters are at V1.
     */
    public static final String URL_SEND_PHOTO = WEBSERVICES_URL
            + "member/getUploadHead?version=V2";                    //上传头像
    public static final String URL_UPDATE_USER_INFO = WEBSERVICES_URL
            + "member/getEditDatum?version=V1";                     //修改个人信息
    public static final String URL_UPDATE_PASSWORD = USER_URL
            + "/user/password/findPassword";                        //forgot password
    public static final String URL_GET_PASSWORD_CODE = WEBSERVICES_URL
            + "member/getEditPasswordNote?version=V1";              //validate
    public static final String URL_GET_VERIFY_CODE=USER_URL
            + "/user/msg/send";                                     //获取短信验证码
    public static final String URL_CODE_LOGIN = USER_URL
            + "/user/login/phone";                                     //验证码登录
    /**
     * Code login and password login are separate paths, phone and common, under the same login
     * segment on the account base.
     */
    public static final String URL_LOGIN = USER_URL
            + "/user/login/common";                                     //登录
    public static final String URL_REG_CODE = USER_URL
            + "/user/register/checkPhone";                                     //手机是否注册
    public static final String URL_VERIFY = USER_URL
            + "/user/register/commonRegister";                                     //注册

    //优惠券
    public static final String URL_REGISIT_COUPON = WEBSERVICES_URL
            + "coupon/getNewRegisterCoupon?version=V1";             //注册领取优惠券
    public static final String URL_MY_CODE = WEBSERVICES_URL
            + "member/getTicketCode?version=V1";                    //邀请码
    public static final String URL_COUPON_STATUS = WEBSERVICES_URL
            + "coupon/getCouponViewStatus?version=V1";              //返回优惠券肯定是样式
    public static final String URL_REGISIT_COUPON_STATUS = WEBSERVICES_URL
            + "coupon/getSpecialCouponInfo?version=V1";             //注册优惠券信息
    /**
     * This field sits among the coupon fields but is built on the member controller's
     * getOrderCount action, not on the coupon controller.
     */
    public static final String URL_COUPON_HAS_NEW = WEBSERVICES_URL
            + "member/getOrderCount?version=V1";                    //优惠券有更新
    public static final String URL_GET_UPGRADE_COUPON = WEBSERVICES_URL
            + "coupon/getAppUpgradeCoupon?version=V1";              //升级后的优惠券数量
    public static final String URL_GET_REGISTE_COUPON = WEBSERVICES_URL
            + "coupon/getRegisterCoupon?version=V1";                //手机注册成功领取红包
    public static final String URL_GET_ACTIVITE_COUPON = WEBSERVICES_URL
            + "coupon/getAllUserActivityCoupon?version=V1";         //领取活动优惠券
    public static final String URL_GET_DIRECTION_COUPON = WEBSERVICES_URL
            + "coupon/closeDirectionCouponView?version=V1";         //点击关闭时调用的接口
    public static final String URL_GET_COUPON_RULE = WEBSERVICES_URL
            + "coupon/getCouponRuleInfo?version=V1";                //获取优惠券文本规则
    public static final String URL_WEIXIN_SHARE = WEBSERVICES_URL
            + "coupon/wxShare?version=V1";                          //添加分享计数
    public static final String URL_GET_REULE_ID = WEBSERVICES_URL
            + "member/getOrderCouponRuleId?version=V1";

    /**
     * This field is built on WEBSERVICESURL and puts its routing in the query string. It already
     * contains a question mark and carries no version parameter.
     */
    public static final String WEI_GET_PREPAY_ID = WEBSERVICESURL+"index.php?m=app&c=index&a=appUnifiedOrder";
    public static final String URL_MY_COUPON = WEBSERVICES_URL
            + "member/getCoupon?version=V1";                        //获取我的优惠券列表

    /**
     * Travel-strategy listing is served by the weekend controller, the same one behind the weekend
     * favourite endpoints near the top.
     */
    public static final String URL_TRAVEL_STRATEGY = WEBSERVICES_URL
            + "weekend/homePageTravel?version=V1";                  //获得首页游玩攻略列表

    //默认优惠券
    public static final String URL_DEFAULT_COUPON = WEBSERVICES_URL
            + "coupon/getDefaultCoupon?version=V1";                 //领取优惠券开场提醒


    //    用户的登入状态
    public static final String URL_SIGN_TOKEN = USER_URL
            + "/user/token/checkTokenIfExpired";
    /**
     * Unlike its neighbours on the same base, this path has no version query. It sits on
     * WEBSERVICES_URL, while the token check above uses USER_URL.
     */
    public static final String URL_UNSIGN_TOKEN = WEBSERVICES_URL
            + "member/testDelToken";

    // 获取推送优惠券
    public static final String URL_GET_PUSH_COUPON = WEBSERVICES_URL
            + "member/getPushCoupon?version=V1";
    // 获取优惠券列表
    public static final String URL_REQUEST_COUPON = WEBSERVICES_URL
            + "coupon/appUpgrade?version=V1";
    /**
     * These order-list, cancel, delete, feedback and update endpoints all sit on the member
     * controller at version V1, so they differ only by action name.
     */
    public static final String URL_ALL_ORDER = WEBSERVICES_URL
            + "member/getNewAllOrderList?version=V1";//所有订单
    public static final String URL_REFEND_ORDER = WEBSERVICES_URL
            + "member/getRefundOrderList?version=V1";//退款订单
    public static final String URL_UNPAY_ORDER = WEBSERVICES_URL
            + "member/getUnpaidOrderList?version=V1";//待支付订单
    public static final String URL_UNUSE_ORDER = WEBSERVICES_URL
            + "member/getPaidOrderList?version=V1";//已支付订单
    public static final String URL_CANCEL_ORDER = WEBSERVICES_URL
            + "member/getCancelOrder?version=V1";//取消订单
    public static final String URL_DEL_ORDER = WEBSERVICES_URL
            + "member/trashOrderInfo?version=V1";//删除已经取消的订单
    public static final String URL_FEED_BACK = WEBSERVICES_URL
            + "member/getOpinionTick?version=V1";//意见反馈
    public static final String URL_UPDATE = WEBSERVICES_URL
            + "member/getUpgrade?version=V1";//检测更新

    public static final String URL_GET_TRAVELER = WEBSERVICES_URL
            + "member/getTravelerList?version=V1";                  //接口可以去的所有出游人，输入信息时用来显示已有的出游人列表
    public static final String URL_UPDATE_TRAVELER = WEBSERVICES_URL
            + "member/updateTravelerInfo?version=V1";               //修改完信息后调用该接口可更新修改后的信息，如若是新添加的则就走新增的接口
    public static final String URL_DELETE_TRAVELER = WEBSERVICES_URL
            + "member/deleteTravelerInfo?version=V1";               //删除出游人信息，这个接口是直接同步删除的，不需要再调用更新出游人信息的接口
    public static final String URL_INSERT_TRAVELER = WEBSERVICES_URL
            + "member/insertTravelerInfo?version=V1";               //新增出游人信息

    // 支付
    public static final String URL_PAY = WEBSERVICES_URL
            + "payment/cashDesk?version=V1";//收银台第一个界面摩西数据
    /**
     * The Alipay path uses a capitalised Payment segment, matching TN_URL_01, while the cash desk
     * above uses lower-case payment.
     */
    public static final String URL_ALIPAY_INFO = WEBSERVICES_URL
            + "Payment/Alipay?version=V1";//支付宝接口
    public static final String URL_GET_REQ_ORDERId = WEBSERVICES_URL
            + "member/getTradeNumber?version=V1";//获取请求的orderId
    /**
     * This field is declared without final. Its value is computed at class initialization like its
     * neighbours, but code can reassign it, and readers then see the latest assignment.
     */
    public static String URL_AFTER_PAY_ADV = WEBSERVICES_URL
            + "poster/getOrderProduct?version=V1";//支付后推荐产品

    // 外部存储根目录
    public final static String PHOTO_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    // 支付
    public static int PAY_SUCCESS = 0x0001;
    // 首页列表页
    public static final String ROUTE_SEARCH = "http://search.tripshop.example/api/app/search/route/v1";
    /**
     * These search list endpoints carry their version in the path rather than in a query, with
     * hotel at v3 and the rest at v1. They contain no question mark, so a caller's first added
     * parameter starts with one.
     */
    public static final String SELF_DRIVE_SEARCH = "http://search.tripshop.example/api/app/search/self_drive/v1";
    public static final String PARENT_CHILD_SEARCH = "http://search.tripshop.example/api/app/search/parent_child/v1";
    public static final String SCENIC_SEARCH = "http://search.tripshop.example/api/app/search/scenic/v1";
    public static final String HOTEL_SEARCH = "http://search.tripshop.example/api/app/search/hotel/v3";

    //  首页
    public static final String ROUTE_SHOW = WEBSERVICES_URL
            + "route/getRouteShow?version=V1";
    /**
     * Hotel show is at version V2 and scenic show at V4. The other show, related-product and
     * favourite endpoints in this group stay at V1.
     */
    public static final String HOTEL_SHOW = WEBSERVICES_URL
            + "hotel/getHotelShow?version=V2";
    public static final String SCENIC_HOTEL_TICKET = WEBSERVICES_URL
            + "scenery/getScenicKnow?version=V1";
    public static final String SCENIC_HOTEL_ROOM = WEBSERVICES_URL
            + "hotel/getHDMHotelRoomPrice?version=V1";
    public static final String SCENIC_HOTEL_FEATURE = WEBSERVICES_URL
            + "scenery/getDescribe?version=V1";
    public static final String SCENIC_SHOW = WEBSERVICES_URL
            + "scenic/getScenicShow?version=V4";   // 第四个版本
    public static final String RELATED_OUTSIDE = WEBSERVICES_URL
            + "share/getTopRelatedProduct?version=V1";
    public static final String RELATED_PRODUCT_SHOW = WEBSERVICES_URL
            + "common/getRelatedProduct?version=V1";
    public static final String RELATED_SHOW = WEBSERVICES_URL
            + "share/getRelatedProduct?version=V1";
    /**
     * Favourite check, add, remove and id list share the collection controller at version V1 and
     * differ only in action name.
     */
    public static final String IS_FAVORITE = WEBSERVICES_URL
            + "collection/getOneCollection?version=V1";
    public static final String ADD_FAVORITE = WEBSERVICES_URL
            + "collection/addOneCollection?version=V1";
    public static final String CANCEL_FAVORITE = WEBSERVICES_URL
            + "collection/delCollection?version=V1";
    public static final String FAVORITE_IDS = WEBSERVICES_URL
            + "collection/getCollectionList?version=V1";
    // 优惠券列表

    public static final String COUPON_RULE_LIST = WEBSERVICES_URL
            + "coupon/getCouponRule?version=V1";
    public static final String COUPON_GROUP_INFO = WEBSERVICES_URL
            + "coupon/getCouponGroup?version=V1";
    public static final String COUPON_GET_COUPON = WEBSERVICES_URL
            + "coupon/getDrawCouponRule?version=V1";

    // 首页
    public static final String FIRST_PAGE = WEBSERVICES_URL
            + "home/getHomeMsg?version=V5";
    //首页秒杀信息
    public static final String FIRST_PAGE_ONSALE = WEBSERVICES_URL
            + "home/getSeckillInfo?version=V5";
    /**
     * Of the home endpoints, the main feed and the seckill feed are at version V5, while share
     * config and the subject list are at V1.
     */
    public static final String FIRST_SHARE = WEBSERVICES_URL
            + "home/getShareConfig?version=V1";
    public static final String FIRST_SUBJECT_LIST = WEBSERVICES_URL
            + "home/getSpecialPosterList?version=V1";
    // 个人中心广告
    public static final String PERSON_CENTER_ADV = WEBSERVICES_URL
            + "poster/getPoster?version=V1";
    public static final String PERSON_CENTER_NOTICE = WEBSERVICES_URL
            + "poster/getSurvey?version=V1";

    public static final String HOTEL_ADV = WEBSERVICES_URL
            + "poster/getHotel?version=V1";
    /**
     * Splash, hotel, scenic and route channel advertisements all come from the poster controller.
     * The around, self-drive and parent channels use their own controllers.
     */
    public static final String SPLASH_ADV = WEBSERVICES_URL
            + "poster/getAdvertisement?version=V1";

    // 景点adv
    public static final String SCENIC_ADV = WEBSERVICES_URL
            + "poster/getScenic?version=V1";

    // 周边游adv
    public static final String ROUTE_INLAND_ADV = WEBSERVICES_URL
            + "poster/getInland?version=V1";
    public static final String ROUTE_ABROAD_ADV = WEBSERVICES_URL
            + "poster/getForeign?version=V1";
    public static final String AROUND_ADV = WEBSERVICES_URL
            + "around/channelPage?version=V1";


    //自驾游adv
    public static final String SELFDRIVE_ADV = WEBSERVICES_URL
            + "selfdriving/channel?version=V1";
    /**
     * The self-drive group and the parent group each pair a channel endpoint with a recommend
     * endpoint on the same controller.
     */
    public static final String SELFDRIVE_LIST = WEBSERVICES_URL
            + "selfdriving/recommend?version=V1";

    //亲子游adv
    public static final String PARENT_ADV = WEBSERVICES_URL
            + "parent/channel?version=V1";
    public static final String PARENT_LIST = WEBSERVICES_URL
            + "parent/recommend?version=V1";


    //钱包
    public static final String VERIFY_MOBILE=WEBSERVICES_URL
            + "member/verifyMobileBinding?version=V2";

    //设置支付码 子链接
    public static final String MODIFY_PAY_CODE=WEBSERVICES_URL+"Member/getTypeCode?version=V2";//获取验证短信验证码接口
    /**
     * The wallet and pay-code endpoints use a capitalised Member segment and version V2, unlike
     * the lower-case member paths elsewhere in this class.
     */
    public static final String VERIFY_PAY_CODE=WEBSERVICES_URL+"Member/verifyCode?version=V2";//校验获取的验证码
    public static final String PAY_CODE_COMMIT=WEBSERVICES_URL+"Member/submitWalletSetPay?version=V2";//设置支付密码
    public static final String COUNT_BALANCE=WEBSERVICES_URL+"Member/wallet?version=V2";//获取我的账户余额
    public static final String BILL_LIST=WEBSERVICES_URL+"Member/walletBill?version=V2";//我的账单列表

    //优惠券和派比上兑换券
    public static final String CHECK_CODE = WEBSERVICES_URL+"Order/checkCode?version=V2";//校验兑换码


    /**
     * Click recording goes to the common controller at version V1, the same controller that serves
     * the holiday calendar data.
     */
    public static final String COUNT_INFO = WEBSERVICES_URL+"common/recordClickData?version=V1";//记录点击数据



    /**
     * This is a complete chat-page address whose four query parameters are written into the
     * literal rather than assembled from other fields.
     */
    public static final String KEFU = "http://chat10.live800.com/live800/chatClient/chatbox.jsp?companyID=COMPANY_ID&configID=CONFIG_ID&jid=JID&skillId=SKILL_ID";
    /**
     * The number is kept as a String with hyphens, not as a numeric value.
     */
    public static final String SERVICETEL = "400-000-0000";

    /**
     * Filter endpoints mirror the search list literals, with a filter segment before the version.
     * The hotel filter is at v2, while the hotel list is at v3.
     */
    public static final String FILTER_ROUTE = "http://search.tripshop.example/api/app/search/route/filter/v1";    //线路筛选
    public static final String FILTER_SCENIC = "http://search.tripshop.example/api/app/search/scenic/filter/v1";    //景点筛选
    public static final String FILTER_SCENIC_HOTEL = "http://search.tripshop.example/api/app/search/scenic_hotel/filter/v1";    //景+酒筛选
    public static final String FILTER_HOTEL = "http://search.tripshop.example/api/app/search/hotel/filter/v2";    //酒店筛选
    public static final String FILTER_PC= "http://search.tripshop.example/api/app/search/parent_child/filter/v1";    //亲子筛选
    public static final String FILTER_SELF_DRIVE = "http://search.tripshop.example/api/app/search/self_drive/filter/v1";    //自驾游筛选
    /**
     * This path extends the hotel filter path with an all_city segment and stays at v1.
     */
    public static final String HOTEL_LOCATE="http://search.tripshop.example/api/app/search/hotel/filter/all_city/v1";    //酒店搜索中定位所在的全部城市
    /**
     * This is the search host prefix ending in a slash, for callers that append their own path.
     * The full search and filter literals repeat this prefix instead of using it, so changing it
     * leaves them untouched.
     */
    public static final String SEARCH_URL = "http://search.tripshop.example/api/app/";
    /**
     * The filter result codes count down: 244 for routes, 243 for scenic spots and 242 for hotels.
     * None of them repeats another int code in this class.
     */
    public static final int ROUTE_SEARCH_FILTER_RESULT = 244;
    /**
     * Activity types are digit strings, "5" here and "6" for self-drive. Comparisons need String
     * equality, and numeric use needs parsing.
     */
    public static final String ORDER_ACTIVITE_TYPE_PC="5";
    /**
     * Order-type values mix snake case (scenic_hotel, package_ticket), camel case (groupTicket,
     * packetGroup) and single words. Constant names do not always follow their values; for
     * example, ORDER_TYPE_PACKET_PLAN holds scenic_hotel. Match values exactly, character for
     * character.
     */
    public static final String ORDER_TYPE_DEST = "scenic";
    public static final String ORDER_TYPE_HOTEL="hotel";
    public static final String ORDER_TYPE_LINE="route";
    public static final String ORDER_TYPE_PACKET_PLAN="scenic_hotel";
    public static final String ORDER_TYPE_GROUP_TICKET="groupTicket";
    public static final String ORDER_TYPE_PACKET_TICKET="package_ticket";
    public static final String ORDER_TYPE_GROUP="packetGroup";
    /**
     * This key differs from every other order-type value, so testing for it first never shadows a
     * specific type.
     */
    public static final String ORDER_TYPE_ALL="all";
    public static final String ORDER_ACTIVITE_TYPE_SELF_DRIVE="6";
    public static final int SCENIC_SEARCH_FILTER_RESULT = 243;
    public static final int HOTEL_SEARCH_FILTER_RESULT =242;
    /**
     * Two decimal numbers are held in one String, separated by a comma. Splitting on the comma
     * yields 34.265731 and 108.953528, and each must be parsed before any numeric use.
     */
    public static final String XIAN_CENTER="34.265731,108.953528";
    /**
     * No other int constant in this class shares the value 1987.
     */
    public static final int BOOK=1987;

    /**
     * The status numbers run consecutively from 1 to 9 with no gaps. A value of 0, or one above 9,
     * matches none of them.
     */
    public static final int ORDER_STATU1_WAIT = 1;// 待支付
    public static final int ORDER_STATU2_UNPAY = 2;// 已支付
    public static final int ORDER_STATU3_CANCELED = 3;// 已取消
    public static final int ORDER_STATU4_PAYED = 4;// 已使用
    public static final int ORDER_STATU5_REFUNDING = 5;// 退款中
    public static final int ORDER_STATU6_REFUND_SUCCESS = 6;// 退款成功
    public static final int ORDER_STATU7_PART_REFUNDING = 7;// 部分退款中
    public static final int ORDER_STATU8_PART_REFUND_SUCCESS = 8;// 部分退款成功
    public static final int ORDER_STATU9_BOOK_SUCCESS =9 ;// 预定成功，有码


}
