/*
 * Assigns a random UUID-based id to ad models whose ad id is empty when their extra info calls for
 * one; an existing id is never replaced.
 */
package com.vivo.mobilead.util.broadcast;

import crypto.StringDecoder;

import android.text.TextUtils;

import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdRewardItem;

import java.util.List;
import java.util.UUID;

public class IdUtils {
    /**
     * Builds the id from a random UUID with every occurrence of one decoded substring removed.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace(StringDecoder.decode(new byte[]{95}, 114), "");
    }

    /**
     * Each check runs only while the id is still empty, so at most one id is generated. The checks
     * are a nonzero creative type or play mode, then a first reward item worth more than 10, then
     * an id flag of 1. For example, creative type 0, play mode 0 and a first reward of 11 get an
     * id at the second check.
     */
    public static void ensureAdId(AdModel model) {
        if (model == null || model.getAdExtraInfo() == null) {
            return;
        }

        AdExtraInfo info = model.getAdExtraInfo();
        int creativeType = info.getCreativeType();
        int playMode = info.getPlayMode();

        if (TextUtils.isEmpty(model.getAdId()) && (creativeType != 0 || playMode != 0)) {
            model.setAdId(generateId());
        }

        if (TextUtils.isEmpty(model.getAdId())) {
            List<AdRewardItem> adRewardItemList = model.getAdExtraInfo().getRewardItems();
            if (adRewardItemList != null && adRewardItemList.size() > 0) {
                AdRewardItem rewardItem = adRewardItemList.get(0);
                if (rewardItem != null && rewardItem.getValue() > 10) {
                    model.setAdId(generateId());
                }
            }
        }

        if (TextUtils.isEmpty(model.getAdId()) && info.getIdFlag() == 1) {
            model.setAdId(generateId());
        }
    }

    public static void ensureAdIds(List<AdModel> adList) {
        if (adList == null || adList.isEmpty()) {
            return;
        }

        for (AdModel model : adList) {
            ensureAdId(model);
        }
    }
}
