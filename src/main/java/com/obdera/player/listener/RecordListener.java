/*
 * Receives finished PlayHistory spans and single PlayRecord progress marks from BasePlayer.
 */
package com.obdera.player.listener;

import com.obdera.player.bean.PlayHistory;
import com.obdera.player.bean.PlayRecord;

/**
 * 记录播放历史，缓冲历史 与数据库传输交互,业务层实现接口
 */
public interface RecordListener {

    void saveHistory(PlayHistory playItem);

    void saveRecord(PlayRecord playItem);

}
