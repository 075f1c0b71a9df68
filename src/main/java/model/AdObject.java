package model;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded ad object: an ad with its app id and the ads it holds.
 */
public class AdObject extends AdData {
    public String appId;
    public final List<AdData> items = new ArrayList<>();

    public String getAppId() {
        return appId;
    }

    public int getItemCount() {
        return items.size();
    }

    public AdData getItem(int index) {
        return items.get(index);
    }
}
