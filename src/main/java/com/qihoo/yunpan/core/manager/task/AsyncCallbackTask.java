/*
 * Runs work in the background and sends success and failure down separate paths. doInBackground
 * calls the subclass's runTask; if it throws any Throwable, the Throwable is kept in error and the
 * result is null. onPostExecute then calls onResult only when no error was stored. Otherwise it
 * posts type 65994753 with the error to the listener, but only if a listener is set.
 */
package com.qihoo.yunpan.core.manager.task;

import com.qihoo.yunpan.core.manager.util.MessageBus;
import com.qihoo.yunpan.core.util.ParallelAsyncTask;

public abstract class AsyncCallbackTask<Params, Progress, Result> extends
		ParallelAsyncTask<Params, Progress, Result> {
	private MessageBus listener = null;
	private Throwable error = null;

	public AsyncCallbackTask() {
	}

	public AsyncCallbackTask(MessageBus listener) {
		this.listener = listener;
	}

	public void setListener(MessageBus listener) {
		this.listener = listener;
	}

	@Override
	protected Result doInBackground(Params... args) {
		Result rst = null;
		try {
			rst = runTask(args);
		} catch (Throwable e) {
			error = e;
		}
		return rst;
	}

	protected abstract Result runTask(Params... args);

	@Override
	protected void onPostExecute(Result result) {
		if (error == null) {
			onResult(result);
		} else if (listener != null) {
			listener.post(65994753, error);
		}
		// Both fields are reset after delivery, so an instance that is run again has no listener
		// until setListener is called.
		error = null;
		listener = null;
	}

	protected abstract void onResult(Result result);

}
