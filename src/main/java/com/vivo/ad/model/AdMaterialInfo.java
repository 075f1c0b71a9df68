/*
 * Reads a creative's title, its image URL list and an optional animation config from one JSON
 * object. Nothing changes after construction.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The creative of an ad: its title, its images and the animation shown over it. */
public class AdMaterialInfo {
    private final String title;
    private final List<String> imageUrls = new ArrayList<>();
    private final AnimationConfig animationConfig;

    public AdMaterialInfo(JSONObject json) {
        title = json.optString("title");
        JSONArray a = json.optJSONArray("imageUrls");
        for (int i = 0; a != null && i < a.length(); i++) {
            // Each entry is kept as its string form, with "" for null, so the list has as many
            // URLs as the array has entries.
            imageUrls.add(a.optString(i));
        }
        JSONObject o = json.optJSONObject("animation");
        // The animation config is null when the key is absent or not an object, so callers must
        // check before use.
        animationConfig = o == null ? null : new AnimationConfig(o);
    }

    public String getTitle() { return title; }
    public List<String> getImageUrls() { return imageUrls; }
    public AnimationConfig getAnimationConfig() { return animationConfig; }
}
