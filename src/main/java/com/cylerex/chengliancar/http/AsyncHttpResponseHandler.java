package com.cylerex.chengliancar.http;

import android.os.Message;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's name for loopj's response handler.
 * loopj's Handler holds its responder weakly, so a handler nobody else holds could be collected
 * before its reply is handled: it is kept here from its creation until its finish message.
 */
public class AsyncHttpResponseHandler extends
		com.loopj.android.http.AsyncHttpResponseHandler {
	/**
	 * Synchronized because handlers can be created and finished on different threads.
	 */
	private static final Set<AsyncHttpResponseHandler> PENDING = Collections
			.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	public AsyncHttpResponseHandler() {
		// Held from construction, whether or not a request is ever sent with it.
		PENDING.add(this);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == FINISH_MESSAGE) {
			// Removed only after super has handled the finish message, so the handler stays
			// reachable through its onFinish.
			PENDING.remove(this);
		}
	}
}
