/*
 * Stand-in for the plug-in framework's MallHelper, which can't be had here: it hands the plug-in
 * the host app's abilities.
 */
package com.jingdong.app.mall.plug.framework.open.mall;

public class MallHelper {
    private static final MallCoreAbler ABLER = new MallCoreAbler();

    public static MallCoreAbler getMallCoreAbler() {
        return ABLER;
    }
}
