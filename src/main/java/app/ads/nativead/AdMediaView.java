package app.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Where a native ad shows its video or large image, bound through
 * {@link NativeADData#bindAdView}.
 */
public class AdMediaView extends FrameLayout {

    public AdMediaView(Context context) {
        super(context);
    }

    public AdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
