/*
 * An enum of order endpoints where each constant is a RequestParams carrying a description, an
 * extra string and a lazily created parameter map. An enum constant exists only once per process,
 * so its map is shared by every request that uses that constant. Keys from earlier calls stay in
 * the map until they are overwritten, and the map is not synchronized.
 */
package com.obdera.accmobile.shopping.order.config;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：订单相关接口
 */
public enum OrderApiType implements RequestParams {

    //订单信息相关接口
    SaveOrderSendType("保存邮寄方式"), //保存邮寄方式
    dealVoucherDetail("优惠券互斥"),    //优惠券的互斥
    useVoucherMoney("使用优惠券"),        //使用优惠券优惠
    GETUSERALLADDRESS("订单收货地址列表接口"),
    getCoupo("购物车打折优惠"),
    orderNewPay("选择支付方式H5"),//选择支付方式
    SHOP_GETLOCATION("订单新收获地址所在地区列表"),
    MEMPOSTINFO("添加新收货地址接口"),
    GETSHIPPINGMETHOD("邮寄方式列表接口"),
    ChooseClassCenter("选课中心"),

    HasSelected("已选课程"),
    HasSelectedEditor("编辑已选课程"),//编辑已选课程

    OrderInfo("订单信息"),
    AilPay("支付宝签名"),//验签,支付宝支付
    UnionPay("银联流水"),//银行卡支付（验签）
    CMB_PAY_REQUEST("招行直联签名获取"), //招行直联
    UnionNotifyNew("新版银联校验"),
    UnionNotify("银联校验"),//银行卡
    DeleteCourse("删除已选课程"),
    AccountPay("开课"),
    CoursePromot("温馨提示"),//温馨提示
    StudyCardPay("学习卡支付"),//研修学习卡支付
    FQpay("分期付款"),//分期付款生成订单
    AliFQPayUrl("花呗分期付款"),//分期付款生成订单

    //我的订单相关接口
    MY_ORDER_LIST("我的订单列表"),//我的订单-获取订单列表
    DELETE_ORDER("删除订单"),//我的订单-删除订单

    //订单相关H5：订单中心、未完成订单列表、提交订单
    MAKE_SURE_ORDER_H5("确认订单h5"),
    FINISHED_ORDER_H5("查看已完成订单H5"),//查看已完成的订单
    CONFIRM_ORDER_H5("未完订单（待付款）"),//未完成的订单
    CHECK_LOGISTICS("查看物流"),//查看物流
    NEW_SELECT_BC("新的换班次H5"),
    NEW_SELECT_CLASS("新选班次H5"),
    NEW_SELECT_CLASS_TUOZHAN("小网拓展选课中心"),
    NEW_SELECT_CLASS_TUOZHAN_SECOND("小网拓展选课中心二级页面");


    /**
     * The constructor always replaces this empty default with the constant's description.
     */
    private String description = "";
    private String extra = "";
    /**
     * This stays null until the first getParams or putParam call creates it.
     */
    private Map<String, String> params;

    private OrderApiType(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Map<String, String> getParams() {
        // The map is created on first access, so callers never get null and can write straight
        // into the returned live map.
        return params == null ? (params = new HashMap<String, String>()) : params;
    }

    @Override
    public void putParam(String key, String value) {
        try {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            // The old entry is cleared first, so the last value stored for a key wins, and a
            // HashMap also accepts null keys and values.
            if (params.containsKey(key)) {
                params.remove(key);
            }
            params.put(key, value);
        }catch (Exception e){
            // Any exception is printed and then swallowed, so the caller gets no signal that the
            // put failed.
            e.printStackTrace();
        }
    }

    @Override
    public String getExtra() {
        // Nothing in this enum assigns extra, so it is always the empty string.
        return extra;
    }
}
