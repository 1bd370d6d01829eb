/*
 * Builds every backend endpoint as a string field: each request URL is the API base plus an
 * api/method query, and the about and agreement pages use the web base. Both bases come from
 * preferences when a non-empty value is stored, otherwise from apiUrl and mobileUrl. Fields
 * initialize in declaration order, so the getters run during construction and each new instance
 * captures the preference values current at that moment.
 */
package com.tellerex.wineseller.common;

import com.core.framework.store.sharePer.PreferencesUtils;

/**
 * All fields are public and mutable, so editing a URL on one instance affects only that instance
 * and is lost on the next getInstance call.
 */
public class AppUrls {


	private static AppUrls instance;
	/**
	 * getApiBaseUrl falls back only to apiUrl; the beta, pre and backup API addresses are not read
	 * by either getter.
	 */
	public String betaApiUrl = "http://beta.api.shop.example/api.php?";
	public String betaApiUrlBackup = "http://beta.api.shop.example/api.php?";
	public String apiUrl = "https://api.shop.example/api.php?";
	public String apiUrlBackup = "https://api.shop.example/api.php?";

	public String preApiUrl = "https://preapi.shop.example/api.php?";
	public String preApiUrlBackup = "https://preapi.shop.example/api.php?";



	/**
	 * apiUrlKey and apiUrl must stay declared above the apiBaseUrl field, whose initializer calls
	 * getApiBaseUrl; moved below it, they would still be null when that initializer reads them.
	 */
	public String apiUrlKey = "";
	//App H5页面的根地址
	public String wapUrlKey = "WAP_URL";


	//接口根目录地址
	public  String apiBaseUrl = getApiBaseUrl();

	public String mobileUrl = "https://m.shop.example";
	/**
	 * betaMobileUrl and preMobileUrl are not read by getWebBaseUrl.
	 */
	public String betaMobileUrl = "http://betam.shop.example";
	public String preMobileUrl = "https://prewap.shop.example";


	//关于
	public String aboutUrl =  getWebBaseUrl() + "/website/about.html";

	//协议
	public String agreementUrl  = getWebBaseUrl() + "/website/agreement?role=seller";

	//发送短信验证码
	public String sendMobileCodeUrl = apiBaseUrl + "api=system&method=send_mobile_code";

	//获取所有地理分类
	public String regionItemsUrl =  apiBaseUrl + "api=system&method=get_region_items";

	//上传文件
	public  String uploadMediaUrl =  apiBaseUrl + "api=system&method=upload_media_item";

	//根据注册身份获取后台公告通知
	public  String noticeItemsUrl =  apiBaseUrl + "api=notice&method=get_notice_items_by";

	//从服务器获取版本信息并进行升级提示
	public  String appVersionUrl = apiBaseUrl + "api=system&method=get_app_version_android";

	//设备信息上报
	public  String setDeviceInfoUrl =  apiBaseUrl + "api=user_sign&method=set_app_device_info";

	//获取用户未读公告id
	public  String unreadNoticeIdsUrl = apiBaseUrl + "api=notice&method=get_unread_notice_id_items";

	//根据用户登录 ID 获取相关分类信息操作
	public String operationCategoryUrl = apiBaseUrl + "api=catalog_category&method=get_operation_category_items";

	//获取环信聊天列表数据
	public String chatListUrl = apiBaseUrl + "api=im&method=get_chatlist";

	//获取买家客户端
	public String buyerClientUrl = apiBaseUrl + "api=im&method=get_buyer_client";

	//注册个人
	public  String addCustomerUrl = apiBaseUrl + "api=customer&method=add_customer_item";

	//设置并获取登录账号信息
	public  String setCustomerLoginUrl = apiBaseUrl + "api=customer&method=set_customer_login";

	//用户找回密码
	public  String findPasswordUrl = apiBaseUrl + "api=customer&method=find_customer_password";

	//第三方退出登录
	public String sellerLogoutUrl = apiBaseUrl + "api=customer&method=set_seller_logout";

	//设置店铺认证信息
	public String setSellerInfoUrl = apiBaseUrl + "api=customer&method=set_seller_info";

	//第三方用户登录接口
	public  String loginSellerUrl =  apiBaseUrl + "api=customer&method=get_login_seller";

	//根据店铺用户登录 ID 获取店铺信息
	public  String sellerInfoUrl = apiBaseUrl +
			"api=customer&method=get_seller_info";

	//设置店铺用户头像
	public String setSellerAvatarUrl = apiBaseUrl + "api=customer&method=set_seller_avatar";

	//获取环信账号
	public  String imUsernamePwUrl = apiBaseUrl + "api=im&method=get_usernamepw";

	//添加公司配送员
	public  String addDeliveryStaffUrl =  apiBaseUrl + "api=company&method=add_delivery_staff";

	//（以管理员）删除公司配送员
	public  String delDeliveryStaffUrl = 	apiBaseUrl + "api=company&method=del_delivery_staff";

	//获取公司配送员列表
	public  String deliveryStaffItemsUrl =  apiBaseUrl + "api=company&method=get_delivery_staff_items";

