package com.vivo.mobilead.model;

/** Click constants of the ending cards. */
public class ClickTypes {

    /** Click sources, as values of the one {@link com.vivo.mobilead.model.click.ClickSource} enum. */
    public static final class ClickSource {
        public static final com.vivo.mobilead.model.click.ClickSource DEFAULT = com.vivo.mobilead.model.click.ClickSource.DEFAULT;
    }
}
