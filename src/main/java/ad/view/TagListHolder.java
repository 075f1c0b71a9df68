/*
 * Shared mutable list seeded with "p" on class load, which also calls the app context's
 * getNetworkProvider.
 */
package ad.view;

import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public class TagListHolder {
    public static List<String> tagList = new ArrayList<>();
    static {
        tagList.add("p");
        AppContext.getInstance().getNetworkProvider();
    }
}
