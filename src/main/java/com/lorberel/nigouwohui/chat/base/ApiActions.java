/*
 * Holds the action names the client sends to the server, as public static strings grouped by
 * feature: account and friends, shop and orders, wallet and bank cards, points, and the moments
 * feed. Most values are bare action names, some carry a "User." or "Shop." prefix, and the feed
 * group holds path-style strings that start with "/app/PowerCircle/". The fields are not final, so
 * code that reads one sees whatever value was last assigned to it. Nothing here sends a request;
 * callers pick a constant and pass its value on.
 */
package com.lorberel.nigouwohui.chat.base;

/**
 * api接口地址
 */
public class ApiActions {
 //账号
   public static  String REGISTER_USER="User.Register";//注册
   /**
    * Values are used exactly as written, prefix and letter case included; no code here adds or
    * strips the "User." or "Shop." prefix.
    */
   public static  String LOGIN="Login";//登陆
   public static  String FRIEND_LIST="User.FriendList";//好友列表
   public static  String GET_USER_INFO="GetUserInfo";//用户信息
   public static  String FRIEND_SEARCH="User.FriendSearch";//好友搜索
   public static  String FRIEND_ADD="User.FriendAdd";//添加好友
   public static  String FRIEND_DEL="User.FriendDel";//删除好友
   public static  String SEARCH_USER="User.SearchUser";//搜索用户
   public static  String USER_INFO_LIST="User.UserInfoList";//用户信息列表
   public static  String UPDATE_REMARK="User.UpdataRemark";//添加备注
   public static  String UPDATE_USER="UpdateUser";//更新用户
   public static  String UPLOAD_AVATAR="User.UploadAvatar";//上传头像
   public static  String GET_REGION_LIST="GetRegionList2";//地址信息
   /**
    * Holds the same string as GET_USER_INFO, so code that compares by value cannot tell which of
    * the two constants was used.
    */
   public static  String GET_USER_INFO_ALT="GetUserInfo";//用户信息
   public static  String SAVE_ADDRESS="SaveAddress";//保存地址
   public static  String ADDRESS_LIST="addresslist";//收货地址列表
   public static  String PRODUCTS_LIST="ProductsListV2";//产品列表
   public static  String DIRECT_MSG_LIST="User.DirectMsgList";//私信列表
   public static  String DIRECT_MSG_DETAIL="User.DirectMsgDetail";//私信详情
   public static  String PRODUCT_DETAIL="ProductDetail";//产品详情
   /**
    * PRODUCT_DETAIL and PRODUCT_DETAIL_V2 are distinct strings; the caller chooses between them,
    * and nothing here maps one to the other.
    */
   public static  String PRODUCT_DETAIL_V2="ProductDetailV2";//产品详情
   public static  String RESET_PASSWORD="ResetPassword";//重置密码
   public static  String GET_VERIFICATION_CODE="GetVerificationCode";//获取验证码
   public static  String GET_PAY_LIST="GetPayList";//支付方式
   public static  String GET_SHIP_LIST="GetShipList";//配送方式
   /**
    * The "V2_1" suffix is part of the value, as in ORDER_LIST, ORDER_DETAIL and CANCEL_ORDER,
    * while COMPLETE_ORDER uses a plain "V2".
    */
   public static  String SUBMIT_ORDER="SubmitOrderV2_1";//提交订单
   public static  String BIND_PHONE="User.BindingPhone";//绑定手机
   public static  String MATCH_VERIFICATION_CODE="MatchingVerificationCode";//匹配验证码
   public static  String SEARCH_DISTANCE="User.SearchDis";//距离搜索好友
   public static  String ORDER_LIST="OrderListV2_1";//订单列表
   public static  String SHOPPING_CART_LIST="Shop.ShoppingCartList";//购物车列表
   /**
    * The value keeps the spelling "Updata", as UPDATE_REMARK and UPDATE_PAYMENT_PASSWORD do;
    * renaming the constant only changes Java references, while editing the string changes what is
    * sent.
    */
   public static  String UPDATE_SHOPPING_CART="Shop.UpdataShoppingCart";//修改购物车
   public static  String DEL_SHOPPING_CART="Shop.DelShoppingCart";//删除购物车
   public static  String ADD_SHOPPING_CART="Shop.AddShoppingCart";//添加购物车
   public static  String ADD_SHOPPING_CART_V2="Shop.AddShoppingCartV2";//添加购物车
   public static  String AD_DETAIL="AdDetailV2";//广告详情
   public static  String ORDER_DETAIL="OrderDetailV2_1";//订单详情
   public static  String CANCEL_ORDER="CancelOrderV2_1";//取消订单
   public static  String HELP_LIST="HelpList";//帮助列表
   public static  String HELP_DETAIL="HelpDetail";//帮助详情
   public static  String HELP_DETAIL_V2="HelpDetailV2";//帮助详情
   public static  String MY_FAVOR_LIST="MyFavorList";//我的收藏列表
   public static  String ADD_FAVOR="ProductAddFav";//添加收藏
   public static  String SEARCH_FANS="User.SearchFans";//搜索粉丝
   public static  String SEARCH_PRO_PAGE_LIST="SearchProPageListV2";//搜索产品列表
   public static  String SET_ADDRESS_DEFAULT="SetAddressDefault";//设置地址默认值
   public static  String DEL_SHIP_ADDRESS="DelShippAddress";//删除地址
   public static  String ADDRESS="Address";//地址
   public static  String CANCEL_FAVOR="CancelFav";//取消收藏
   public static  String ADD_ERROR_LOG="AddErrorLog";//添加错误日志
   public static  String COMPLETE_ORDER="CompleteOrderV2";//完成订单
   public static  String GET_EXPRESS_INFO="GetExpressInfo";//物流信息

