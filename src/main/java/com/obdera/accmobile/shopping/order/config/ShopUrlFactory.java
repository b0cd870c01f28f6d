/*
 * Builds request URLs and signed query parameters for the course-shopping, order and payment
 * endpoints, keyed by the OrderApiType constant passed in as RequestParams. getUrl joins a base
 * address from the loaded configuration with an endpoint path looked up under a per-type property
 * key, then appends the map produced by getParams through StringUtil.buildUrl. getOrderUrl instead
 * joins ReportUrls.baseUrl with the path and returns it bare, leaving the caller to send getParams
 * separately. getParams reads session values from AppPreferences and AppPreferences2 and, per
 * type, copies request values and computes a "pkey" digest over a type-specific concatenation.
 * Both URL methods read the static properties that getInstance loads, so getInstance must be
 * called before them.
 */
package com.obdera.accmobile.shopping.order.config;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.report.config.ReportUrls;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.datamanager.device.DeviceIdHelper;
import com.obdera.framework.net.request.BaseUrlFactory;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppInfoUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * 订单的URL工厂类，网络请求的地址都可以使用些工厂类获取
 */
public class ShopUrlFactory extends BaseUrlFactory {

    /**
     * Shared instance returned by getInstance; the public constructor also overwrites it, so the
     * most recently constructed object is the one handed out.
     */
    private static ShopUrlFactory instance;

    /**
     * Configuration that both URL methods read for base addresses and endpoint paths; it is
     * assigned only inside getInstance, on the call that creates the instance.
     */
    private static Properties properties;

    public ShopUrlFactory() {
        // Records this object as the singleton but does not load properties, so an object made
        // only through this constructor leaves properties as whatever getInstance last loaded.
        instance = this;
    }

    /**
     * 获取单例的ShopUrlFactory
     */
    public static synchronized ShopUrlFactory getInstance() {
        // Creation and property loading happen together under the class lock, so concurrent first
        // callers get one instance and properties is set before any of them returns.
        if (instance == null) {
            instance = new ShopUrlFactory();
            properties = ConfigManager.getInstance().getProperties();
        }
        return instance;
    }

