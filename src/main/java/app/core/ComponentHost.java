package app.core;

/** Takes a component's actions, such as play (2007). */
public interface ComponentHost {
    void handleAction(int action);
}
