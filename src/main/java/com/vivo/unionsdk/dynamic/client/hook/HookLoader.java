package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;

/**
 * Runs the module start once the client's hooks are in place. Hooks come with a plugin; the built-in client has
 * none, so the task runs at once.
 */
public final class HookLoader {

    private HookLoader() {
    }

    public static void load(Context context, String hookParam, SafetyTask afterHooks) {
        afterHooks.run();
    }
}
