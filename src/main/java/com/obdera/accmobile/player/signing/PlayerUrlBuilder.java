/*
 * Builds signed exam and single-question URLs from a PracticeItem. Each method fills a map with
 * the user ID from AppPreferences, a fixed appKey, item IDs, a timestamp and a save-result
 * address. Md5SignSigner then adds the sign and serialises the map, and the result is appended to
 * getBaseUrl() without inserting any ? or &.
 */
package com.obdera.accmobile.player.signing;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.hlsplayer.entity.PracticeItem;
import com.obdera.framework.crypto.DigestUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PlayerUrlBuilder {

  /**
   * 生成操作url
   */
  public static String buildExamUrl(PracticeItem item) {
    // 1. 获取用户ID，由用户ID ＋ 考试ID ＋ 时间戳生成 ID
    String userID = AppPreferences.getUid();
    BaseSigner signer = new Md5SignSigner();

    // 2. 生成url
    Map<String, Object> params = new HashMap<String, Object>();
    // Having an appKey key makes the signer add its salt entry to the signature.
    params.put("appKey", "YOUR_APP_KEY");
    params.put("userCode", userID);
    // The same generated value is sent as both examID and sxID.
    String examID = generateId(userID, item.getExamId());
    params.put("examID", examID);
    params.put("questionID", item.getQuestionId());
    params.put("moduleID", item.getModuleId());
    params.put("paperID", item.getPaperId());
    params.put("sxID", examID);
    params.put("watchRightAnswer", 0);
    params.put("writeOneTime", 3);
    // The key contains "Adress", so this URL is encoded in the query string but signed in its
    // plain, trimmed form.
    params.put("aimAdress", "http://member.example/qzservice/spring/api/saveResult/" + userID
        + "/" + item.getExamId());
    params.put("isMobile", 1);
    params.put("isApp", 1);
    params.put("classID", "");

    // 3. 时间戳
    params.put("timestamp", new Date().getTime());

    // Query parameter order follows HashMap iteration and is unspecified; the signature does not
    // depend on it, because the signer sorts its entries.
    String paramsString = signer.signAndBuild(params);
    return item.getBaseUrl() + paramsString;
  }

  /**
   * 生成操作url
   */
  public static String buildSingleQuestionUrl(PracticeItem item) {
    // 1. 获取用户ID，由用户ID ＋ 考试ID ＋ 时间戳生成 ID
    String userID = AppPreferences.getUid();
    BaseSigner signer = new Md5SignSigner();

    // 2. 生成url
    Map<String, Object> params = new HashMap<String, Object>();
    String examID = generateId(userID, item.getExamId());
    params.put("action", "api");
    params.put("start", "single_question");
    params.put("appKey", "YOUR_APP_KEY");
    params.put("timestamp", new Date().getTime());
    params.put("operationId", item.getOperationId());
    params.put("sxid", examID);
    // This empty sign entry is hashed as the string "sign" before putSign replaces it with the
    // real hash.
    params.put("sign", "");
    params.put("operationId", item.getOperationId());
    params.put("watchRightAnswer", 1);
    params.put("aimAdress", "http://member.example/qzservice/spring/api/saveResult/" + userID
        + "/" + item.getExamId());

    String paramsString = signer.signAndBuild(params);
    return item.getBaseUrl() + paramsString;
  }

  private static String generateId(String userID, int paperID) {
    // Digests the user ID, the exam ID and the current time in milliseconds, so each call gives a
    // new ID. A null userID contributes the text "null".
    return DigestUtil.digest(userID + paperID + (new Date().getTime()));
  }

}
