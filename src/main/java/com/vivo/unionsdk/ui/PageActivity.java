/*
 * Hosts any BasePage subclass in one activity. start() packs the page's class name and a copy of
 * its params, with the caller package added, into an intent. onCreate rebuilds the page from that
 * intent by reflection, and the activity then forwards its lifecycle, back key and permission
 * results to it. The page field is the shared state: every forwarding method checks it for null,
 * because a page that cannot be built leaves it null.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/** The activity that hosts the SDK's {@link BasePage} screens: which page, and its params, come in the intent. */
public class PageActivity extends Activity {
    private static final String TAG = "PageActivity";
    static final String EXTRA_PAGE = "page";
    static final String EXTRA_PARAMS = "params";
    static final String PARAM_CALLER = "callerPackage";

    private BasePage page;

    public static void start(Context context, Class<? extends BasePage> pageClass, String callerPackage,
                             HashMap<String, String> params) {
        // The params are copied, so the caller's map is left unchanged. The caller entry
        // overwrites any callerPackage key already present, and BasePage reads it back as its
        // callerPackage.
        HashMap<String, String> all = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        all.put(PARAM_CALLER, callerPackage);
        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra(EXTRA_PAGE, pageClass.getName());
        intent.putExtra(EXTRA_PARAMS, all);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    private BasePage createPage(Intent intent) {
        try {
            Map<String, String> params = (Map<String, String>) intent.getSerializableExtra(EXTRA_PARAMS);
            // The page class must have a public (Activity, Map) constructor. A null or unknown
            // class name, a missing constructor, or a class that is not a BasePage all end in the
            // catch and give null.
            Class<?> type = Class.forName(intent.getStringExtra(EXTRA_PAGE));
            return (BasePage) type.getConstructor(Activity.class, Map.class)
                    .newInstance(this, params == null ? new HashMap<String, String>() : params);
        } catch (Exception e) {
            LOG.e(TAG, "no page for " + intent, e);
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = createPage(getIntent());
        // With no page the activity closes at once, and the later callbacks all see a null page.
        if (page == null) {
            finish();
            return;
        }
        page.onCreate();
        // Dialog pages are shown right after creation; full pages get only onCreate here.
        if (page.getDialogType() == 1) {
            page.onShow();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (page != null) {
            // The new intent is neither passed to the page nor set on the activity, so getIntent()
            // still returns the first one; the page is only told to reset.
            page.onReset();
        }
    }

    @Override
    public void onBackPressed() {
        // A dialog page gets the key through handleBackPressed, which closes it by default; a full
        // page gets it through onBackPressed. The activity's own back behavior runs only when the
        // page does not handle it or no page exists.
        boolean handled = page != null
                && (page.getDialogType() == 1 ? page.handleBackPressed() : page.onBackPressed());
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (page != null) {
            page.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // The page is torn down before the activity's own onDestroy runs.
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }
}