   /**
    * Most wallet entries from here carry the "User." prefix, and spellings such as "WithdRawal",
    * "Detial" and "Banding" are part of the values, so editing them changes the action sent.
    */
   public static  String WITHDRAW="User.UserWithdRawalV2";//提现
   public static  String GET_FEE_DRAW="User.GetFeeDraw";//提现手续费
   public static  String BALANCE_LIST="User.BalanceList";//余额列表
   public static  String GET_COMMISSION_DETAIL="User.GetURCommissionDetail";//提成详情
   /**
    * Puts an underscore before the version ("_V2"), unlike the plain "V2" suffix used by its
    * neighbours.
    */
   public static  String BANK_CARD_LIST="User.BankCardList_V2";//银行卡列表
   public static  String GET_MY_BALANCE="User.GetMyBalance";//余额
   public static  String BUY_STATEMENT="buyStatement";//购买须知
   public static  String REGISTER_STATEMENT="registerStatement";//注册协议
   public static  String CHECK_PASSWORD="CheckPassword";//检查密码
   public static  String APP_INSTALL="AppInstall";//应用安装
   public static  String SEARCH_DIS_LEVEL="User.SearchDisLevel";//搜索距离好友
   public static  String PRODUCT_COMMON="productCommon";//产品常量
   public static  String ORDER_PRODUCT_DETAIL="OrderProductDetail";//订单产品详情
   public static  String USER_COMMENT="Shop.UserComment";//用户评论
   public static  String USER_COMMENT_V2="Shop.UserCommentV2";//用户评论
   public static  String CATEGORY_LIST="CategoryList";//分类列表
   public static  String PRODUCT_COMMON_V2="Shop.ProductCommonV2";//产品常量V2
   public static  String WITH_INTEGRAL_CONFIG="User.WithIntegralConfig";//兑换比例
   public static  String SELECT_BINDING_CARD="User.SelectBindingCard";//绑定银行卡
   public static  String SET_WALLET_PASSWORD="User.SetWalletPassWord";//设置钱包密码
   public static  String CHECK_PAYMENT_PASSWORD="User.CheckPaymentPassWord";//检查支付密码
   public static  String GET_BANK_CARD_DETAIL="User.GetBankCardDetial";//银行详情
   /**
    * Differs from CHECK_PASSWORD ("CheckPassword") in both the prefix and the case of "Word", so
    * the two are different strings.
    */
   public static  String CHECK_PASS_WORD="User.CheckPassWord";//检查密码
   public static  String BIND_BANK_CARD="User.BandingBankCard";//绑定银行卡
   public static  String EXCHANGE_INTEGRAL="User.ExchangeIntegral";//兑换积分
   public static  String POINTS_DETAIL_LIST="User.PointsDetialList";//积分详情列表
   public static  String POINT_DETAIL="User.User_PointDetial";//积分详情
   public static  String SERVER_ONLINE="User.ServerOnline";//在线服务
   public static  String UPDATE_PAYMENT_PASSWORD="User.UpdataPaymentPassWord";//修改支付密码
   public static  String FIND_PASSWORD_BY_BIND_CARD_FRONT="User.FindPassWordByBindCardFront";//先绑定一张卡
   /**
    * Pairs with FIND_PASSWORD_BY_BIND_CARD_FRONT; the same "Front" pairing appears for
    * FIND_PASSWORD_BY_NEW_CARD and BIND_BANK_CARD, and each member of a pair is its own string.
    */
   public static  String FIND_PASSWORD_BY_BIND_CARD="User.FindPassWordByBindCard";//绑定一张新卡
   public static  String DEL_BANK_CARD="User.DelBankCard";//删除银行卡
   public static  String SHOPPING_CART_LIST_V2="Shop.ShoppingCartListV2";//购物车列表
   public static  String UPDATE_SHOPPING_CART_V2="Shop.UpdataShoppingCartV2";//修改购物车
   public static  String SELECT_ALL_SHOPPING_CART_V2="Shop.SelectedAllShoppingCartV2";//选择购物车商品
   public static  String UPDATE_GESTURES="User.UpdataGestures";//修改密码保护
   public static  String UPDATE_GESTURES_PASSWORD="User.UpdataGesturesPassword";//修改手势密码
   public static  String SUBMIT_ORDER_INFO_V2="SubmitOrderInfoV2";//提交商品信息
   public static  String SUBMIT_SUCCESS_V2="SubmitSuccessV2";//商品购买成功
   public static  String GET_INVITATION_CODE="User.GetInvitationCode";//获取邀请码
   public static  String FIND_PASSWORD_BY_NEW_CARD="User.FindPassWordByNewCard";//找回密码绑定新卡
   public static  String FIND_PASSWORD_BY_NEW_CARD_FRONT="User.FindPassWordByNewCardFront";//找回密码绑定新卡
   public static  String BIND_BANK_CARD_FRONT="User.BandingBankCardFront";//绑定银行卡
   public static  String GET_TURNOVER_DETAIL="User.GetUserTurnoverDetail";//交易记录
   public static  String APP_NAME="AppName";//Appn名称
   public static  String TRANSFER="User.Transfer";//转账
   public static  String TRANSFER_GET_COUNT="User.TransferGetCount";//转账获取次数
	     
