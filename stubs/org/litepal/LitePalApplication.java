/*
 * Stand-in for LitePal's application base (ORM library, not served; see
 * org.litepal.crud.DataSupport): it makes the application reachable from anywhere through
 * getContext().
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
