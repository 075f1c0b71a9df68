package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's id holder (outside code): only the members the app calls. */
public interface IdSupplier {
    String getOAID();

    String getVAID();
}
