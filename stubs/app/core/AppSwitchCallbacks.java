// Stand-in for the mini-app runtime's switch notifier: keeps the listeners that it tells of switches.
package app.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppSwitchCallbacks {
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public interface Listener {
        void onEnter();

        void onExit();

        void onSwitchStart();

        void onSwitchEnd();
    }
}
