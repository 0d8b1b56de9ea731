/*
 * Foreground watcher that registers each given listener with the app switch notifier, wrapped in a
 * ForegroundAdapter so notifier events reach it.
 */
package app.core;

public final class AppForegroundWatcher extends ForegroundWatcherBase {

	public AppForegroundWatcher(HostContext context) {
		super(context);
	}

	@Override
	public void addForegroundListener(Listener foreBackgroundListener) {
		AppbrandApplicationImpl.getInst().getSwitchNotifier().addListener(new ForegroundAdapter(foreBackgroundListener));
	}
}
