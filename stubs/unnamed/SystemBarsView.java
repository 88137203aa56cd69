/* Stand-in for the compat layer's hidden helper view: runs the bar setup again on each configuration change. */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public final class SystemBarsView extends View {

    private final SystemBarsSetup setup;

    public SystemBarsView(SystemBarsSetup setup, Context context) {
        super(context);
        this.setup = setup;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setup.run();
    }
}
