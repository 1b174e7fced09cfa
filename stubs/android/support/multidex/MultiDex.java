/*
 * Stand-in for android.support.multidex.MultiDex, which can't be had here. The runtimes this
 * program runs on (ART, Robolectric) load every dex file themselves, so installing has nothing to do.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Empty; the real install patches the class loader on pre-ART runtimes.
     */
    public static void install(Context context) {
    }
}
