package encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset the app's files are read and written in.
 */
public class CharsetHolder {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
