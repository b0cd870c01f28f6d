/*
 * Template for request signing: signAndBuild takes the strings to sign from a subclass, hashes
 * them, stores the hash in the same map and then serialises the whole map. The map the caller
 * passes in is modified.
 */
package com.obdera.accmobile.player.signing;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class BaseSigner {

  /**
   * 获取sign参数
   */
  public abstract ArrayList<String> buildSignParams(Map<String, Object> params);

  /**
   * 排序拼接sign参数并计算签名
   */
  public abstract String md5Sign(List<String> params);

  /**
   * 将sign参数放入params
   */
  public abstract void putSign(Map<String, Object> params, String sign);

  /**
   * 将对象转换为去除前后空格的String
   */
  public String toTrimmedString(Object obj) {
    // Null and the literal text "null" both become an empty string, so an absent value serialises
    // as key= with nothing after it.
    if (obj == null || "null".equals(obj.toString())) {
      return "";
    }

    return String.valueOf(obj).trim();
  }

  /**
   * 将Map键值对转换为queryString格式
   */
  public String buildQuery(Map<String, Object> params) {
    String queryString = "";

    for (Object key : params.keySet()) {
      // Keys containing "Adress" carry URLs, so their values are UTF-8 URL-encoded and not
      // trimmed. If encoding throws, that pair is dropped.
      if (key.toString().contains("Adress")) {
        try {
          queryString += "&" + key.toString() + "="
              + URLEncoder.encode(params.get(key).toString(), "utf-8");
        }
        catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
      else {
        queryString += "&" + key.toString() + "=" + toTrimmedString(params.get(key));
      }
    }
    // Every pair is prefixed with &, so the first one is cut off: {a=1, b=2} becomes "a=1&b=2", in
    // the map's iteration order.
    return queryString.indexOf("&") == 0 ? queryString.substring(1) : queryString;
  }

  /**
   * 生成包含sign参数的queryString
   */
  public String signAndBuild(Map<String, Object> params) {
    // 1. 获取签名参数
    ArrayList<String> signParams = this.buildSignParams(params);

    // 2. 计算sign字符串
    String sign = this.md5Sign(signParams);

    // 3. 将sign放入参数map
    this.putSign(params, sign);

    // 4. 生成queryString串
    return this.buildQuery(params);
  }
}
