package com.vivo.unionsdk.open;

/** The game's own hook for the end of SDK start; the SDK hands it on untouched. */
public interface InitCallback {
}
