package com.obdera.zikao.phone.app.sync;

/**
 * The sync thread's body: history, questions, then behaviors.
 */
class SyncRunnable implements Runnable {
	private final SyncService service;

	SyncRunnable(SyncService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.syncHistory();
		service.syncQuestions();
		service.syncBehaviors();
	}
}
