package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.state.ActivityStateManager;
import com.vivo.unionsdk.client.DefaultSdkClient;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/** The built-in client policy: the game's own {@link DefaultSdkClient}. */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new DefaultSdkClient();
    }

    /** The client, with the activities seen before it existed handed to the activity state tracking. */
    @Override
    public ISdkClient createClient(Context context, String token, SparseArray<ActivityInfo> activityInfos, int appType) {
        ActivityStateManager.getInstance().init(context, activityInfos);
        return new DefaultSdkClient();
    }
}
