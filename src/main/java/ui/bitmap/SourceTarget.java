package ui.bitmap;

/**
 * What shows one image source at a time, switched by name.
 */
public interface SourceTarget {
    void setSource(String src);
}
