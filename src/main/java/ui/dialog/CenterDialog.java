package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.mobilead.util.DensityUtils;

/**
 * A dialog of the given layout and style, centred, with a width in dp and a height in pixels (or a
 * layout constant such as WRAP_CONTENT).
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context, int widthDp, int height, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtils.dip2px(context, widthDp);
        lp.height = height;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}
