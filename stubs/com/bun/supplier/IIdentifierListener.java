package com.bun.supplier;

/**
 * Stand-in for the MSA OAID library's answer listener.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
