/*
 * Opens screens owned by other modules on behalf of the personal center. The account screens need
 * a network connection and show a toast otherwise. The cart and course-choice entries need the
 * login flag and fall back to the login screen. openCourseChoice picks its target from the
 * regional-domain flag, the current course and the domain suffix. bindCountText shows the stored
 * cart count on a badge.
 */
package com.obdera.accmobile.personal.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.entity.CourseInfo;
import com.obdera.accmobile.coursefree.activity.ChooseClassBuyActivity;
import com.obdera.accmobile.coursefree.layout.CourseCartHelper;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.personal.model.AccountInfo;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.activities.ShoppingMainWebActivity;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

/**
 * 个人中心依赖外部模块（购物车、登录等）时，通过此类
 */
public class PersonalNav {

    /**
     * 打开我的账号设置界面
     */
    public static void openMyInfo(Context context, String cUid) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, MyInfoMainActivity.class);
            intent.putExtra("uid", cUid);
            // startActivity is called without FLAG_ACTIVITY_NEW_TASK, so the context passed in
            // should be an Activity.
            context.startActivity(intent);
        } else {
            ToastUtil.showToast(context, (CharSequence) "请连接网络");
        }
    }

    /**
     * 打开我的账号设置界面，同时绑定验证手机，邮箱
     */
    public static void openMyInfoWithHome(Context context, String cUid, AccountInfo homeInfo) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, MyInfoMainActivity.class);
            intent.putExtra("uid", cUid);
            // AccountInfo must be a type putExtra accepts, such as Serializable or Parcelable.
            intent.putExtra("homeInfo", homeInfo);
            context.startActivity(intent);
        } else {
            ToastUtil.showToast(context, (CharSequence) "请连接网络");
        }
    }

    /**
     * 打开登录界面
     */
    public static void openLogin(Context context) {
        LoginHelper.openLoginAccount(context);
    }

    // 购物车
    public static void openShoppingCart(Context context) {
        // The login flag is checked here. Without it the login screen
        // opens instead.
        if (AppPreferences.isLogin()) {
            context.startActivity(new Intent(context, ShoppingCartActivity.class));
        } else {
            openLogin(context);
        }
    }

    // 选课
    public static void openCourseChoice(Context context, String majorId, String eduSubjectId) {
        // 已登录
        if (AppPreferences.isLogin()) {
            // 区域点直接进入购买界面
            if (AppPreferences2.isRegionalDomain()) {
                // Regional sites skip the current-course lookup and go straight to the web
                // purchase page.
                ChooseClassWebActivity.launch(context, "1", majorId, majorId, eduSubjectId);
            } else {
                // 总站
                CourseInfo courseInfo = AppPreferences.getCurrentCourse();
                if (courseInfo != null) {
                    // For this one domain suffix the course is added to the cart directly; other
                    // sites open the class purchase screen with the course's ids.
                    if (ModelApplication.domainSuffix.equals("@clinic-school.example")) {
                        // 医学网校加入购物车
                        CourseCartHelper.addCourseToCart(context, courseInfo.getCourseId());
                    } else {
                        Intent intent = new Intent(context, ChooseClassBuyActivity.class);
                        // Extra keys are case-sensitive strings, so the receiving screen must read
                        // the same spellings, e.g. "subjectID" and not "subjectId".
                        intent.putExtra("subjectID", courseInfo.getSubjectId());
                        intent.putExtra("courseID", courseInfo.getCourseId());
                        intent.putExtra("eduSubjectID", courseInfo.getEduSubjectId());
                        intent.putExtra("eduSubjectName", courseInfo.getEduSubjectName());
                        context.startActivity(intent);
                    }
                } else {
                    // 没有选择课程时，进入购买界面
                    Intent intent = new Intent(context, ShoppingMainWebActivity.class);
                    intent.putExtra("majorId", majorId);
                    intent.putExtra("eduSubjectID", eduSubjectId);
                    context.startActivity(intent);
                }
            }
        } else {
            openLogin(context);
        }
    }

    public static void bindCountText(TextView tv) {
        // The count is a stored string: null, empty or "0" hides the badge, and any other text,
        // e.g. "3", is shown as is.
        String cartCount = AppPreferences2.getInstance().getCartCount();
        if (StringUtil.isNotEmpty(cartCount)) {
            if ("0".equals(cartCount)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(cartCount);
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

}
