package webconfig;

/**
 * Description of the page an H5 web view screen shows ({@code com.obronia.WebViewActivity.config});
 * its fields are read by the screen's native side.
 */
public class PageConfig {
}