 //动态
   public static  String ADD_CIRCLE_NEWS="/app/PowerCircle/PowerCircle/POSTAddCircleNews";//添加新帖子
   /**
    * From here the values are request paths rather than action names, and unlike the earlier
    * groups they begin with a slash.
    */
   public static  String GET_CIRCLE_NEWS_BY_USER="/app/PowerCircle/PowerCircle/GetCircleNewsByUserId";//获取单个用户的动态
   public static  String GET_CIRCLE_NEWS_ONE="/app/PowerCircle/PowerCircle/GetCircleNewsOneByCPID";//获取一条动态
   /**
    * Ends with "?userId=", so the caller appends the user id to form the query; appending "42"
    * gives ".../GetCircleForMe?userId=42".
    */
   public static  String GET_CIRCLE_FOR_ME="/app/PowerCircle/PowerCircle/GetCircleForMe?userId=";//获取动态论坛
   public static  String UPDATE_CIRCLE_FOR_ME="/app/PowerCircle/PowerCircle/POSTUpdateCircleForMe";//更新动态论坛
   public static  String POST_COMMENT="/app/PowerCircle/PowerCircle/PostComment";//发表评论
   public static  String DELETE_CIRCLE_PHOTO="/app/PowerCircle/PowerCircle/PostDeleteCirlePhoto";//删除动态图片
   public static  String DELETE_COMMENT="/app/PowerCircle/PowerCircle/PostDeleteComment";//删除评论
   public static  String CIRCLE_PRAISE="/app/PowerCircle/PowerCircle/PostCirclePraise";//发贴点赞
   public static  String NEARBY_CIRCLE_NEWS="/app/PowerCircle/PowerCircle/GetNearbyCircleNewsByStrWhere";//附近
   public static  String NOT_CIRCLE_NEWS="/app/PowerCircle/PowerCircle/GetNOTCircleNews";
   /**
    * Sits in the feed group but uses the "User." action style rather than a path.
    */
   public static  String CHECK_FRIEND="User.CheckFriend";//检查朋友
}
