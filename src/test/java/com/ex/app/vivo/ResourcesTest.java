/*
 * Inflates a project layout in the Robolectric application to show that the resources and package
 * name match. It also shows that this R class and the second package's R class give tv_desc the
 * same id.
 */
package com.ex.app.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void projectLayoutInflatesWithItsIds() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.ex.app.vivo", context.getPackageName());
        View root = LayoutInflater.from(context).inflate(R.layout.ad_template_bottom, null);
        assertEquals(RelativeLayout.class, root.getClass());
        assertNotNull(root.findViewById(R.id.tv_tittle));
        assertNotNull(root.findViewById(R.id.tv_btn));
        // Both generated R classes must assign the same value to tv_desc; otherwise a lookup
        // through either class would miss the view.
        assertEquals(R.id.tv_desc, com.ex.qqbyt.vivo.R.id.tv_desc);
    }
}
