package com.caltebex.sdk.manager.support;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Asks the MSA OAID library for the device's OAID and hands it to an AppIdsUpdater.
 */
public class MiitHelper implements IIdentifierListener {

    private AppIdsUpdater appIdsUpdater;

    public void getDeviceIds(Context context, AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
        MdidSdkHelper.InitSdk(context, true, this);
    }

    /**
     * The OAID is null when the library gives no supplier.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        String oaid = (idSupplier == null ? null : idSupplier.getOAID());
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvailed(isSupport, oaid);
        }
    }
}
