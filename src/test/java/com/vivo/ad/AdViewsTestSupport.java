package com.vivo.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the ad views' tests look up: a text in a view tree, and the ad event reports logged so far. */
public final class AdViewsTestSupport {
    private AdViewsTestSupport() {
    }

    public static TextView findText(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The ad event reports written so far, as the reporter logs them; the log is cleared. */
    public static List<JSONObject> reports() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ClickReporter2")) {
            out.add(new JSONObject(item.msg));
        }
        ShadowLog.reset();
        return out;
    }
}
