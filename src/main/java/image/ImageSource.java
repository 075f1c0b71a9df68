package image;

import java.io.File;

/**
 * A decoder's input: the cached image file and the address it was fetched from.
 */
public class ImageSource {

    public final File file;
    public final String path;

    private ImageSource(File file, String path) {
        this.file = file;
        this.path = path;
    }

    public static ImageSource create(File file, String path) {
        return new ImageSource(file, path);
    }
}
