package com.qihoo.yunpan.core.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qihoo.yunpan.core.manager.util.MessageBus;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;
import com.qihoo.yunpan.core.manager.util.MessageListener;
import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.core.util.Logger;

import java.util.ArrayList;

/**
 * Extended Thread to provide event listener and controllable status.<br/>
 * When you want run a task in this thread, just deliver it by invoking
 * {@link #sendMessage(int, Object...)}, it will be wrapped to be a {@link Message},
 * and sent to this thread to be handled by {@link #handleMessage(Message)}. You can subscribe a
 * listener in MessageDispatcher by invoking {@link #subscribe(MessageListener)} or
 * {@link #subscribeTypes(MessageListener, int...)} to receive events delivered by
 * {@link #post(int, Object...)}.<br/>
 * 
 * You can invoke {@link #shutdown()} to stop delivering messages and remove all pending
 * tasks, and invoke {@link #start3()} to release all subscriber resources.
 */
public abstract class NamedWorkerThread extends HandlerThread
		implements Handler.Callback, MessageBus, Controller {
	
	/**
	 * Routes Handler callbacks to dispatchMessage, so exceptions thrown by handleMessage go
	 * through the error handling there.
	 */
	private class ThreadHandlerCallback implements Handler.Callback {
		final NamedWorkerThread mWorkerThread;

		public ThreadHandlerCallback(final NamedWorkerThread workerThread) {
			super();
			mWorkerThread = workerThread;
		}

		public boolean handleMessage(final Message message) {
			return mWorkerThread.dispatchMessage(message);
		}
	}

	private final static String TAG = "thread-handler";
	/**
	 * The message/task listener subscriber manager.<br/>
	 */
	private MessageDispatcher taskManager;

	/**
	 * A quick status to indicate whether thread has been stopped.<br/>
	 */
	private boolean stopped;
	/**
	 * Guards creation of handler and every access to pendingMessages made before the looper is
	 * ready.
	 */
	private final Object handlerLock;
	private final Handler.Callback callback;
	/**
	 * Handler to deliver message/task to target thread, all messages will be
	 * sent to {@link #handleMessage(Message)} of this thread owner.<br/>
	 * If thread was not ready yet, messages will be hold in
	 * {@link #pendingMessages}.
	 */
	protected Handler handler;
	private ErrorHandler errorHandler;
	/**
	 * Null until a message is sent before the looper is prepared. onLooperPrepared drains it and
	 * resets it to null.
	 */
	private ArrayList<Message> pendingMessages;

	/**
	 * errorHandler may be null. A message whose handling throws is then posted as
	 * HandlerMessageCodes.CODE_2.
	 */
	public NamedWorkerThread(final String name,
			final ErrorHandler errorHandler) {
		super(name);
		stopped = false;
		taskManager = new MessageDispatcher();
		handlerLock = new Object();
		callback = new ThreadHandlerCallback(this);
		this.errorHandler = errorHandler;
	}

	public NamedWorkerThread(final String name) {
		this(name, null);
	}

	/**
	 * Hands the message to {@link #handleMessage(Message)} and, if that throws,
	 * acts on the decision of the error handler.
	 */
	final boolean dispatchMessage(final Message message) {
		boolean handled = true;
		try {
			handled = handleMessage(message);//当前函数只管返回是否处理成功
		} catch (Throwable e) {
			e.printStackTrace();
			// Errors are acted on only while isCancelled() is false, that is before shutdown(). After
			// shutdown() they are only printed.
			if (!isCancelled()) {
				if (errorHandler == null) {
					post(HandlerMessageCodes.CODE_2, ErrorHandler.toAppException(e), getName(), message);
				} else {
					switch (errorHandler.handleError(e)) {
					case 1000:
						// ignore the error
						break;
					// If the retry also throws, it is logged and the failure is posted as CODE_2.
					case 1001:
						// handle the message once more
						try {		
							handled = handleMessage(message);
						} catch (Exception ex) {
							Logger.error("eventf", "### FATAL, can not handle this exception. ", ex, true);
							post(HandlerMessageCodes.CODE_2, ErrorHandler.toAppException(e), getName(), message);
						}
						break;
					case 1003:
						// send message with delay 10s
						handler.sendMessageDelayed(Message.obtain(message), 10000);
						break;
					case 1004:
						post(66256898);
						break;
					default:
						post(HandlerMessageCodes.CODE_2,ErrorHandler.toAppException(e), getName(), message);
						break;
					}
				}
			}
		}
		return handled;
	}

	/**
	 * !获取线程处理器 型如Handler
	 * */
	protected Handler getHandler() {
		return handler;
	}

	/**
	 * !获取错误处理器 型如ErrorHandler
	 * */
	protected ErrorHandler getErrorHandler() {
		return errorHandler;
	}

	@Override
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		// Senders use the same lock, so no message can be added to the list after it has been
		// drained here.
		synchronized (handlerLock) {
			handler = new Handler(getLooper(), callback);//注意callback间接调到了本类的handleMessage函数
			if (pendingMessages != null) {
				// Queued messages keep their order and are sent without any delay.
				for (Message msg : pendingMessages) {
					handler.sendMessage(msg);//预发当堆积 并清堆积
				}
				pendingMessages.clear();
				pendingMessages = null;
			}
		}
	}

	/**
	 * The stop of this thread (Thread.stop() is final, so Controller.stop() cannot be overridden
	 * here; GlobalManager calls this instead).
	 */
	public void shutdown() {
		// From here on isCancelled() returns true, so sendDelayedMessage and post drop new messages.
		stopped = true;
		if (null != handler)
			handler.removeCallbacksAndMessages(null);
		taskManager.stop();
		if (null != pendingMessages)
			pendingMessages.clear();
	}

	/**
	 * Returns the stopped flag: false before shutdown(), true after it.
	 */
	@Override
	public boolean isCancelled() {
		return stopped;
	}

	/**
	 * Releases subscribers and references. post() checks taskManager for null, so posts made after
	 * this are dropped.
	 */
	@Override
	public void start3() {
		taskManager.start3();
		taskManager = null;
		handler = null;
		pendingMessages = null;
	}
	
	/**
	 * msg.obj is the whole varargs array. For example, sendMessage(5, a, b) sets obj to {a, b}.
	 */
	protected final void sendMessage(final int msgid, final Object... obj) {
		sendDelayedMessage(msgid, 0, 0, 0, obj);
	}

	protected final void sendMessageWithArgs(final int msgid,
			final int delayMillis, final int arg1, final int arg2) {
		sendDelayedMessage(msgid, delayMillis, arg1, arg2);
	}

	/**
	 * Send a message identified by msgid with arg1
	 * 
	 * @param msgid
	 *            message id
	 * @param arg1
	 */
	protected final void sendMessageWithDelay(final int msgid,
			final int arg1) {
		sendDelayedMessage(msgid, 0, arg1, 0, 0);
	}

	/**
	 * Send a message identified by msgid, with args
	 * 
	 * @param msgid
	 * @param arg1
	 * @param arg2
	 */
	protected final void sendMessageWithTarget(final int msgid, final int arg1,
			final int arg2) {
		sendDelayedMessage(msgid, 0, arg1, arg2, 0);
	}

	/**
	 * Send a message with obj
	 * 
	 * @param msgid
	 * @param arg1
	 * @param arg2
	 * @param obj
	 */
	protected final void sendMessageWithTargetArgs(final int msgid,
			final int arg1, final int arg2, final Object... obj) {
		sendDelayedMessage(msgid, 0, arg1, arg2, obj);
	}

	/**
	 * Send a message identified by msgid with some delayed time
	 * 
	 * @param msgid
	 * @param delayMillis
	 * @param arg1
	 * @param arg2
	 * @param obj
	 * @see Handler
	 */
	protected void sendDelayedMessage(final int msgid, final int delayMillis,
			final int arg1, final int arg2, final Object... obj) {
		// The null target from Message.obtain is filled in by handler.sendMessageDelayed.
		if (!isCancelled()) {
			if (null != handler) {
				handler.sendMessageDelayed(Message.obtain(null, msgid, arg1, arg2, obj), delayMillis);
			} else {
				// Until the looper is prepared, messages are queued and delayMillis is not applied
				// to them.
				synchronized (handlerLock) {
					if (null != handler) {
						// in case handler created while waiting for lock
						handler.obtainMessage(msgid, arg1, arg2, obj).sendToTarget();
					}
					if (null == pendingMessages) {
						pendingMessages = new ArrayList<Message>();//暂存 等到side Thread open后着急发
					}
					pendingMessages.add(Message.obtain(null, msgid, arg1, arg2, obj));
				}
			}
		} else {
			Logger.debug(TAG,
					getClass().getSimpleName()
							+ " is stopped, will not deliver message: " + msgid);
		}
	}

	/**
	 * Only affects messages already in handler; messages still in pendingMessages are not removed.
	 */
	protected void removeMessages(final int msgid) {
		if (handler != null)
			handler.removeMessages(msgid);
	}

	@Override
	public final void post(final int msgId, final Object... message) {
		// Null after start3(). Nothing is posted then, or after shutdown().
		if (taskManager != null) {
			if (!isCancelled()) {
				taskManager.post(msgId, message);
				Logger.debug(TAG, "Delivering message " + msgId);
			}
		}
	}

	@Override
	public void subscribe(final MessageListener listener) {
		taskManager.subscribe(listener);
	}

	@Override
	public void subscribeTypes(final MessageListener listener,
			final int... msgIds) {
		taskManager.subscribeTypes(listener, msgIds);
	}

	@Override
	public void unsubscribe(final MessageListener listener) {
		taskManager.unsubscribe(listener);
	}
	
}
