/*
 * Stand-in for the edge-to-edge defaults of an AndroidX-style compat layer: the navigation bar's
 * scrims and the implementation picked for this SDK level.
 */
package unnamed;

public final class SystemBars {

    public static final int defaultLightScrim = 0xE6FFFFFF;
    public static final int defaultDarkScrim = 0x801B1B1B;

    public static SystemBarsImpl impl;

    private SystemBars() {
    }
}
