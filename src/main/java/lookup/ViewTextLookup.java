package lookup;

import android.view.View;

import holder.AdViewHolder;
import model.AdData;

import org.json.JSONObject;

import java.util.Map;

/**
 * A lookup on a registered ad view: type 1 is the id the app gave the view, type 2 the ad's extra
 * information as JSON.
 */
public class ViewTextLookup extends TextLookup {
    private final AdViewHolder holder;
    private final View view;

    public ViewTextLookup(AdViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public String lookupText(int type) {
        if (holder.view != view) {
            return "";
        }
        if (type == 1) {
            return holder.viewId == null ? "" : holder.viewId;
        }
        AdData adData = holder.adData;
        Map extras = adData == null ? null : adData.getExtraMap();
        return extras == null ? "" : new JSONObject(extras).toString();
    }
}
