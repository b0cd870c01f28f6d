package com.obdera.startup.loader;

import android.content.Context;

import com.obdera.startup.config.StartupConfig;
import com.obdera.startup.task.launch.StartupHelper;
import com.obdera.startup.util.StartupUtil;

/**
 * Fetches the keys signed requests use (see StartupHelper) and then runs the caller's next step.
 * A caller overrides one of onLoaded, onComplete, onFinish, onLoadFinished: each leads to the
 * next, so whichever it writes runs, once the keys came or the request failed.
 */
public abstract class BottomImageLoader {

	public void load(Context context, String platformSource) {
		String params = StartupUtil.buildParams(new StartupConfig(context, platformSource));
		new StartupHelper(params, context).start(new StartupHelper.Listener() {
			@Override
			public void onFinished(boolean success) {
				onLoaded();
			}
		});
	}

	public void onLoaded() {
		onComplete();
	}

	public void onComplete() {
		onFinish();
	}

	public void onFinish() {
		onLoadFinished();
	}

	public void onLoadFinished() {
	}
}
