/*
 * Stand-in server paths of the buy part (free-course centre: categories, majors, classes and course
 * detail, a major's classes to buy, the class comparison, and a home column's free courses page; the cart; orders, an order's confirm, pay, paid and delivery pages; the member's account page with his coupons), answered from seed/buy.json and keeping what the app sends: a course
 * added to the cart is there on the next read, an order made from the cart is in the order list,
 * unpaid. Paying from the balance pays only with a balance a test gives the user in the seed's
 * "balances"; Alipay, UnionPay and study cards leave the order unpaid, and a WeChat prepay order asked
 * for is kept and answered unpaid. The paths are the values the app's settings
 * (src/main/assets/*.properties) give to the keys the app's URL builders read.
 */
package com.obdera.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public final class BuyRoutes implements StubServer.Routes {

    private JsonObject seed;
    private StubServer server;
    private int nextOrder = 2001;
    private int nextAddress = 302;

    @Override
    public void register(StubServer server) {
        this.server = server;
        seed = server.seed("buy").getAsJsonObject();
        Properties keys = settings();
        on(server, keys, "GET_FREE_STUDY_CATEGORY", r -> list(1, "categoryList", seed.get("categories")));
        on(server, keys, "GET_FREE_MAJOR_EDU_SUB", this::majors);
        on(server, keys, "GET_FREE_CLASS", this::classes);
        // a class's details (courseID) are that class and its subject's books; the classes page asks
        // with no courseID, and the seed holds no subject descriptions (it then says 暂无课程简介)
        on(server, keys, "GET_FREE_DESRIBLE", r -> r.param("courseID", "").isEmpty() ? codeMsg("0", "暂无简介") : classes(r));
        on(server, keys, "GET_FREE_COURSE_DETAIL", this::courseDetail);
        // The free courses page of a home column (courseapi COURSE_SUBSCRIB_COURSE).
        on(server, keys, "COURSE_SUBSCRIB_COURSE", this::freeCoursePage);
        // the classes of a major (courseEduID) to buy, of its subject eduSubjectID when named (ShoppingMainWebActivity)
        on(server, keys, "NEW_SELECT_CLASS", this::selectClassPage);
        // the class comparison (ChooseClassBuyActivity's 对比, which names no class): each class with its price and what it holds
        on(server, keys, "GET_CLASS_COMPARE", r -> {
            StringBuilder page = new StringBuilder("<html><head><title>班次对比</title></head><body>");
            for (JsonElement e : seed.getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                page.append("<p>").append(str(c, "mobileTitle")).append(" ￥").append(str(c, "price")).append(" ")
                        .append(str(c, "additionInfo")).append(" ").append(str(c, "description")).append("</p>");
            }
            return page.append("</body></html>").toString();
        });
        on(server, keys, "SHOPPING_GET_MOBILE_CART", this::cart);
        on(server, keys, "SHOPPING_DELETE_SELECT_COURSE", this::deleteFromCart);
        on(server, keys, "SHOPPING_GET_ORDER_INIT", this::makeOrder);
        on(server, keys, "SHOP_GET_MY_ORDERS", this::myOrders);
        on(server, keys, "SHOP_DELETE_ORDER", this::deleteOrder);
        on(server, keys, "GETUSERALLADDRESS", r -> list(1, "addressList", addressesOf(user(r))));
        on(server, keys, "MEMPOSTINFO", this::saveAddress);
        on(server, keys, "GETSHIPPINGMETHOD", r -> list(1, "resultList", seed.get("sendTypes")));
        on(server, keys, "SaveOrderSendType", this::saveSendType);
        on(server, keys, "SAVE_CURSTERMER_PICKUP", this::savePickUp);
        on(server, keys, "getCoupo", r -> list(1, "resultlist", voucherDetail(r).get("resultList")));
        on(server, keys, "dealVoucherDetail", this::voucherDetail);
        on(server, keys, "useVoucherMoney", this::useVouchers);
        // the member's account page (uid; Me → 账户及优惠券): his coupons still to use, each opening its page, and the points store
        on(server, keys, "USER_ACCOUNT", r -> accountPage(keys.getProperty("courseapi"), user(r)));
        server.on("/myinfo/activity/getActivityDetail.shtm", this::couponPage);
        // the member's (userID) confirm page of his order (orderID): ConfirmOrderH5Act's, and the unpaid order's of his order list
        on(server, keys, "SHOP_MAKE_SURE_ORDER", this::confirmPage);
        on(server, keys, "SHOP_UNFINISHED_ORDER_H5", this::confirmPage);
        // the member's paid order's page (OrderCommonWebActivity once paid) and its delivery's page (查看物流 of his order list)
        on(server, keys, "SHOP_FINISHED_ORDER_H5", r -> orderPage(keys, r));
        on(server, keys, "SHOP_CHECK_LOGISTICS", this::logisticsPage);
        // the pay page of the member's order (orderID, payMoney; PayWebActivity): its ways to pay, each the page's script object's
        on(server, keys, "orderNewPay", this::payPage);
        on(server, keys, "GET_COURSE_PROMOT_URL", this::promotion);
        on(server, keys, "COURSE_ORDER_INTERFACE", this::orderInfo);
        on(server, keys, "COURSE_OPEN_COURSE_INTERFACE", this::accountPay);
        on(server, keys, "COURSE_SINGN_INTERFACE", r -> signed("signBack", "order=" + r.param("totalFee", "")));
        on(server, keys, "CMB_PAY_REQUEST", r -> signed("signBack", "{\"totalFee\":\"" + r.param("totalFee", "") + "\"}"));
        on(server, keys, "UNION_PAY_NEW", r -> signed("tranNum", "T" + r.param("orderID", "")));
        on(server, keys, "UNION_NOTIFY_New", r -> codeMsg("0", "未支付"));
        on(server, keys, "UNION_NOTIFY", r -> codeMsg("0", "未支付"));
        on(server, keys, "RECHARGE_CARD_INTERFACE", r -> codeMsg("0", "学习卡无效"));
        on(server, keys, "WX_PAY_REQUEST_LIVE", this::prepayOrder);
    }

    private static Properties settings() {
        Properties p = new Properties();
        File[] files = new File(System.getProperty("stubserver.assets", "src/main/assets"))
                .listFiles((d, n) -> n.endsWith(".properties"));
        if (files != null) {
            for (File f : files) {
                try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                    p.load(r);
                } catch (IOException e) {
                    throw new IllegalStateException(f.getPath(), e);
                }
            }
        }
        return p;
    }

    private static void on(StubServer server, Properties keys, String key, StubServer.Handler handler) {
        String path = keys.getProperty(key);
        if (path != null && !path.trim().isEmpty()) {
            server.on(path.trim(), handler);
        }
    }

    private static JsonObject list(int code, String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", "");
        o.add(name, value);
        return o;
    }

    private static JsonObject codeMsg(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** The promotion running for the courses settled (the seed's "promotion"; none unless given). */
    private Object promotion(StubServer.Request r) {
        if (!seed.has("promotion")) {
            return codeMsg("0", "");
        }
        JsonObject o = codeMsg("1", "");
        o.addProperty("content", seed.get("promotion").getAsString());
        return o;
    }

    /** A WeChat prepay order asked for, kept with what was sent in the seed's "prepayOrders"; no payment follows. */
    private synchronized Object prepayOrder(StubServer.Request r) {
        if (!seed.has("prepayOrders")) {
            seed.add("prepayOrders", new JsonArray());
        }
        JsonObject asked = new JsonObject();
        for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
            asked.addProperty(e.getKey(), e.getValue());
        }
        seed.getAsJsonArray("prepayOrders").add(asked);
        return codeMsg("0", "未支付");
    }

    /** A signed payment request for the payment SDK (the stand-in SDKs pay nothing with it). */
    private Object signed(String name, String value) {
        JsonObject o = codeMsg("1", "");
        o.addProperty(name, value);
        o.addProperty("exterNalId", value);
        return o;
    }

    /** The order of the courses chosen (selectCourse): each course with its price, and the sum. */
    private Object orderInfo(StubServer.Request r) {
        JsonArray courses = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : r.param("selectCourse", "").split(",")) {
            JsonObject c = id.trim().isEmpty() ? null : course(id.trim());
            if (c != null) {
                JsonObject item = new JsonObject();
                item.addProperty("courseID", id.trim());
                item.addProperty("courseName", c.get("mobileTitle").getAsString());
                item.addProperty("price", c.get("price").getAsString());
                courses.add(item);
                total = total.add(new BigDecimal(c.get("price").getAsString()));
            }
        }
        if (courses.size() == 0) {
            return codeMsg("0", "请选择课程");
        }
        JsonObject o = codeMsg("1", "");
        o.addProperty("orderMoney", total.toPlainString());
        o.addProperty("payMode", 0);
        o.add("courseList", courses);
        return o;
    }

    /**
     * Pays the user's newest unpaid order from the account balance (the seed's "balances", none
     * unless a test gives one): with too little, the order stays unpaid.
     */
    private synchronized Object accountPay(StubServer.Request r) {
        String user = user(r);
        JsonArray orders = seed.getAsJsonArray("orders");
        JsonObject order = null;
        for (int i = orders.size() - 1; i >= 0 && order == null; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            if (o.get("uid").getAsString().equals(user) && o.get("payStatus").getAsInt() == 0) {
                order = o;
            }
        }
        if (order == null) {
            return codeMsg("0", "没有待支付的订单");
        }
        if (!seed.has("balances")) {
            seed.add("balances", new JsonObject());
        }
        JsonObject balances = seed.getAsJsonObject("balances");
        BigDecimal balance = balances.has(user) ? balances.get(user).getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal price = new BigDecimal(order.get("payMoney").getAsString());
        if (balance.compareTo(price) < 0) {
            return codeMsg("0", "账户余额不足");
        }
        balances.addProperty(user, balance.subtract(price));
        order.addProperty("payStatus", 1);
        return codeMsg("1", "支付成功");
    }

    private Object majors(StubServer.Request r) {
        JsonElement majors = seed.getAsJsonObject("majors").get(r.param("categoryID", ""));
        return list(1, "majorEduList", majors == null ? new JsonArray() : majors);
    }

    /**
     * The free courses of a major (courseEduID; of every major when none is given): each subject a row
     * that hands the page's script object its course (jumpCourseClass), which opens its free classes.
     */
    private Object freeCoursePage(StubServer.Request r) {
        String major = r.param("courseEduID", "");
        StringBuilder page = new StringBuilder("<html><head><title>免费课程</title></head><body>");
        for (java.util.Map.Entry<String, JsonElement> category : seed.getAsJsonObject("majors").entrySet()) {
            for (JsonElement e : category.getValue().getAsJsonArray()) {
                JsonObject edu = e.getAsJsonObject();
                if (!major.isEmpty() && !major.equals(edu.get("majorID").getAsString())) {
                    continue;
                }
                page.append("<h3>").append(edu.get("majorName").getAsString()).append("</h3>");
                for (JsonElement s : edu.getAsJsonArray("messageList")) {
                    JsonObject subject = s.getAsJsonObject();
                    JsonObject course = new JsonObject();
                    course.addProperty("majorID", subject.get("majorID").getAsString());
                    course.addProperty("subjectID", subject.get("subjectID").getAsString());
                    course.addProperty("eduSubjectID", subject.get("subjectID").getAsString());
                    course.addProperty("eduSubjectName", subject.get("subjectName").getAsString());
                    page.append("<p data-course='").append(course).append("' onclick=\"JavaScriptInterface.jumpCourseClass(this.dataset.course)\">")
                            .append(subject.get("subjectName").getAsString()).append("</p>");
                }
            }
        }
        return page.append("</body></html>").toString();
    }

    /**
     * The classes of the major's (courseEduID) subjects, or of its subject eduSubjectID when it names one: each row hands the
     * page's script object the class to add to the cart or to buy now (addToShoppingCartSuccess, immediatelyBuy: courseids).
     */
    private Object selectClassPage(StubServer.Request r) {
        java.util.List<String> subjects = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> category : seed.getAsJsonObject("majors").entrySet()) {
            for (JsonElement e : category.getValue().getAsJsonArray()) {
                if (r.param("courseEduID", "").equals(str(e.getAsJsonObject(), "majorID"))) {
                    for (JsonElement s : e.getAsJsonObject().getAsJsonArray("messageList")) {
                        subjects.add(str(s.getAsJsonObject(), "subjectID"));
                    }
                }
            }
        }
        if (subjects.contains(r.param("eduSubjectID", ""))) {
            subjects.retainAll(java.util.Collections.singleton(r.param("eduSubjectID", "")));
        }
        StringBuilder page = new StringBuilder("<html><head><title>选择班次</title></head><body>");
        int shown = 0;
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (subjects.contains(str(c, "subjectID"))) {
                String ids = "{\"courseids\":\"" + str(c, "courseid") + "\"}";
                page.append("<p>").append(str(c, "mobileTitle")).append(" ￥").append(str(c, "price")).append("</p><p data-ids='").append(ids)
                        .append("' onclick=\"JavaScriptInterface.addToShoppingCartSuccess(this.dataset.ids)\">加入购物车</p><p data-ids='").append(ids)
                        .append("' onclick=\"JavaScriptInterface.immediatelyBuy(this.dataset.ids)\">立即购买</p>");
                shown++;
            }
        }
        return page.append(shown == 0 ? "<p>暂无可选班次</p>" : "").append("<p onclick=\"JavaScriptInterface.goToMsbNoPay()\">面授班</p></body></html>").toString();
    }

    private JsonObject course(String courseId) {
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            if (courseId.equals(e.getAsJsonObject().get("courseid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A book of the e-book shop (seed ebook.json), or a book only its details name (the paper edition). */
    private JsonObject book(String productId) {
        JsonObject ebook = server.seed("ebook").getAsJsonObject();
        for (JsonElement e : ebook.getAsJsonArray("books")) {
            if (productId.equals(e.getAsJsonObject().get("productID").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        JsonObject details = ebook.getAsJsonObject("details").getAsJsonObject(productId);
        return details == null ? null : details.getAsJsonArray("productList").get(0).getAsJsonObject();
    }

        /** The classes and books of a subject (subjectID, or else the subject of the class courseID). */
    private Object classes(StubServer.Request r) {
        String subject = r.param("subjectID", "");
        String course = r.param("courseID", "");
        if (subject.isEmpty() && course(course) != null) {
            subject = course(course).get("subjectID").getAsString();
        }
        JsonArray courses = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            if (subject.equals(e.getAsJsonObject().get("subjectID").getAsString())
                    && (course.isEmpty() || course.equals(e.getAsJsonObject().get("courseid").getAsString()))) {
                courses.add(e);
            }
        }
        JsonArray books = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("books")) {
            if (subject.equals(e.getAsJsonObject().get("subjectID").getAsString())) {
                books.add(e);
            }
        }
        JsonObject o = codeMsg("1", "");
        o.addProperty("promptCourse", "课程");
        o.add("courseList", courses);
        o.addProperty("promptBook", "图书");
        o.add("bookList", books);
        return o;
    }

    /** A course (courseID) and the classes of its subject to choose from. */
    private Object courseDetail(StubServer.Request r) {
        JsonObject c = course(r.param("courseID", ""));
        if (c == null) {
            return codeMsg("0", "课程不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        JsonObject detail = new JsonObject();
        detail.addProperty("courseid", c.get("courseid").getAsString());
        detail.addProperty("mobileTitle", c.get("mobileTitle").getAsString());
        detail.addProperty("price", c.get("price").getAsString());
        o.add("courseDetail", detail);
        JsonArray classes = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("subjectID").equals(c.get("subjectID"))) {
                JsonObject item = new JsonObject();
                item.addProperty("courseID", other.get("courseid").getAsString());
                item.addProperty("courseName", other.get("mobileTitle").getAsString());
                item.addProperty("price", other.get("price").getAsDouble());
                item.addProperty("subjectID", other.get("subjectID").getAsString());
                item.addProperty("eduSubjectID", other.get("eduSubjectID").getAsString());
                classes.add(item);
            }
        }
        o.add("freeCourseList", classes);
        return o;
    }

    private JsonArray cartOf(String user) {
        JsonObject carts = seed.getAsJsonObject("carts");
        if (!carts.has(user)) {
            carts.add(user, new JsonArray());
        }
        return carts.getAsJsonArray(user);
    }

    private static String user(StubServer.Request r) {
        return r.param("userID", r.param("uid", "0"));
    }

    /** Adds the courses of selectCourse (and counts of productids "id_count") to the user's cart, then answers the cart. */
    private synchronized Object cart(StubServer.Request r) {
        JsonArray cart = cartOf(user(r));
        for (String id : r.param("selectCourse", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject c = course(id.trim());
            if (c == null) {
                return codeMsg("2", "课程不存在");
            }
            if (find(cart, "courseID", id.trim()) == null) {
                cart.add(cartItem(c));
            }
        }
        String products = r.param("productids", "");
        if (products.startsWith("{")) {
            // the books of the e-book shop: {"productList": [{"productNum": n, "productId": id}]}
            for (JsonElement e : new com.google.gson.JsonParser().parse(products).getAsJsonObject().getAsJsonArray("productList")) {
                String id = e.getAsJsonObject().get("productId").getAsString();
                JsonObject book = book(id);
                if (book == null) {
                    return codeMsg("2", "商品不存在");
                }
                if (find(cart, "productID", id) == null) {
                    JsonObject item = new JsonObject();
                    // a book is no course: its course id is its own ("b" and the product id), which the
                    // cart sends back in selectCourse when it is ticked
                    item.addProperty("courseID", "b" + id);
                    item.addProperty("productID", id);
                    item.addProperty("selCourseTitle", book.get("productName").getAsString());
                    item.addProperty("coursePrice", book.get("price").getAsString());
                    item.addProperty("courseInitPrice", book.get("initPrice").getAsString());
                    item.addProperty("eduSubjectID", book.get("eduSubjectID").getAsString());
                    item.addProperty("productType", "2");
                    item.addProperty("isFree", "0");
                    item.addProperty("canUseCard", "1");
                    item.addProperty("typeName", "图书");
                    item.addProperty("discountInfo", "");
                    item.addProperty("productNum", e.getAsJsonObject().get("productNum").getAsInt());
                    cart.add(item);
                }
            }
            products = "";
        }
        for (String pair : products.split(",")) {
            int cut = pair.lastIndexOf('_');
            if (cut > 0) {
                JsonObject item = find(cart, "productID", pair.substring(0, cut));
                if (item != null) {
                    item.addProperty("productNum", Integer.parseInt(pair.substring(cut + 1)));
                }
            }
        }
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement e : cart) {
            JsonObject item = e.getAsJsonObject();
            int n = item.get("productNum").getAsInt();
            count += n;
            total = total.add(new BigDecimal(item.get("coursePrice").getAsString()).multiply(BigDecimal.valueOf(n)));
        }
        JsonArray recommend = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (find(cart, "courseID", c.get("courseid").getAsString()) == null) {
                JsonObject item = cartItem(c);
                item.addProperty("initPrice", c.get("price").getAsString());
                item.addProperty("selEduSebjectName", c.get("EduSubjectName").getAsString());
                recommend.add(item);
            }
        }
        JsonObject o = codeMsg("1", "加入购物车成功");
        o.addProperty("uid", user(r));
        o.addProperty("productCnt", String.valueOf(count));
        o.addProperty("needMoney", total.toPlainString());
        o.addProperty("discountMoney", "0");
        o.addProperty("vipMsg", "");
        o.add("selectCourse", cart);
        o.add("reccomList", recommend);
        return o;
    }

    private static JsonObject cartItem(JsonObject c) {
        JsonObject item = new JsonObject();
        item.addProperty("courseID", c.get("courseid").getAsString());
        item.addProperty("productID", c.get("productID").getAsString());
        item.addProperty("selCourseTitle", c.get("mobileTitle").getAsString());
        item.addProperty("coursePrice", c.get("price").getAsString());
        item.addProperty("courseInitPrice", c.get("price").getAsString());
        item.addProperty("eduSubjectID", c.get("eduSubjectID").getAsString());
        item.addProperty("selEduSubjectName", c.get("EduSubjectName").getAsString());
        item.addProperty("courseEduID", c.get("CourseEduID").getAsString());
        item.addProperty("courseEduName", c.get("CourseEduName").getAsString());
        item.addProperty("productType", "1");
        item.addProperty("isFree", "0");
        item.addProperty("canUseCard", "1");
        item.addProperty("typeName", "课程");
        item.addProperty("discountInfo", "");
        item.addProperty("productNum", 1);
        return item;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** Removes the courses (courseids) and products (productids) named from the cart. */
    private synchronized Object deleteFromCart(StubServer.Request r) {
        JsonArray cart = cartOf(user(r));
        JsonArray kept = new JsonArray();
        String courses = "," + r.param("courseids", "") + ",";
        String products = "," + r.param("productids", "") + ",";
        for (JsonElement e : cart) {
            JsonObject item = e.getAsJsonObject();
            if (!courses.contains("," + item.get("courseID").getAsString() + ",")
                    && !products.contains("," + item.get("productID").getAsString() + ",")) {
                kept.add(item);
            }
        }
        seed.getAsJsonObject("carts").add(user(r), kept);
        return codeMsg("1", "删除成功");
    }

    /** Makes an unpaid order of the chosen courses (selectCourse) of the cart, to go to the member's chosen address. */
    private synchronized Object makeOrder(StubServer.Request r) {
        JsonArray cart = cartOf(user(r));
        String chosen = "," + r.param("selectCourse", "") + ",";
        JsonArray details = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (JsonElement e : cart) {
            JsonObject item = e.getAsJsonObject();
            if (chosen.equals(",,") || chosen.contains("," + item.get("courseID").getAsString() + ",")) {
                int n = item.get("productNum").getAsInt();
                JsonObject d = new JsonObject();
                d.addProperty("courseID", item.get("courseID").getAsString());
                d.addProperty("productName", item.get("selCourseTitle").getAsString());
                d.addProperty("productPrice", item.get("coursePrice").getAsString());
                d.addProperty("productNum", String.valueOf(n));
                details.add(d);
                count += n;
                total = total.add(new BigDecimal(item.get("coursePrice").getAsString()).multiply(BigDecimal.valueOf(n)));
            }
        }
        if (details.size() == 0) {
            return codeMsg("0", "请选择商品");
        }
        JsonObject order = new JsonObject();
        String id = "A" + (nextOrder++);
        order.addProperty("uid", user(r));
        order.addProperty("orderID", id);
        order.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("productNum", String.valueOf(count));
        order.addProperty("payMoney", total.toPlainString());
        order.addProperty("postMoney", "0");
        order.addProperty("payStatus", 0);
        order.addProperty("isLogistics", 0);
        order.addProperty("stopSaleFlag", "0");
        order.add("orderDetailList", details);
        for (JsonElement e : addressesOf(user(r))) {
            if (!order.has("postHisID") || "1".equals(str(e.getAsJsonObject(), "currentSelect"))) {
                order.addProperty("postHisID", str(e.getAsJsonObject(), "postHisID"));
            }
        }
        seed.getAsJsonArray("orders").add(order);
        JsonObject o = codeMsg("1", "");
        o.addProperty("orderID", id);
        return o;
    }

    /** The user's orders, newest first, from startIndex to endIndex (1-based). */
    private synchronized Object myOrders(StubServer.Request r) {
        String user = user(r);
        JsonArray mine = new JsonArray();
        JsonArray all = seed.getAsJsonArray("orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            String owner = all.get(i).getAsJsonObject().get("uid").getAsString();
            if (owner.isEmpty() || owner.equals(user)) {
                mine.add(all.get(i));
            }
        }
        int start = Math.max(1, Integer.parseInt(r.param("startIndex", "1")));
        int end = Math.min(mine.size(), Integer.parseInt(r.param("endIndex", String.valueOf(mine.size()))));
        JsonArray page = new JsonArray();
        for (int i = start - 1; i < end; i++) {
            page.add(mine.get(i));
        }
        return list(1, "orderList", page);
    }

    private synchronized Object deleteOrder(StubServer.Request r) {
        JsonArray all = seed.getAsJsonArray("orders");
        String id = r.param("orderID", "");
        for (int i = 0; i < all.size(); i++) {
            if (id.equals(all.get(i).getAsJsonObject().get("orderID").getAsString())) {
                all.remove(i);
                return codeMsg("1", "删除成功");
            }
        }
        return codeMsg("0", "订单不存在");
    }

    private String accountPage(String courseapi, String user) {
        StringBuilder page = new StringBuilder("<html><head><title>账户及优惠券</title></head><body><h3>我的优惠券</h3>");
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (user.equals(str(c, "userID")) && "0".equals(str(c, "isUsed"))) {
                page.append("<p><a href=\"").append(courseapi).append("/mobilewap/wap/version40/myinfo/activity/getActivityDetail.shtm?activityID=")
                        .append(str(c, "detailID")).append("\">").append(str(c, "voucherName")).append(" 有效期至").append(str(c, "expirationDate")).append("</a></p>");
            }
        }
        return page.append("<p><a href=\"http://points-store.example/\">积分商城</a></p></body></html>").toString();
    }

    /**
     * The confirm page of the member's order: its courses, its address, postage and the sum to pay; its rows hand
     * the page's script object the address, delivery, coupon and pay steps (addAddress, addPostType, voucher, pay).
     */
    private synchronized Object confirmPage(StubServer.Request r) {
        JsonObject order = find(seed.getAsJsonArray("orders"), "orderID", r.param("orderID", ""));
        if (order == null || !user(r).equals(str(order, "uid"))) {
            return "<html><body>订单不存在</body></html>";
        }
        StringBuilder page = new StringBuilder("<html><head><title>确认订单</title></head><body>");
        for (JsonElement e : order.getAsJsonArray("orderDetailList")) {
            page.append("<p>").append(str(e.getAsJsonObject(), "productName")).append(" ￥").append(str(e.getAsJsonObject(), "productPrice")).append("</p>");
        }
        JsonObject address = find(seed.getAsJsonArray("addresses"), "postHisID", str(order, "postHisID"));
        JsonObject step = new JsonObject();
        step.addProperty("flag", 1);
        step.addProperty("operationType", address == null ? "add" : "edit");
        step.addProperty("postHisID", address == null ? "" : str(address, "postHisID"));
        step.addProperty("addressType", "1");
        page.append("<p data-step='").append(step).append("' onclick=\"JavaScriptInterface.addAddress(this.dataset.step)\">收货地址：")
                .append(address == null ? "添加收货地址" : str(address, "fullName") + " " + str(address, "fullAddress")).append("</p>");
        step.addProperty("isInvoice", "0");
        page.append("<p data-step='").append(step).append("' onclick=\"JavaScriptInterface.addPostType(this.dataset.step)\">配送方式（运费 ￥")
                .append(str(order, "postMoney")).append("）</p><p onclick=\"JavaScriptInterface.voucher()\">使用代金券</p>");
        JsonObject pay = new JsonObject();
        pay.addProperty("payMoney", str(order, "payMoney"));
        pay.addProperty("cousesMoney", str(order, "payMoney"));
        pay.addProperty("orderID", str(order, "orderID"));
        return page.append("<p>应付 ￥").append(str(order, "payMoney")).append("</p><p data-pay='").append(pay)
                .append("' onclick=\"JavaScriptInterface.pay(this.dataset.pay)\">去支付</p></body></html>").toString();
    }

    /** The page of the member's (userID) order: paid or not, its courses, the sum, his address and, with a delivery, a link to it. */
    private synchronized Object orderPage(Properties keys, StubServer.Request r) {
        JsonObject order = find(seed.getAsJsonArray("orders"), "orderID", r.param("orderID", ""));
        if (order == null || !user(r).equals(str(order, "uid"))) {
            return "<html><body>订单不存在</body></html>";
        }
        StringBuilder page = new StringBuilder("<html><head><title>订单详情</title></head><body><p>订单 ").append(str(order, "orderID"))
                .append(order.get("payStatus").getAsInt() == 1 ? " 已支付" : " 待支付").append("</p>");
        for (JsonElement e : order.getAsJsonArray("orderDetailList")) {
            page.append("<p>").append(str(e.getAsJsonObject(), "productName")).append(" ￥").append(str(e.getAsJsonObject(), "productPrice")).append("</p>");
        }
        page.append("<p>实付 ￥").append(str(order, "payMoney")).append("（含运费 ￥").append(str(order, "postMoney")).append("）</p>");
        JsonObject address = find(seed.getAsJsonArray("addresses"), "postHisID", str(order, "postHisID"));
        if (address != null) {
            page.append("<p>收货地址：").append(str(address, "fullName")).append(" ").append(str(address, "fullAddress")).append("</p>");
        }
        if (order.has("isLogistics") && order.get("isLogistics").getAsInt() == 1) {
            page.append("<p><a href=\"").append(keys.getProperty("courseapi")).append(keys.getProperty("SHOP_CHECK_LOGISTICS").trim())
                    .append("?orderID=").append(str(order, "orderID")).append("&userID=").append(user(r)).append("\">查看物流</a></p>");
        }
        return page.append("</body></html>").toString();
    }

    /** The delivery of the member's (userID) order: its way, his address and where the parcel has been (the order's "logistics", newest first). */
    private synchronized Object logisticsPage(StubServer.Request r) {
        JsonObject order = find(seed.getAsJsonArray("orders"), "orderID", r.param("orderID", ""));
        if (order == null || !user(r).equals(str(order, "uid"))) {
            return "<html><body>订单不存在</body></html>";
        }
        StringBuilder page = new StringBuilder("<html><head><title>查看物流</title></head><body><p>订单 ").append(str(order, "orderID")).append("</p>");
        JsonObject way = find(seed.getAsJsonArray("sendTypes"), "sendTypeId", str(order, "sendTypeID"));
        page.append("<p>配送方式：").append(way == null ? "未选择" : str(way, "sendTypeName")).append("</p>");
        JsonObject address = find(seed.getAsJsonArray("addresses"), "postHisID", str(order, "postHisID"));
        if (address != null) {
            page.append("<p>收货地址：").append(str(address, "fullName")).append(" ").append(str(address, "fullAddress")).append("</p>");
        }
        JsonArray steps = order.has("logistics") ? order.getAsJsonArray("logistics") : new JsonArray();
        for (int i = steps.size() - 1; i >= 0; i--) {
            page.append("<p>").append(str(steps.get(i).getAsJsonObject(), "time")).append(" ").append(str(steps.get(i).getAsJsonObject(), "text")).append("</p>");
        }
        return page.append(steps.size() == 0 ? "<p>暂无物流信息</p>" : "").append("</body></html>").toString();
    }

    /** The pay page of the member's (userID) order: the sum and the ways to pay, each handed to the page's script object. */
    private Object payPage(StubServer.Request r) {
        JsonObject order = find(seed.getAsJsonArray("orders"), "orderID", r.param("orderID", ""));
        if (order == null || !user(r).equals(str(order, "uid"))) {
            return "<html><body>订单不存在</body></html>";
        }
        String id = str(order, "orderID");
        return "<html><head><title>支付</title></head><body><p>订单 " + id + " 应付 ￥" + str(order, "payMoney") + "</p>"
                + "<p onclick=\"JavaScriptInterface.startAccountPay()\">账户余额支付</p>"
                + "<p onclick=\"JavaScriptInterface.startStudyCardPay()\">学习卡支付</p>"
                + "<p onclick=\"JavaScriptInterface.startAliPay('" + id + "')\">支付宝支付</p>"
                + "<p onclick=\"JavaScriptInterface.startWXPay('" + id + "')\">微信支付</p></body></html>";
    }

    /** A coupon's page (activityID, its detailID): its name, what it is for and until when. */
    private Object couponPage(StubServer.Request r) {
        JsonObject c = find(seed.getAsJsonArray("coupons"), "detailID", r.param("activityID", ""));
        return c == null ? null : "<html><head><title>" + str(c, "voucherName") + "</title></head><body><p>" + str(c, "useDesc")
                + "</p><p>有效期至" + str(c, "expirationDate") + "</p></body></html>";
    }

    /** The member's (userID) coupons with whether each can still be chosen for the order (orderID, its minimum spend reached) beside those chosen (detailIDs): a single-use one stands alone. */
    private JsonObject voucherDetail(StubServer.Request r) {
        JsonObject order = find(seed.getAsJsonArray("orders"), "orderID", r.param("orderID", ""));
        String chosen = "," + r.param("detailIDs", "") + ",";
        boolean single = false;
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (chosen.contains("," + c.get("detailID").getAsString() + ",") && "1".equals(c.get("isSingle").getAsString())) {
                single = true;
            }
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (!user(r).equals(str(c, "userID"))) {
                continue;
            }
            boolean isChosen = chosen.contains("," + c.get("detailID").getAsString() + ",");
            c.addProperty("isValid", reaches(order, c) && (isChosen || (!single && !(chosen.length() > 2 && "1".equals(c.get("isSingle").getAsString())))) ? "1" : "0");
            result.add(c);
        }
        return list(1, "resultList", result);
    }

    /** Takes the member's chosen coupons (detailIDs) off the order's sum before coupons (orderID): a new choice replaces the last. */
    private synchronized Object useVouchers(StubServer.Request r) {
        JsonObject order = find(seed.getAsJsonArray("orders"), "orderID", r.param("orderID", ""));
        if (order == null) {
            return codeMsg("0", "订单不存在");
        }
        if (!order.has("moneyBeforeCoupons")) {
            order.addProperty("moneyBeforeCoupons", order.get("payMoney").getAsString());
        }
        BigDecimal pay = new BigDecimal(order.get("moneyBeforeCoupons").getAsString());
        String chosen = "," + r.param("detailIDs", "") + ",";
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (chosen.contains("," + c.get("detailID").getAsString() + ",") && user(r).equals(str(c, "userID"))) {
                pay = pay.subtract(new BigDecimal(c.get("voucherDiscount").getAsString()));
            }
        }
        order.addProperty("payMoney", pay.max(BigDecimal.ZERO).toPlainString());
        return codeMsg("1", "使用成功");
    }

    /** Whether the order's sum before coupons reaches the coupon's minimum spend (reachMoney); no order reaches one. */
    private static boolean reaches(JsonObject order, JsonObject coupon) {
        return order != null && new BigDecimal(order.get(order.has("moneyBeforeCoupons") ? "moneyBeforeCoupons" : "payMoney").getAsString())
                .compareTo(new BigDecimal(coupon.get("reachMoney").getAsString())) >= 0;
    }

    /** The addresses the user saved (each kept with its owner's userID). */
    private synchronized JsonArray addressesOf(String user) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("addresses")) {
            if (user.equals(str(e.getAsJsonObject(), "userID"))) {
                mine.add(e);
            }
        }
        return mine;
    }

    /**
     * Saves an address of the user (a new one without postHisID, type 3 deletes it; a default one leaves
     * his others not default) and, with an order, makes it the order's; answers the saved record. The
     * editor sends as area the text its area row shows, province and city before the district: the
     * district is kept without them.
     */
    private synchronized Object saveAddress(StubServer.Request r) {
        JsonArray addresses = seed.getAsJsonArray("addresses");
        String id = r.param("postHisID", "");
        JsonObject address = id.isEmpty() ? null : find(addresses, "postHisID", id);
        if (address != null && "3".equals(r.param("type", ""))) {
            addresses.remove(address);
            return codeMsg("1", "删除成功");
        }
        if (address == null && r.param("fullName", "").isEmpty()) {
            return codeMsg("0", "地址不存在");
        }
        if (address == null) {
            address = new JsonObject();
            address.addProperty("postHisID", String.valueOf(nextAddress++));
            address.addProperty("userID", user(r));
            addresses.add(address);
        }
        if ("1".equals(r.param("isDefault"))) {
            for (JsonElement e : addressesOf(user(r))) {
                e.getAsJsonObject().addProperty("isDefault", "0");
            }
        }
        String shown = r.param("province", "") + r.param("city", "");
        String[][] fields = {{"fullName", "fullName"}, {"mobile", "mobile"}, {"province", "provinceName"},
                {"provinceID", "provinceID"}, {"city", "cityName"}, {"cityID", "cityID"}, {"area", "areaName"},
                {"areaID", "areaID"}, {"address", "address"}, {"isDefault", "isDefault"}, {"regionID", "regionID"}};
        for (String[] f : fields) {
            String v = r.param(f[0]);
            if (v != null) {
                address.addProperty(f[1], f[0].equals("area") && v.startsWith(shown) ? v.substring(shown.length()) : v);
            }
        }
        address.addProperty("fullAddress", str(address, "provinceName") + str(address, "cityName")
                + str(address, "areaName") + str(address, "address"));
        JsonObject order = find(seed.getAsJsonArray("orders"), "orderID", r.param("orderID", ""));
        if (order != null) {
            order.addProperty("postHisID", address.get("postHisID").getAsString());
        }
        JsonObject o = codeMsg("1", "保存成功");
        o.add("shopMemPostInfoObj", address);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** The delivery way (sendTypeID) of an order: its fee is the order's post money, and in its sum in place of the last way's. */
    private synchronized Object saveSendType(StubServer.Request r) {
        JsonObject order = find(seed.getAsJsonArray("orders"), "orderID", r.param("orderID", ""));
        JsonObject way = find(seed.getAsJsonArray("sendTypes"), "sendTypeId", r.param("sendTypeID", ""));
        if (order == null || way == null) {
            return codeMsg("0", "保存失败");
        }
        BigDecimal change = way.get("totalPrice").getAsBigDecimal().subtract(order.get("postMoney").getAsBigDecimal());
        for (String sum : new String[]{"payMoney", "moneyBeforeCoupons"}) {
            if (order.has(sum)) {
                order.addProperty(sum, order.get(sum).getAsBigDecimal().add(change).toPlainString());
            }
        }
        order.addProperty("postMoney", way.get("totalPrice").getAsString());
        order.addProperty("sendTypeID", way.get("sendTypeId").getAsString());
        return codeMsg("1", "保存成功");
    }

    /** The one who picks the order up in person: kept on the order (name, phone); answers its record id. */
    private synchronized Object savePickUp(StubServer.Request r) {
        JsonObject order = find(seed.getAsJsonArray("orders"), "orderID", r.param("orderID", ""));
        if (order == null || r.param("mobile", "").isEmpty()) {
            return codeMsg("0", "保存失败");
        }
        JsonObject pickUp = new JsonObject();
        pickUp.addProperty("fullName", r.param("fullName", ""));
        pickUp.addProperty("mobile", r.param("mobile", ""));
        order.add("pickUp", pickUp);
        String id = "P" + order.get("orderID").getAsString();
        order.addProperty("postHisID", id);
        JsonObject o = codeMsg("1", "保存成功");
        o.addProperty("postHisId", id);
        return o;
    }
}
