package com.vivo.advv.vaf.virtualview.core;

/** Stand-in for the template engine's (VirtualView) container of a rendered element. */
public interface IContainer {
    ViewBase getVirtualView();
}
