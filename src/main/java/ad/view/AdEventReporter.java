/*
 * Static helpers that send numbered events to LogSink, used by AdViewManager for failed lookups,
 * missing holders and bad registrations. reportCode and reportInit pass raw values or a
 * NativeCallback message. reportAdLoad and checkAttachedFromBackground build a ReportInfo from the
 * AdData. reportApkInfo parses a JSON string and reports only when its "as" and "cas" values
 * differ.
 */
package ad.view;

import app.util.ActivityTracker;
import app.util.Logger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

import report.LogSink;
import report.NativeCallback;
import report.ReportInfo;

import model.AdData;

import org.json.JSONObject;

public class AdEventReporter {

    public static void reportCode(int type, int code) {
        LogSink.report(11300010, null, type, code, null);
    }

    public static void reportInit(NativeCallback msg) {
        Integer zero = 0;
        LogSink.report(1130016, null, zero, zero, msg);
    }

    public static void reportAdLoad(AdData adData) {
        LogSink.reportSimple(1130008, ReportInfo.from(adData));
    }

    /**
     * Compares hash values, not the Context object itself. A match against the tracker's
     * background activity hash logs and reports. A null context returns without reporting.
     */
    public static void checkAttachedFromBackground(View view, AdData adData) {
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        if (context.hashCode() == ActivityTracker.getInstance().getBackgroundActivityHash()) {
            Logger.info("AdView attached activity is start from background " + context);
            LogSink.reportSimple(9120010, ReportInfo.from(adData));
        }
    }

    public static void reportApkInfo(Context context, String json) {
        // Both a null context and a null or empty string end the call with nothing reported.
        if (context == null || TextUtils.isEmpty(json)) {
            return;
        }
        String as1 = "";
        String cas = "";
        String dir = "";
        File file = null;
        try {
            JSONObject jobj = new JSONObject(json);
            as1 = jobj.optString("as");
            cas = jobj.optString("cas");
            // optString gives "" for a missing key, so JSON with neither key ends here unreported.
            // For {"as":"x"}, cas is "" and differs, so the call goes on.
            if (as1.equals(cas)) {
                return;
            }
            ApplicationInfo applicationInfo = context
                    .getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
            dir = applicationInfo.sourceDir;
            file = new File(dir);
        } catch (Exception e) {
        }
        NativeCallback msg = new NativeCallback();
        msg.put("as", as1);
        msg.put("cas", cas);
        msg.put("dir", dir);
        // "null" means the failure came before the File was built. Otherwise this is "true" or
        // "false" from isDirectory on the APK source path.
        msg.put("isDir", file == null ? "null" : String.valueOf(file.isDirectory()));
        LogSink.report(11300011, null, 0, 0, msg);
    }
}