	//卖家订单列表
	public  String sellerOrderItemsUrl = apiBaseUrl + "api=sales_order&method=get_seller_order_items";

	//卖家修改订单项
	public  String editOrderUrl = apiBaseUrl + "api=sales_order&method=edit_order_item";

	//获取订单信息（卖家）
	public  String sellerOrderItemUrl = 	apiBaseUrl + "api=sales_order&method=get_seller_order_item";

	//（限卖家）订单发货操作
	public  String setOrderShipmentUrl =    apiBaseUrl + "api=sales_order&method=set_order_shipment";

	//卖家退款订单列表
	public  String sellerRefundOrderItemsUrl =	apiBaseUrl + "api=sales_order&method=get_seller_refund_order_items";

	//设置订单退款批准（卖家）
	public  String approveRefundUrl = 	apiBaseUrl + "api=sales_order&method=set_order_refund_approve";

	//设置订单退款拒绝（卖家）
	public  String denyRefundUrl = apiBaseUrl + "api=sales_order&method=set_order_refund_deny";

	//取消订单（限卖家）
	public  String setSellerOrderCancelUrl =     apiBaseUrl + "api=sales_order&method=set_seller_order_cancel";

	//申请提现
	public  String applyWithdrawUrl =    apiBaseUrl + "api=seller_asset&method=apply_withdraw_deposit";

	//获取店铺资产列表
	public  String assetItemsUrl = apiBaseUrl + "api=seller_asset&method=get_asset_items";

	//获取店铺资产信息
	public  String assetItemUrl =  apiBaseUrl + "api=seller_asset&method=get_asset_item";

	//根据店铺登录ID获取相关统计
	public  String assetAppBiUrl =  apiBaseUrl + "api=seller_asset&method=get_asset_app_bi";

	//获取第三方首页信息
	public  String sellerHomeUrl =   apiBaseUrl + "api=app&method=seller_home";

	//发起店铺意见反馈
	public  String feedbackUrl =  apiBaseUrl + "api=system&method=feedback";

	//设置用户密码
	public String updatePasswordUrl = apiBaseUrl + "api=customer&method=update_customer_password";

	//获取结算账号信息
	public  String getBankInfoUrl =  apiBaseUrl + "api=customer&method=get_bank_info";

	//设置结算账号信息
	public  String setBankInfoUrl =  apiBaseUrl + "api=customer&method=set_bank_info";

	//添加店铺变更记录审核
	public  String changeSellerInfoUrl =  apiBaseUrl + "api=customer&method=change_seller_info";


	//获取店铺可添加证照分类列表
	public  String licenseItemsUrl = apiBaseUrl + "api=product_license&method=get_license_items";

	//添加证照
	public String addLicenseUrl = apiBaseUrl + "api=product_license&method=add_license_item";

	//移除店铺证照
	public String removeLicenseUrl = apiBaseUrl + "api=product_license&method=remove_license_item";

	//修改证照
	public String editLicenseUrl = apiBaseUrl + "api=product_license&method=edit_license_item";

	//获取店铺证照信息
	public  String licenseItemUrl = apiBaseUrl + "api=product_license&method=get_license_item";

	//获取店铺商品列表
	public String storeProductItemsUrl = apiBaseUrl + "api=store_product&method=get_store_product_items";

	//添加商品
	public  String addStoreProductUrl=	apiBaseUrl + "api=store_product&method=add_store_product_item";

	//获取店铺商品信息
	public  String storeProductItemUrl =  apiBaseUrl + "api=store_product&method=get_store_product_item";

	//修改商品
	public String editStoreProductUrl = apiBaseUrl + "api=store_product&method=edit_store_product_item";

	//商品下线
	public String setProductOfflineUrl = apiBaseUrl + "api=store_product&method=set_product_offline";

	//商品上线
	public  String setProductOnlineUrl =	apiBaseUrl + "api=store_product&method=set_product_online";


	//获取原商品信息
	public String productItemsUrl = apiBaseUrl + "api=catalog_product&method=get_product_items";

	//获取提现列表(我的资产)
	public String withdrawDepositItemsUrl = apiBaseUrl + "api=seller_asset&method=get_withdraw_deposit_items";





	public static AppUrls getInstance() {
		instance = new AppUrls();
		return instance;
	}




	/**
	 * The stored value is used verbatim, so it must end so that "api=..." can be appended
	 * directly, as apiUrl does with its trailing "?".
	 */
	public  String getApiBaseUrl(){
		if (!PreferencesUtils.getString(apiUrlKey).equals("")&&PreferencesUtils.getString(apiUrlKey)!=null){
			return PreferencesUtils.getString(apiUrlKey);
		}else{
			return apiUrl;
		}
	}


	/**
	 * Callers append paths that begin with "/", so a stored web base under WAP_URL should carry no
	 * trailing slash.
	 */
	public  String getWebBaseUrl(){
		if (!PreferencesUtils.getString(wapUrlKey).equals("")&&PreferencesUtils.getString(wapUrlKey)!=null){
			return PreferencesUtils.getString(wapUrlKey);
		}else{
			return mobileUrl;
		}
	}


}
