package validation;

import java.io.File;

/**
 * Checks that a cached file can be handed to a decoder: a readable, non-empty regular file.
 */
public class FileValidator {

    public static boolean isValid(File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }
}
