package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the template engine's (VirtualView) cache of data-bound attributes: an element puts
 * an attribute whose value is an expression here, with its value type, to be filled when data binds.
 */
public class ViewCache {
    /** One bound attribute. */
    public static class Item {
        public final ViewBase view;
        public final int key;
        public final String expression;
        public final int valueType;

        Item(ViewBase view, int key, String expression, int valueType) {
            this.view = view;
            this.key = key;
            this.expression = expression;
            this.valueType = valueType;
        }
    }

    private final List<Item> items = new ArrayList<>();

    public void put(ViewBase view, int key, String expression, int valueType) {
        items.add(new Item(view, key, expression, valueType));
    }

    public List<Item> getItems() {
        return items;
    }
}
