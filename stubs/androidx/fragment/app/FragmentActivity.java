package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx.fragment's FragmentActivity (served only as an AAR): an activity base class;
 * the screens here use no fragment support.
 */
public class FragmentActivity extends Activity {
}
