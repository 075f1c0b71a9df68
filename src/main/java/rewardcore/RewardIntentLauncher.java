/*
 * Builds an explicit intent for the SDK's secondary activity, marks it with the reward video
 * delegate name, adds the object's app id and object id, and starts it.
 */
package rewardcore;

import android.content.Context;
import android.content.Intent;

import app.util.InfoProvider;
import model.AdObject;

/**
 * Opens the reward video page of an ad in the SDK's secondary activity.
 */
public class RewardIntentLauncher {
    public static void launch(Context context, AdObject object, boolean userClick) {
        Intent intent = new Intent();
        intent.setClassName(context, InfoProvider.getSecondary());
        intent.putExtra("gdt_activity_delegate_name", "rewardVideo");
        intent.putExtra("appid", object.getAppId());
        intent.putExtra("objectId", object.getObjectId());
        // Only a user click adds FLAG_ACTIVITY_NEW_TASK; otherwise the context must start it as it
        // is.
        if (userClick) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
