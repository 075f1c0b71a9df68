/*
 * Drives position, size and image-source key frame animations on one view through an
 * AnimationManager, with Robolectric's main looper as the clock. Each animation parses its key
 * frames from XML, and start applies the frame at time 0 at once. Frames advance only while the
 * manager runs. The tests check the values at 500 ms, and that pausing the manager, stopping an
 * animation or pausing one animation each freezes the view and then goes on from the same point.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Xml;
import android.view.View;

import app.ui.Overlay;
import engine.AnimationConfig;
import ui.bitmap.SourceTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnimationManagerTest {
    /**
     * Reads the key frames from an in-memory string instead of a resource.
     */
    private static XmlPullParser parser(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parser;
    }

    @Test
    public void managerRunsKeyframesOnAView() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        Overlay overlay = new Overlay(view);
        PositionAnimation position = new PositionAnimation(overlay);
        // Position moves from (0, 0) at 0 ms to (100, 40) at 1000 ms.
        assertTrue(position.parseXml(parser("<PositionAnimation><Position x='0' y='0' time='0'/>"
                + "<Position x='100' y='40' time='1000'/></PositionAnimation>")));
        SizeAnimation size = new SizeAnimation(overlay);
        // Width grows from 10 to 210 over the same 1000 ms.
        assertTrue(size.parseXml(parser("<SizeAnimation><Size w='10' h='10' time='0'/>"
                + "<Size w='210' h='110' time='1000'/></SizeAnimation>")));
        final List<String> shown = new ArrayList<>();
        SourceAnimation source = new SourceAnimation(new SourceTarget() {
            @Override
            public void setSource(String src) {
                shown.add(src);
            }
        });
        assertTrue(source.parseXml(parser("<SourcesAnimation><Source src='a' time='0'/>"
                + "<Source src='b' time='1000'/></SourcesAnimation>")));
        // The duration is the time of the last key frame.
        assertEquals(1000, position.getDuration());

        AnimationManager manager = new AnimationManager(new AnimationConfig());
        manager.addAnimation(position);
        manager.addAnimation(size);
        manager.addAnimation(source);
        position.start();
        size.start();
        source.start();
        // Before the manager resumes, start has already applied the first frame: x 0, width 10,
        // source "a".
        assertEquals(0f, view.getX(), 0f);
        assertEquals(10, view.getLayoutParams().width);
        assertEquals("a", shown.get(0));

        manager.resume();
        // Advances the clock 500 ms, about halfway through the animation.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        float x = view.getX();
        // Halfway x would be 50; the lower bound of 40 allows for frame ticks that fall short of
        // the full 500 ms.
        assertTrue(x > 40f && x <= 50f);
        // y follows the same fraction: 40 of 100, so y is 0.4 times x, for example 20 at x = 50.
        assertEquals(x * 0.4f, view.getY(), 0.01f);
        // Width grows by 200 over 100 of x, so it is 10 + 2x, for example 110 at x = 50.
        assertEquals(10 + 2 * x, view.getLayoutParams().width, 1f);
        assertEquals("b", shown.get(shown.size() - 1));

        // Paused, the frames stop; resumed, the animation goes on from where it was.
        manager.pause();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(x, view.getX(), 0f);
        manager.resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // At 0.1 px per ms, 100 ms moves about 10 px; the bound of 15 leaves slack.
        assertTrue(view.getX() > x && view.getX() < x + 15f);

        // Stopped and started again, it goes on from where it stopped.
        float before = view.getX();
        position.stop();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(before, view.getX(), 0f);
        position.start();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // 50 ms adds about 5 px, under the bound of 8.
        assertTrue(view.getX() >= before && view.getX() < before + 8f);

        // Clearing the manager stops its frames, so 200 ms later the view has not moved.
        manager.clear();
        float stopped = view.getX();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(stopped, view.getX(), 0f);
    }

    @Test
    public void pausedAnimationHoldsItsFrameWhileTheManagerRuns() throws Exception {
        View view = new View(RuntimeEnvironment.getApplication());
        PositionAnimation position = new PositionAnimation(new Overlay(view));
        assertTrue(position.parseXml(parser("<PositionAnimation><Position x='0' y='0' time='0'/>"
                + "<Position x='100' y='40' time='1000'/></PositionAnimation>")));
        AnimationManager manager = new AnimationManager(new AnimationConfig());
        manager.addAnimation(position);
        position.start();
        manager.resume();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        float x = view.getX();
        // Only this animation is paused; the manager keeps running, yet the view holds its frame.
        position.pause();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(x, view.getX(), 0f);
        position.resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(view.getX() > x && view.getX() < x + 15f);
        manager.clear();
    }
}
