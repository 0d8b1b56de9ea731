// Stand-in for the mini-app runtime's debug switches.
package com.tt.miniapp.debug;

public class SwitchManager {
    public boolean vConsoleSwitchOn;

    public boolean isVConsoleSwitchOn() {
        return vConsoleSwitchOn;
    }
}
