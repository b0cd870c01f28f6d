package com.obdera.classplayer.paper;

/**
 * 讲义请求签名用的常量
 */
public class PaperConstants {
    /** 新讲义请求 pkey 的盐 */
    public static final String PKEY_SALT = "YOUR_PKEY_SALT";
    /** 讲义下载请求 pkey 的私钥 */
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
}
