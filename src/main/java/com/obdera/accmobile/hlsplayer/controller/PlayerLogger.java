/*
 * Reports player events to ZhuGeTracker, each as a property of the PlayText.playText event:
 * errors, buffering start and progress, and changes of the played item.
 */
package com.obdera.accmobile.hlsplayer.controller;

import com.obdera.accmobile.app.constant.PlayText;
import com.obdera.accmobile.app.misc.ZhuGeTracker;
import com.obdera.player.bean.PlayItem;
import com.obdera.player.listener.PlayerEventListener;

public class PlayerLogger  implements PlayerEventListener {

	@Override
	public void onError(int code, String message) {
		// Message and code are joined with no separator, so timeout and 404 give timeout404.
		ZhuGeTracker.trackEventWithProperty(PlayText.playText, "播放异常", message+code);
	}

	@Override
	public void onBufferStart() {
		ZhuGeTracker.trackEventWithProperty(PlayText.playText, "播放","加载");
	}

	@Override
	public void onBufferProgress(String info) {
		ZhuGeTracker.trackEventWithProperty(PlayText.playText, "播放","加载完成" +info);
	}

	@Override
	public void onItemChanged(PlayItem item,String playType) {
		if(item != null) {
		// playType "1" is logged as online play and "4" as non-wifi play. "2" and "3" are logged
		// as local play, with a label chosen by whether the item index is 1. Other types and null
		// items log nothing.
		switch (playType){	
			case "1":
				ZhuGeTracker.trackEventWithProperty(PlayText.playText, "在线播放", item.getTitle());
				break;
			case "2":
			case "3":
				String text = "";
				if(item.getIndex() == 1) {
					text = "代理加解密";
				}else {
					text = "文件加解密";
				}
				ZhuGeTracker.trackEventWithProperty(PlayText.playText, "本地播放", item.getTitle() +text);
				break;
			case "4":
				ZhuGeTracker.trackEventWithProperty(PlayText.playText, "非wifi播放", item.getTitle());
				break;
			default: 
				break;	
			
			}
		}
		
	}
}
