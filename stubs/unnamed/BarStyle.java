/* Stand-in for the compat layer's system bar style: the bar's colour in light and in dark mode. */
package unnamed;

public final class BarStyle {

    private final int lightScrim;
    private final int darkScrim;
    final DarkModeCheck darkModeCheck;

    public BarStyle(int lightScrim, int darkScrim, DarkModeCheck darkModeCheck) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.darkModeCheck = darkModeCheck;
    }

    int color(boolean dark) {
        return dark ? darkScrim : lightScrim;
    }
}
