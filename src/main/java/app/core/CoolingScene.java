package app.core;

/**
 * Cooldowns of the phone tools (1 cool, 2 battery, 3 clean, else boost): a tool entered from the
 * main task list stays out of the list, and its row may be removed, until its cooldown ends.
 */
public interface CoolingScene {
    String getSceneKey(int type);

    void recordEnterTime(int type);

    void updateMainEnterTime(int type);

    boolean isInCooldown(int type);

    boolean isMainInCooldown(int type);

    String reduceBatteryTemperature();

    default boolean isTaskShown(int type) {
        return isMainInCooldown(type);
    }

    default boolean isRemovable(int type) {
        return isMainInCooldown(type);
    }
}
