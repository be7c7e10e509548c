package com.bun.supplier;

/**
 * Stand-in for the MSA OAID library's id supplier.
 */
public interface IdSupplier {
    String getOAID();
}
