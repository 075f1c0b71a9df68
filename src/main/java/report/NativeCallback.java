package report;

import java.util.LinkedHashMap;

/**
 * Free-form fields that ride along with a report (name to text).
 */
public class NativeCallback extends LinkedHashMap<String, String> {
}
