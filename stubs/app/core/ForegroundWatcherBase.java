// Stand-in for the mini-app runtime's foreground watcher base.
package app.core;

public abstract class ForegroundWatcherBase {
    public final HostContext hostContext;

    public ForegroundWatcherBase(HostContext hostContext) {
        this.hostContext = hostContext;
    }

    public abstract void addForegroundListener(Listener listener);

    public interface Listener {
        void onEnter();

        void onExit();

        void onSwitchStart();

        void onSwitchEnd();
    }
}
