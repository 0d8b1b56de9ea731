/*
 * Keeps per-scene entry timestamps in preferences and uses them, with policies from the cooling
 * rule service, to decide whether a scene or its main entry is still cooling down. It also
 * simulates battery cooling by lowering a stored temperature by a random amount and reporting that
 * drop divided by ten.
 */
package app.core;

import cm.lib.core.im.CMObserver;

import java.util.Random;

public class BatteryCoolingObserver extends CMObserver implements CoolingScene {

    public final CoolingRule coolingRule;

    public int batteryTemperature;

    public BatteryCoolingObserver() {
        super();
        // init() runs once here, so every later getPolicy call sees an initialised rule.
        coolingRule = ServiceFactory.getInstance().getService(CoolingRule.class);
        coolingRule.init();
        batteryTemperature = PreferenceHelper.getInt("battery_temperature", 0);
    }

    @Override
    public String getSceneKey(int type) {
        if (type == 1) {
            return "cool";
        } else if (type == 2) {
            return "battery";
        } else if (type == 3) {
            return "clean";
        }
        return "boost";
    }

    @Override
    public void recordEnterTime(int type) {
        long enterTime = System.currentTimeMillis();
        PreferenceHelper.putLong(getSceneKey(type), enterTime);
    }

    @Override
    public void updateMainEnterTime(int type) {
        long enterTime = System.currentTimeMillis();
        Logger.log("treasure_ct", "updateMainEnterTime:" + DateFormatter.format(enterTime));
        PreferenceHelper.putLong("main_" + getSceneKey(type), enterTime);
    }

    @Override
    public boolean isInCooldown(int type) {
        CoolingPolicy coolingPolicy = coolingRule.getPolicy(getSceneKey(type));
        // With no policy the cooldown is 1800*1000 ms, thirty minutes; a scene never entered reads
        // 0, so the interval is huge and the result is false.
        long cooldownTime = coolingPolicy == null ? 1800*1000L : coolingPolicy.getCooldownTime();
        long lastEnterTime = getLastEnterTime(type);
        long timeInterval = System.currentTimeMillis() - lastEnterTime;
        return timeInterval < cooldownTime;
    }

    @Override
    public boolean isMainInCooldown(int type) {
        CoolingPolicy coolingPolicy = coolingRule.getPolicy(getSceneKey(type));
        long cooldownTime = coolingPolicy == null ? 1800*1000L : coolingPolicy.getCooldownTime();
        // Main entries use a separate main_ prefixed key, so they cool down apart from the plain
        // scene timestamp.
        long lastEnterTime = PreferenceHelper.getLong("main_" + getSceneKey(type), 0L);
        long timeInterval = System.currentTimeMillis() - lastEnterTime;
        return timeInterval < cooldownTime;
    }

    public long getLastEnterTime(int type) {
        return PreferenceHelper.getLong(getSceneKey(type), 0L);
    }

    @Override
    public String reduceBatteryTemperature() {
        int reduceValue = 0;
        // The battery broadcast keeps the phone's latest temperature under the same key.
        batteryTemperature = PreferenceHelper.getInt("battery_temperature", batteryTemperature);
        // Values of 425 or more drop by 136 to 181, values from 209 to 424 by 8 to 10, and
        // anything up to 208 stays unchanged.
        if (batteryTemperature >= 85 * 5) {
            reduceValue = randomLargeCooling();
        } else if (batteryTemperature > 208){
            reduceValue = randomSmallCooling();
        }
        batteryTemperature -= reduceValue;
        PreferenceHelper.putInt("battery_temperature", batteryTemperature);
        // For example a drop of 150 returns "15.0" and no drop returns "0.0".
        return String.valueOf(toCelsius(reduceValue));
    }

    public final int randomLargeCooling() {
        return new Random().nextInt(46) + 136;
    }

    public final int randomSmallCooling() {
        return new Random().nextInt(3) + 8;
    }

    public final float toCelsius(int value) {
        return(float) value / 10;
    }
}