    /**
     * 根据apiType 获取实际的url地址
     */
    @Override
    public String getUrl(RequestParams requestParams) {
        // The cast throws ClassCastException for any RequestParams that is not an OrderApiType,
        // and the switch below throws NullPointerException for a null argument.
        OrderApiType apiType = (OrderApiType) requestParams;
        // Stays empty for any type with no case below, such as DELETE_ORDER and SaveOrderSendType,
        // which are served by getOrderUrl instead.
        String url = "";
        // Base address shared by every case except the two NEW_SELECT_CLASS_TUOZHAN cases, which
        // use the "lawapi" property; a missing key returns null and the concatenation then puts
        // the text "null" into the URL.
        String base = properties.getProperty("courseapi");
        switch (apiType) {
            case SHOP_GETLOCATION:// 获取选择课程的网点
                url = base +properties.getProperty("SHOP_GETLOCATION");
                // Each case builds its query by calling getParams with the same argument, so time,
                // random and pkey are freshly computed every time getUrl runs.
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case ChooseClassCenter: // 选择课程
                url = base + properties.getProperty("COURSE_GET_COURSE_LIST_INTERFACE");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;

            case HasSelected:// 已选课程
                url = base + properties.getProperty("COURSE_SYNC_SELECT_COURSE_INTERFACE");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case HasSelectedEditor: // 编辑页面用
                url = base + properties.getProperty("SHOP_EDITOR_SELECT_INTERFACE");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case OrderInfo:
                url = base + properties.getProperty("COURSE_ORDER_INTERFACE");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case DeleteCourse: // 删除课程
                url = base + properties.getProperty("COURSE_DELETE_SELECT_COURSE_INTERFACE");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case AilPay:
                url = base + properties.getProperty("COURSE_SINGN_INTERFACE");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case UnionPay:
                url = base + properties.getProperty("UNION_PAY_NEW");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case CMB_PAY_REQUEST:
                url = base + properties.getProperty("CMB_PAY_REQUEST");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case UnionNotify: // 银联回调
                url = base + properties.getProperty("UNION_NOTIFY");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case UnionNotifyNew: // 银联回调
                url = base + properties.getProperty("UNION_NOTIFY_New");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case AccountPay: // 用户账户支付
                url = base + properties.getProperty("COURSE_OPEN_COURSE_INTERFACE");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case CoursePromot:
                url = base + properties.getProperty("COURSE_GET_COURSE_PROMOT_INTERFACE");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case StudyCardPay: // 学习卡支付
                url = base + properties.getProperty("RECHARGE_CARD_INTERFACE");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case FQpay://分期接口
                url = base + properties.getProperty("ORDER_FQ_URL");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case AliFQPayUrl: // 分期阿里支付
                url = base + properties.getProperty("ORDER_ALI_FQ_URL");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case MY_ORDER_LIST: // 我的订单列表
                url = base + properties.getProperty("SHOP_GET_MY_ORDERS");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                // Logs the full URL under the "shopdev" tag, query values and the pkey digest
                // included; the three H5 cases and CHECK_LOGISTICS below do the same.
                Logger.log("shopdev", "ShopUrlFactorygetUrl: MY_ORDER_LIST "+url);
                break;
            case MAKE_SURE_ORDER_H5:
                url = base + properties.getProperty("SHOP_MAKE_SURE_ORDER");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                Logger.log("shopdev", "ShopUrlFactorygetUrl: MAKE_SURE_ORDER -->"+url);
                break;
            case FINISHED_ORDER_H5:
                url = base + properties.getProperty("SHOP_FINISHED_ORDER_H5");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                Logger.log("shopdev", "ShopUrlFactorygetUrl: SHOP_FINISHED_ORDER_H5 "+url);
                break;
            case CONFIRM_ORDER_H5:
                url = base + properties.getProperty("SHOP_UNFINISHED_ORDER_H5");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                Logger.log("shopdev", "ShopUrlFactorygetUrl: SHOP_UNFINISHED_ORDER_H5 "+url);
                break;
            case CHECK_LOGISTICS:
                url = base + properties.getProperty("SHOP_CHECK_LOGISTICS");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                Logger.log("shopdev", "ShopUrlFactorygetUrl: CHECK_LOGISTICS "+url);
                break;
            case getCoupo:
                url = base + properties.getProperty("getCoupo");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case MEMPOSTINFO:
                url = base + properties.getProperty("MEMPOSTINFO");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case GETSHIPPINGMETHOD:
                url = base + properties.getProperty("GETSHIPPINGMETHOD");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case GETUSERALLADDRESS:
                url = base + properties.getProperty("GETUSERALLADDRESS");
               url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case orderNewPay:
                url = base + properties.getProperty("orderNewPay");
               url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case dealVoucherDetail:
                url = base + properties.getProperty("dealVoucherDetail");
               url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case useVoucherMoney:
                url = base + properties.getProperty("useVoucherMoney");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case NEW_SELECT_BC:
                url = base + properties.getProperty("NEW_SELECT_BC");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case NEW_SELECT_CLASS:
                url = base + properties.getProperty("NEW_SELECT_CLASS");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
            case NEW_SELECT_CLASS_TUOZHAN:
                // Unlike every other case, this one returns the bare path with no query string;
                // getParams has no case for it and would add only random and appFlag.
                url = properties.getProperty("lawapi")+properties.getProperty("NEW_SELECT_CLASS_TUOZHAN");
                break;
            case  NEW_SELECT_CLASS_TUOZHAN_SECOND:
                url = properties.getProperty("lawapi")+properties.getProperty("NEW_SELECT_CLASS_TUOZHAN_SECOND");
                url = StringUtil.buildUrl(url, getParams(requestParams));
                break;
        }
        // Every call logs the result, including the empty string when no case matched.
        Logger.log("ShopUrlFactory", requestParams.name() + " url = " + url);
        return url;
    }

