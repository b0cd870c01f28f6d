/*
 * Signs parameters by joining each key to its trimmed value, sorting those strings, upper-casing
 * their concatenation and hashing it with HashUtil. The hash is then stored under "sign".
 */
package com.obdera.accmobile.player.signing;

import com.obdera.framework.crypto.HashUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Md5SignSigner extends BaseSigner {

  @Override
  public ArrayList<String> buildSignParams(Map<String, Object> params) {
    ArrayList<String> signParams = new ArrayList<String>();
    Iterator<?> iterator = params.keySet().iterator();

    while (iterator.hasNext()) {
      Object key = iterator.next();
      Object param = params.get(key);

      signParams.add(key.toString() + this.toTrimmedString(param));

      // The salt entry is added only when the map has an appKey key, and it is sorted along with
      // the other entries.
      if ("appKey".equals(key)) {
        // 加入签名盐
        signParams.add("publicKeyYOUR_SIGN_SALT#YOUR_SIGN_KEY");
      }
    }

    return signParams;
  }

  @Override
  public String md5Sign(List<String> params) {
    // Sorts the caller's list in place, so the map's order does not matter: ["b2", "a1"] is hashed
    // as "A1B2".
    Collections.sort(params);

    String paramsString = "";
    for (int i = 0; i < params.size(); i++) {
      paramsString += params.get(i);
    }

    return HashUtil.hash(paramsString.toUpperCase());
  }

  @Override
  public void putSign(Map<String, Object> params, String sign) {
    // This overwrites any existing sign value. Such a value was already hashed as a "sign..."
    // entry, because buildSignParams runs first.
    params.put("sign", sign);
  }

  @Override
  public String toTrimmedString(Object obj) {
    if (obj == null || "null".equals(obj.toString())) {
      return "";
    }

    return String.valueOf(obj).trim();
  }
}
