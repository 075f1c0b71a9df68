package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Makes the client that serves a game: the built-in one, or the one a downloaded plugin brings. */
public interface IClientPolicy {
    /** The client used while (or if) the full one cannot be made. */
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String token, SparseArray<ActivityInfo> activityInfos, int appType);
}
