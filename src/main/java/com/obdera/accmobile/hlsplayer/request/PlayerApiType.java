/*
 * Enumerates the player's server request kinds. Each constant carries a readable label, returned
 * as its description, and one lazily created parameter map. Enum constants are single shared
 * instances, so parameters added for one request stay on that constant until they are overwritten.
 * PlayerUrlFactory later reads and extends that same map when it builds the query and signature.
 */
package com.obdera.accmobile.hlsplayer.request;

import com.obdera.accmobile.app.misc.PlayerHelper;
import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum PlayerApiType implements RequestParams {
    GET_NODE("获取笔记"), // 获取笔记
    INSERT_NOTE("提交笔记"), // 提交笔记
    DELETE_NOTE("删除笔记"), // 删除笔记
    GETVIDEOPOINT("知识点章节列表"),// 获取知识点章节列表
    SAVEWZW("网中网提交"), // "网中网提交"
    ZIYUAN("学习资源"), // 学习资源
    SHIXUN("实训中心"), // 实训中心
    SHIXUN_FORVIDEO("视频下实训"),
    ZIYUAN_FORVIDEO("视频下资源"),
    LONGTIME("系统时间"), // 系统时间
    EVALUATE_TEACHER("教师评价"), //老师评价
    M3U8("M3U8"),
    POINT_TIME_LIST("知识点时间列表"),
    UPLOAD_RECORD("看课流水记录"),
    COURSE_HANDOUT_DOWNLOAD("获取讲义列表"),
    COURSE_GET_HANDOUT_DOWANLOAD_URL("获取讲义下载地址"),
    SERVICE_LIST("播放线路"),
    ;

    private String label = "";
    private String tag = "";

    public PlayerHelper playerHelper;

    private PlayerApiType(String label) {
        this.label = label;
    }

    @Override
    public String getDescription() {
        return label;
    }

    /**
     * Shared by every request of this type; null until the first getParams or addParam call
     * creates it.
     */
    private Map<String, String> params;

    /**
     * Returns the live map, not a copy, so puts by callers or by PlayerUrlFactory.buildParams
     * change this constant's state.
     */
    @Override
    public Map<String, String> getParams() {
        if (params == null) {
            return params = new HashMap<String, String>();
        } else {
            return params;
        }
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (params == null) {
                params = new HashMap<String, String>();
            }

            if (params.containsKey(key)) {
                params.remove(key);
            }
            params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getTag() {
        return tag;
    }

}