    /**
     * 以报表基础地址拼接订单相关的url，不附带参数
     */
    public String getOrderUrl(RequestParams requestParams){
        // Same cast and null rules as getUrl; any type outside the three cases returns "" and
        // still logs.
        OrderApiType apiType = (OrderApiType) requestParams;
        String url = "";
        // The base comes from the report module rather than the "courseapi" property, so these
        // endpoints follow whatever ReportUrls.baseUrl holds at call time, while the path suffixes
        // still come from properties.
        String base = ReportUrls.baseUrl;
        switch (apiType) {
            case MEMPOSTINFO:
                // MEMPOSTINFO is also handled by getUrl with the course base and attached
                // parameters; this variant gives the report-based address without a query.
                url = base + properties.getProperty("MEMPOSTINFO");
                break;
            case DELETE_ORDER:
                url = base + properties.getProperty("SHOP_DELETE_ORDER");
                Logger.log("shopdev", "ShopUrlFactorygetUrl: DELETE_ORDER "+url);
                break;
            case SaveOrderSendType:
                url = base + properties.getProperty("SaveOrderSendType");
                break;
        }
        Logger.log("ShopUrlFactory", requestParams.name() + " url = " + url);
        return url;
    }

    /**
     * 根据apiType及其携带的参数 获取相应的参数map
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<String, String> getParams(RequestParams requestParams) {
        // Like the URL methods, this throws ClassCastException for a non-OrderApiType argument and
        // NullPointerException when the switch meets null.
        OrderApiType apiType = (OrderApiType) requestParams;
        Map<String, String> map = new HashMap<String, String>();
        String uid = AppPreferences.getUid();
        // Formatted once per call and used both inside each digest and as the "time" parameter, so
        // the signed value and the sent value always match; computing it twice could let them
        // differ across a clock tick.
        String time = DateUtil.format(new Date());
        // Initialised on every call before the version name is read, because version feeds nearly
        // every digest and the "version" parameter.
        AppInfoUtil.init(BaseApplication.context);
        String version = AppInfoUtil.getVersionName(BaseApplication.context);
        String ltime = AppPreferences2.getInstance().getLtime();
        String appSecret = AppPreferences2.getInstance().getAppSecret();
        String privateKey = AppPreferences2.getInstance().getPrivateKey();
        String sid = AppPreferences.getLoginSid();
        // Added for every type before the switch, alongside appFlag, so even a type with no case
        // returns a two-entry map; the random value is not part of any digest.
        map.put("random", String.valueOf(new Random().nextLong()));
        map.put("appFlag", "1");
        switch (apiType) {
            case SHOP_GETLOCATION:
                // Declared in this first case, pkeyr stays in scope for every later case of the
                // switch, which assign it before use; moving this case or its declaration breaks
                // compilation of the cases below.
                String pkeyr = DigestUtil.digest("1" + version + time
                        + appSecret + privateKey);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", version);
                break;
            // Falls through into ChooseClassCenter, so both types send the same fields and sign
            // the same string.
            case NEW_SELECT_CLASS: //跟ChooseClassCenter一样
            case ChooseClassCenter: //选择课程
                String eduID = apiType.getParams().get(
                        "courseEduID");
                String subjectID = apiType.getParams().get(
                        "eduSubjectID");
                map.put("courseEduID", eduID);
                map.put("eduSubjectID", subjectID);
                map.put("ltime", ltime);
                map.put("time", time);
                map.put("uid", uid);
                map.put("platformSource", "1");
                map.put("version", version);
                // Signs eduID, uid, the literal "1", version, time, appSecret and privateKey in
                // that order; eduSubjectID is sent but not signed, and changing the order or
                // members changes the digest.
                pkeyr = DigestUtil.digest(eduID + uid + "1" + version + time
                        + appSecret + privateKey);
                map.put("pkey", pkeyr);
                break;
            case HasSelected:// 已选课程页
                // Unlike most cases, the selection and major id come from stored preferences
                // rather than from the request's own params map.
                String selectCourseids = AppPreferences2.getInstance()
                        .getSelectIds();
                String eduID2 = AppPreferences2.getInstance().getLastMajorId();
                // This digest includes the device id and leaves privateKey out, unlike OrderInfo
                // and most other cases.
                pkeyr = DigestUtil.digest(uid + selectCourseids + "1"
                        + version + DeviceIdHelper.getDeviceId() + appSecret
                        + time);
                map.put("courseEduID", eduID2);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("uid", uid);
                map.put("selectCourse", selectCourseids);
                map.put("version", version);
                break;
            case HasSelectedEditor: // 课程编辑页面
                String selectCourseids2 = AppPreferences2.getInstance()
                        .getSelectIds();
                String eduID3 = AppPreferences2.getInstance().getLastMajorId();
                // Same digest and fields as HasSelected; the only difference is that the selection
                // is sent under "courseids" instead of "selectCourse".
                pkeyr = DigestUtil.digest(uid + selectCourseids2 + "1"
                        + version + DeviceIdHelper.getDeviceId() + appSecret
                        + time);
                map.put("courseEduID", eduID3);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("uid", uid);
                map.put("courseids", selectCourseids2);
                map.put("version", version);
                break;
            case OrderInfo:
                String selectCourseids3 = apiType.getParams().get(
                        "courseids");
                String eduID4 = apiType.getParams().get(
                        "courseEduID");
                // Signs uid, the selected course ids, "1", version, privateKey, appSecret and
                // time; the course edu id is sent but not part of the digest.
                String pkey = DigestUtil.digest(uid + selectCourseids3 + "1"
                        + version + privateKey + appSecret + time);
                map.put("courseEduID", eduID4);
                map.put("selectCourse", selectCourseids3);
                map.put("isAppReviewing", "0");
                map.put("ltime", ltime);
                map.put("version", version);
                map.put("pkey", pkey);
                map.put("uid", uid);
                map.put("time", time);
                map.put("platformSource", "1");
                map.put("version", version);
                map.put("unoin", "0");
                break;
            case DeleteCourse:
                String deleteCourseids = apiType.getParams().get(
                        "deleteCourseids");
                // The digest concatenates pieces without a separator, so different field splits
                // that give the same joined text give the same digest; the ids are sent as
                // "courseids" and the user id as "userID".
                pkeyr = DigestUtil.digest(uid + deleteCourseids + time
                        + privateKey + appSecret);
                map.put("time", time);
                map.put("ltime", ltime);
                map.put("platformSource", "1");
                map.put("pkey", pkeyr);
                map.put("userID", uid);
                map.put("courseids", deleteCourseids);
                map.put("version", version);

                break;
            case AilPay:
                String totalFee = apiType.getParams().get("totalFee");
                String type = apiType.getParams().get("type");
                String hbfenqiNum = apiType.getParams().get("hbFqNum");
                // Built from the session id (sid) rather than uid, with the fixed product literal
                // repeated twice at the start; its parts must match the "body" and "subject"
                // values put into the map below.
                pkeyr = DigestUtil.digest("ACME_PRODUCT" + "ACME_PRODUCT" + sid
                        + totalFee + time + appSecret + version + "1"
                        + privateKey);
                map.put("body", "ACME_PRODUCT");
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("sid", sid);
                map.put("subject", "ACME_PRODUCT");
                map.put("totalFee", totalFee);
                map.put("version", version);
                map.put("versionsdk", "2.0");
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("service", "mobile.securitypay.pay");
                map.put("payment_type", "1");
                map.put("_input_charset", "utf-8");
                // Only when the request's "type" equals "1" are the instalment fields added; the
                // empty-string prefix turns a missing hbFqNum into the text "null" rather than a
                // null map value.
                if ("1".equals(type)) {
                    map.put("hbFqNum", "" + hbfenqiNum);
                    map.put("hbFqSellerPercent", "0");
                }
                break;
            case UnionPay:
                String orderId = apiType.getParams().get("orderID");
                String payMoney = apiType.getParams().get("payMoney");
                // Signs the order id, sid, pay amount, time, appSecret, version, "1" and
                // privateKey in that order; the amount read as "payMoney" is sent under
                // "totalMoney".
                pkeyr = DigestUtil.digest(orderId + sid + payMoney + time
                        + appSecret + version + "1" + privateKey);
                map.put("ltime", ltime);
                map.put("orderID", orderId);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("sid", sid);
                map.put("time", time);
                map.put("totalMoney", payMoney);
                map.put("userName", AppPreferences.getAccountName());
                map.put("version", version);
                break;

            case CMB_PAY_REQUEST:
                String totalFee2 = apiType.getParams().get("totalFee");
                // This payment digest ends with the device id instead of privateKey, and the
                // amount is read and sent under the same name "totalFee".
                pkeyr = DigestUtil.digest(sid + totalFee2 + time + appSecret + version + "1" + DeviceIdHelper.getDeviceId());
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("sid", sid);
                map.put("time", time);
                map.put("totalFee", totalFee2);
                map.put("version", version);
                break;
            // Both notify types share this case, so their parameters match and only the endpoint
            // path chosen in getUrl differs.
            case UnionNotify:
            case UnionNotifyNew:
                String exterNalId = apiType.getParams().get(
                        "exterNalId");
                pkeyr = DigestUtil.digest(sid + exterNalId + time
                        + appSecret + version + "1" + privateKey);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("time", time);
                map.put("sid", sid);
                map.put("platformSource", "1");
                map.put("version", version);
                // The value read as "exterNalId" is sent under "out_trade_no", and it is also the
                // second piece of the digest after sid.
                map.put("out_trade_no", exterNalId);
                break;
            case AccountPay:
                // Only session and app values are signed here; no request-specific value is read
                // from the params map.
                pkeyr = DigestUtil.digest(uid + "1" + version + time
                        + privateKey + appSecret);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("uid", uid);
                map.put("version", version);
                break;
            case CoursePromot:
                String selectCourseids4 = apiType.getParams().get(
                        "selectCourse");
                // No user id is signed or sent here; the course list read as "selectCourse" goes
                // out as "courseIDs".
                pkeyr = DigestUtil.digest(selectCourseids4 + "1" + version
                        + time + privateKey + appSecret);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("courseIDs", selectCourseids4);
                map.put("time", time);
                map.put("version", version);
                break;
            case StudyCardPay:
                // The card number is read from the params map under "carNum" and sent as
                // "cardNum"; the digest starts with the account name and includes the device id
                // but not privateKey.
                String cardNum = apiType.getParams().get("carNum");
                pkeyr = DigestUtil.digest(AppPreferences.getAccountName()
                        + cardNum + uid + "1" + version + time
                        + DeviceIdHelper.getDeviceId() + appSecret);
                map.put("pkey", pkeyr);
                map.put("ltime", ltime);
                map.put("platformSource", "1");
                map.put("uid", uid);
                map.put("cardNum", cardNum);
                map.put("userName", AppPreferences.getAccountName());
                map.put("time", time);
                map.put("version", version);
                break;
            case FQpay:
                String orderMoneyStr = apiType.getParams().get(
                        "orderMoneyStr");
                // Signs uid, amount, "1", version, time and privateKey only, without appSecret,
                // and sends no ltime.
                pkeyr = DigestUtil.digest(uid + orderMoneyStr + "1" + version
                        + time + privateKey);
                map.put("pkey", pkeyr);
                map.put("uid", uid);
                map.put("platformSource", "1");
                map.put("version", version);
                map.put("totalMoney", orderMoneyStr);
                map.put("time", time);
                break;
            case AliFQPayUrl:
                String orderMoneyStr2 = apiType.getParams()
                        .get("orderMoneyStr");
                // Same as FQpay except uid is neither signed nor sent.
                pkeyr = DigestUtil.digest(orderMoneyStr2 + "1" + version + time + privateKey);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("version", version);
                map.put("totalMoney", orderMoneyStr2);
                map.put("time", time);
                break;
            case MY_ORDER_LIST: // 我的订单列表
                String startIndex = apiType.getParams().get("startIndex");
                // 每页5条
                String endInxe = (Integer.parseInt(startIndex) + 5 - 1) + "";
                // The digest begins with version and includes both indexes, so the endIndex sent
                // must be exactly the one computed above.
                pkeyr = DigestUtil.digest(version + "1" + time
                        + appSecret + startIndex + endInxe + uid + privateKey);
                map.put("endIndex", endInxe);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("startIndex", startIndex);
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                break;
            case MAKE_SURE_ORDER_H5:
                String orderID = apiType.getParams().get("orderID");
                // The sequence here is uid, version, "1", orderID, time, appSecret, privateKey;
                // the order-related cases below each use a different arrangement of similar
                // pieces.
                pkeyr = DigestUtil.digest(uid + version + "1"
                        + orderID + time + appSecret + privateKey);
                map.put("ltime", ltime);
                map.put("orderID", orderID);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                break;
            case FINISHED_ORDER_H5:
                String orderid=  apiType.getParams().get("orderID");
                // The digest omits uid even though uid is sent as "userID", and the account name
                // is added as "userName".
                pkeyr = DigestUtil.digest(orderid + "1" + version
                        + time + privateKey + appSecret);
                map.put("ltime", ltime);
                map.put("orderID",orderid);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                map.put("userName", AppPreferences.getAccountName());

                break;
            case CONFIRM_ORDER_H5:
                // orderId was declared in the UnionPay case and is reused here through switch
                // scoping; CHECK_LOGISTICS and later cases assign it the same way.
                orderId= apiType.getParams().get("orderID");
                // Signs the order id first and uid second, the reverse of getCoupo below.
                pkeyr = DigestUtil.digest(orderId + uid + "1" + version
                        + time + privateKey + appSecret);
                map.put("ltime", ltime);
                map.put("orderID",orderId);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                map.put("userName", AppPreferences.getAccountName());
                break;
            case CHECK_LOGISTICS:
                orderId= apiType.getParams().get("orderID");
                pkeyr = DigestUtil.digest(orderId + uid + "1" + version
                        + time + privateKey + appSecret);
                map.put("ltime", ltime);
                map.put("orderID",orderId);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                break;
            case getCoupo:
                orderId= apiType.getParams().get("orderID");
                // Signs uid before the order id, then "1", version, time, appSecret and
                // privateKey.
                pkeyr = DigestUtil.digest(uid + orderId + "1" + version
                        + time + appSecret + privateKey);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                map.put("orderID", orderId);
                break;
            case MEMPOSTINFO:
                // Address fields are copied from the request under the same key names, except
                // "postHisId" which is sent as "postHisID"; missing entries become null map
                // values.
                String regionID=  apiType.getParams().get("regionID");
                orderId=  apiType.getParams().get("orderID");
                String address =  apiType.getParams().get("address");
                String area= apiType.getParams().get("area");
                String areaID= apiType.getParams().get("areaID");
                String city=  apiType.getParams().get("city");
                String cityID=  apiType.getParams().get("cityID");
                String province =  apiType.getParams().get("province");
                String provinceID = apiType.getParams().get("provinceID");
                String fullName =  apiType.getParams().get("fullName");
                String isDefult =  apiType.getParams().get("isDefault");
                String mobile =  apiType.getParams().get("mobile");
                String postHisID= apiType.getParams().get("postHisId");
                String addressType= apiType.getParams().get("type");

                map.put("address",address );
                map.put("area",area );
                map.put("areaID", areaID);
                map.put("city",city );
                map.put("cityID",cityID );
                map.put("province", province);
                map.put("provinceID", provinceID);
                map.put("fullName", fullName);
                map.put("isDefault", isDefult);
                map.put("mobile",mobile );
                map.put("postHisID",postHisID );
                map.put("type",addressType );

                // Of all the address fields only mobile is signed, together with uid and the
                // session and app values.
                pkeyr = DigestUtil.digest(uid + mobile + "1" + version
                        + time + appSecret + privateKey);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                map.put("orderID", orderId);
                // regionID is the one optional field: it is added only when not blank, while every
                // other address key is always present.
                if(!StringUtil.isBlank(regionID)){
                    map.put("regionID", regionID);
                }
                break;
            case GETSHIPPINGMETHOD:
                orderId=  apiType.getParams().get("orderID");
                String isInvoice= apiType.getParams().get("isInvoice");
                // postHisID was declared in the MEMPOSTINFO case and is reused here; the order id,
                // invoice flag and address id are sent but not signed.
                postHisID = apiType.getParams().get("postHisID");
                pkeyr = DigestUtil.digest(uid + "1" + version + time + appSecret
                        +  privateKey);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                map.put("orderID", orderId);
                map.put("isInvoice", isInvoice);
                map.put("postHisID", postHisID);
                break;
            case GETUSERALLADDRESS:
                // Reads "postHisID" with a capital D, unlike the MEMPOSTINFO case which reads
                // "postHisId".
                postHisID= apiType.getParams().get("postHisID");
                pkeyr = DigestUtil.digest(uid + "1" + version + time + appSecret
                        +  privateKey);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                map.put("postHisID", postHisID);
                break;
            case orderNewPay:
                orderId = apiType.getParams().get("orderID");
                String payMoney1 = apiType.getParams().get("payMoney");
                // Signs uid, amount and order id before version and then "1", so this case places
                // "1" after version, unlike most others.
                pkeyr = DigestUtil.digest(uid + payMoney1+ orderId+ version + "1"
                        + time + appSecret + privateKey);
                map.put("ltime", ltime);
                map.put("orderID", orderId);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                map.put("payMoney",payMoney1);
                break;
            case dealVoucherDetail:
                orderId= apiType.getParams().get("orderID");
                String detailIDs= apiType.getParams().get("detailIDs");
                // The int 1 is appended to a String, so it becomes the text "1": uid "42" and
                // order "7" give the prefix "4271" followed by version.
                pkeyr = DigestUtil.digest(uid + orderId + 1
                        + version + time + appSecret + privateKey);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                map.put("orderID",orderId);
                map.put("detailIDs", detailIDs);
                break;
            case useVoucherMoney:
                orderId= apiType.getParams().get("orderID");
                // detailIDs was declared in the dealVoucherDetail case; this case signs the same
                // string as that one, so discountValue and detailIDs are not covered by the
                // digest.
                detailIDs= apiType.getParams().get("detailIDs");
                String discountValue = apiType.getParams().get("discountValue");
                pkeyr = DigestUtil.digest(uid + orderId + 1
                        + version + time + appSecret + privateKey);
                map.put("detailIDs", detailIDs);
                map.put("discountValue", discountValue);
                map.put("orderID", orderId);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                break;
            case NEW_SELECT_BC:
                String courseID = apiType.getParams().get("courseEduID");
                String courMallID = apiType.getParams().get("courseIDs");
                String subjectId = apiType.getParams().get("eduSubjectID");
                // Signs course edu id, subject id, the mall course ids and uid in that order
                // before "1" and the session values; all three request values are sent under their
                // original names.
                pkeyr = DigestUtil.digest(courseID + subjectId + courMallID + uid + "1" + version + time
                        + appSecret + privateKey);
                map.put("ltime", ltime);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("uid", uid);
                map.put("version", version);
                map.put("courseEduID", courseID);
                map.put("courseIDs", courMallID);
                map.put("eduSubjectID", subjectId);
                break;
            case NEW_SELECT_CLASS_TUOZHAN_SECOND:
                String courseEduID = apiType.getParams().get("courseEduID");
                // The same value goes out under both spellings "courseEduId" and "courseEduID";
                // this case adds no digest, time or session fields.
                map.put("courseEduId",courseEduID);
                map.put("courseEduID",courseEduID);
                break;
            case DELETE_ORDER:
                // The id is read under "deleteOrderID" and sent as "orderID", reusing the variable
                // declared in the MAKE_SURE_ORDER_H5 case.
                orderID =apiType.getParams().get("deleteOrderID");
                pkeyr = DigestUtil.digest(uid + orderID + "1" + version
                        + time + appSecret + privateKey);
                map.put("ltime", ltime);
                map.put("orderID", orderID);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                // Logs the whole map, including the pkey digest, under the "shopdev" tag.
                Logger.log("shopdev", apiType+"getParam: DELETE_ORDER "+map.toString());
                break;
            case SaveOrderSendType:
                orderID =apiType.getParams().get("orderID");
                String graduatedPrice = apiType.getParams().get("graduatedPrice");
                String sendTypeID = apiType.getParams().get("sendTypeID");
                // Same digest as DELETE_ORDER; graduatedPrice and sendTypeID are sent but not
                // signed.
                pkeyr = DigestUtil.digest(uid + orderID + "1" + version
                        + time + appSecret + privateKey);
                map.put("ltime", ltime);
                map.put("orderID", orderID);
                map.put("pkey", pkeyr);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("userID", uid);
                map.put("version", version);
                map.put("graduatedPrice", graduatedPrice);
                map.put("sendTypeID", sendTypeID);
                break;
        }
        // Returns a new HashMap on each call, so callers may change it without affecting later
        // calls.
        return map;
    }
}
