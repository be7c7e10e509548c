package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

/**
 * Stand-in for the MSA OAID library (a device service). It answers at once through the listener:
 * by default the device does not support an OAID; a test may give the device one.
 */
public class MdidSdkHelper {

    private static String deviceOaid = null;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = deviceOaid;
        listener.OnSupport(oaid != null, oaid == null ? null : () -> oaid);
        return 0;
    }

    /** For tests: the device's OAID, or null for a device without one. */
    public static void setDeviceOaid(String oaid) {
        deviceOaid = oaid;
    }
}
