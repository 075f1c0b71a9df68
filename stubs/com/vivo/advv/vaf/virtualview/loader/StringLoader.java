package com.vivo.advv.vaf.virtualview.loader;

/**
 * Stand-in for the template engine's (VirtualView) attribute-name table. An attribute's id is the
 * hash of its name, as for the engine's built-in attributes (e.g. the id of "text" is 3556653).
 */
public class StringLoader {

    public int getStringId(String name, boolean add) {
        return name == null ? 0 : name.hashCode();
    }
}
