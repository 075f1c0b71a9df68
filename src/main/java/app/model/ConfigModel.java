package app.model;

import java.util.Arrays;

/**
 * One configured item: its id and name, the addresses it points to, its title and type.
 */
public class ConfigModel {
    public String id;
    public String name;
    public String url;
    public String title;
    public String type;
    public String[] urls;

    @Override
    public String toString() {
        return "ConfigModel{id=" + id + ", name=" + name + ", url=" + url + ", title=" + title + ", type=" + type
                + ", urls=" + Arrays.toString(urls) + "}";
    }
}
