package com.obdera.accmobile.newexam.utils;

import android.content.Context;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.framework.config.SiteConfig;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.PackageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * des: 构建一个网络请求的参数params
 */
public class ExamParamsBuilder {

    private Context context;

    /**
     * @param context 上下文对象
     */
    public ExamParamsBuilder(Context context) {
        this.context = context;
    }

    /**
     * Builds the common signed parameter set for exam requests. typeID is fixed to "1", and the
     * same "1" goes into the signature.
     */
    public Map<String, String> buildParams(String bizCode, String eduSubjectId) {
        Map<String, String> params = new HashMap<>();

        // Formatted to the second in the default time zone. The same string feeds both pkey and
        // the time parameter, so the two must stay identical.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String field = AppPreferences2.getInstance().getSignKey();
        String time = sdf.format(new Date());
        String ex = AppPreferences2.getInstance().getSignKey();
        String uid = AppPreferences.getUid();
        String versionName = PackageUtil.getPackageInfo(context).versionName;
        String ltime = AppPreferences2.getInstance().getLtime();
        // The input order is bizCode, uid, subject, version, "1", time, sign key, extra.
        // Changing the order or any value changes pkey.
        String pkey = DigestUtil.digest(bizCode + uid + eduSubjectId + versionName + "1" + time + field + ex);

        // 设置请求需要的参数
        params.put("bizCode", bizCode);
        params.put("eduSubjectID", eduSubjectId);
        params.put("pkey", pkey);
        // userID carries the uid, the same value used in the signature.
        params.put("userID", uid);
        params.put("time", time);
        params.put("typeID", "1");
        params.put("siteID", SiteConfig.getSiteId());
        params.put("platformSource", "1");
        params.put("version", versionName);
        params.put("ltime", ltime);

        return params;
    }
}
