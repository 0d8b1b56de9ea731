/*
 * Static facade over one lazily created DefaultProcessBridge, used to send calls, synchronous
 * invocations and callback replies between the host process and other processes. Every entry point
 * first calls ensureInitialized, then casts the shared instance to DefaultProcessBridge and
 * delegates to it, so the instance field must only ever hold that type. Messages for the host are
 * addressed with the process name "hostProcess".
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

public class HostProcessBridge {

	/**
	 * Shared bridge, created on first use; volatile so the double-checked creation in
	 * ensureInitialized publishes a fully built object to other threads.
	 */
	public static volatile ProcessBridge instance;


	@AnyThread
	public static void sendCallback(@NonNull BridgeCallback callback, @Nullable BridgeParams extra, boolean isFinish) {

		ensureInitialized();
		DefaultProcessBridge bridge = (DefaultProcessBridge) instance;
		String processName = callback.getProcessName();
		BridgeParams.Builder builder = BridgeParams.Builder.create();
		// The reply carries the original callback id so the receiving side can match it, plus the
		// isFinish flag under "finishCallBack".
		builder.put("callbackId", callback.getCallbackId());
		builder.put("finishCallBack", isFinish);
		BridgeParams callbackParams = builder.build();
		// the callback is routed to the host or the mini app process, depending on who asked
		bridge.send(TextUtils.equals(processName, "hostProcess")
				? new BridgeMessage(processName, "hostProcess_callback", extra, callbackParams)
				: new BridgeMessage(processName, "miniAppProcess_callback", extra, callbackParams), null);
	}
	/**
	 * invoke 同步执行
	 */
	@Nullable
	@WorkerThread
	public static BridgeParams invokeSync(@NonNull BridgeMessage message) {
		ensureInitialized();
		return ((DefaultProcessBridge) instance).processSync(message);
	}


	@Nullable
	@WorkerThread
	public static BridgeParams invokeHostSync(@NonNull String function, @Nullable BridgeParams params) {

		ensureInitialized();
		return ((DefaultProcessBridge) instance).processHostSync(new BridgeMessage("hostProcess", function, params));
	}

	@AnyThread
	public static void setListener(@Nullable BridgeListener listener) {
		ensureInitialized();
		((DefaultProcessBridge) instance).setListener(listener);
	}

	@WorkerThread
	public static void dispatchMessage(@NonNull BridgeMessage message, int flag) {
		ensureInitialized();
		((DefaultProcessBridge) instance).dispatch(message, flag);
	}

	@AnyThread
	public static void sendToHost(@NonNull String function, @Nullable BridgeParams params, @Nullable ResultCallback callback) {
		ensureInitialized();
		((DefaultProcessBridge) instance).send(new BridgeMessage("hostProcess", function, params), callback);
	}

	@AnyThread
	public static void sendToProcess(@NonNull String processName, @NonNull String function,
	                                 @Nullable BridgeParams extra, @Nullable ResultCallback callback) {
		ensureInitialized();
		((DefaultProcessBridge) instance).send(new BridgeMessage(processName, function, extra), callback);
	}

	@AnyThread
	public static boolean ensureInitialized() {
		// Double-checked locking: the outer check skips the lock once the bridge exists, and the
		// inner check stops two threads that both passed the outer one from each creating a
		// bridge.
		if (instance == null) {
			synchronized (HostProcessBridge.class) {
				if (instance == null) {
					instance = new DefaultProcessBridge();
				}
			}
		}
		// Returns true in every case, so the result carries no information.
		return true;
	}
}
