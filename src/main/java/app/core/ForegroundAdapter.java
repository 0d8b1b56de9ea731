/*
 * Adapter that lets a ForegroundWatcherBase listener receive AppSwitchCallbacks events, forwarding
 * enter, exit, switch start and switch end calls one to one.
 */
package app.core;

public final class ForegroundAdapter implements AppSwitchCallbacks.Listener {
	public final ForegroundWatcherBase.Listener listener;

	@Override
	public void onEnter() {
		listener.onEnter();
	}

	@Override
	public void onExit() {
		listener.onExit();
	}

	@Override
	public void onSwitchStart() {
		listener.onSwitchStart();
	}

	@Override
	public void onSwitchEnd() {
		listener.onSwitchEnd();
	}

	/**
	 * The listener is stored as given; a null one fails only when an event is forwarded.
	 */
	public ForegroundAdapter(ForegroundWatcherBase.Listener foreBackgroundListener) {
		listener = foreBackgroundListener;
	}
}
