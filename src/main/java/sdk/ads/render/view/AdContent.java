package sdk.ads.render.view;

import android.graphics.Bitmap;

/**
 * What an ad view shows: the image address, title, description, the text of its button and the
 * advertiser's logo.
 */
public class AdContent {
    public String imageUrl;
    public String title;
    public String description;
    public String buttonText;
    public Bitmap logo;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public Bitmap getLogo() {
        return logo;
    }
}
