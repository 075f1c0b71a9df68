/*
 * Moves an Overlay's content along a path of timed keyframes. parseXml() fills the keyframe list
 * from Position elements. applyFrame() is called by TimedAnimation.update() with the elapsed time
 * in ms; it interpolates linearly between neighbouring keyframes and scrolls the target. Keyframes
 * are walked in the order they appear in the XML, so their times must ascend.
 */
package animation;

import app.ui.Overlay;

import transform.AlphaTransformation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PositionAnimation extends TimedAnimation {

	public ArrayList<PositionKeyFrame> keyFrames;
	/**
	 * Largest keyframe time read; update() restarts the animation once the elapsed time reaches
	 * it.
	 */
	public long totalDuration;
	public Overlay target;

	/**
	 * Last position sent to the target, starting at -1 so the first frame normally scrolls; an
	 * unchanged position skips scrollTo.
	 */
	public float lastX;
	public float lastY;

	public PositionAnimation(Overlay target) {
		this.target = target;
		keyFrames = new ArrayList<PositionKeyFrame>();

		lastX = -1;
		lastY = -1;
	}

	public final void addKeyFrame(AlphaTransformation x, AlphaTransformation y,
			long time) {
		keyFrames.add(new PositionKeyFrame(x, y, time));
	}

	@Override
	public long getDuration() {
		return totalDuration;
	}

	@Override
	public boolean parseXml(XmlPullParser parser) {
		int token;
		try {
			// Reads until the closing PositionAnimation tag and returns true there. Reaching the
			// end of the document, or a parser or IO error, returns false and keeps any keyframes
			// already added.
			while ((token = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (token) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("Position")) {
						// Each raw x and y attribute string is held in an AlphaTransformation tied
						// to the target's content view. applyFrame() reads it through getValue()
						// on every frame.
						AlphaTransformation x = new AlphaTransformation(
								target.getContentView(), null,
								parser.getAttributeValue(null, "x"), 0.0f,
								null, true);
						AlphaTransformation y = new AlphaTransformation(
								target.getContentView(), null,
								parser.getAttributeValue(null, "y"), 0.0f,
								null, true);
						// A missing or non-numeric time throws NumberFormatException, which
						// neither catch block handles.
						long time = Long.parseLong(parser.getAttributeValue(
								null, "time"));
						if (time > totalDuration)
							totalDuration = time;

						addKeyFrame(x, y, time);
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("PositionAnimation")) {
						return true;
					}
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void applyFrame(long currentTime) {
		// Each keyframe earlier than currentTime becomes the start point. A keyframe at exactly
		// currentTime is applied as is, and the first later one is interpolated toward. The start
		// point begins at (0, 0) at time 0. Example: with x=0 at 0, x=100 at 1000 and currentTime
		// 250, the first keyframe is the start, percent is 0.25 and x = 25. Past every keyframe,
		// the loop ends without scrolling.
		int index;
		float x = 0;
		float y = 0;
		long frameTime = 0;
		int count = keyFrames.size();

		for (index = 0; index < count; index++) {
			PositionKeyFrame frame = keyFrames.get(index);
			if (currentTime > frame.time) {
				x = frame.x.getValue();
				y = frame.y.getValue();

				frameTime = frame.time;
				continue;
			} else if (currentTime == frame.time) {
				if (!Float.valueOf(keyFrames.get(index).x.getValue()).equals(
						lastX)
						|| !Float.valueOf(keyFrames.get(index).y.getValue())
								.equals(lastY)) {
					target.scrollTo(keyFrames.get(index).x.getValue(),
							keyFrames.get(index).y.getValue());

					lastX = keyFrames.get(index).x.getValue();
					lastY = keyFrames.get(index).y.getValue();
				}
				break;
			} else {
				// The denominator is always positive, since frame.time is above currentTime and
				// currentTime is at least frameTime.
				float percent = (float) (currentTime - frameTime)
						/ (float) (frame.time - frameTime);

				x += (frame.x.getValue() - x) * percent;
				y += (frame.y.getValue() - y) * percent;

				if (!Float.valueOf(x).equals(lastX)
						|| !Float.valueOf(y).equals(lastY)) {
					target.scrollTo(x, y);

					lastX = x;
					lastY = y;
				}
				break;
			}
		}
	}

	/**
	 * One keyframe: the target x and y, and the time in ms from the animation start.
	 */
	public static class PositionKeyFrame {
		public AlphaTransformation x;
		public AlphaTransformation y;
		public long time;

		public PositionKeyFrame(AlphaTransformation x, AlphaTransformation y,
				long time) {
			this.x = x;
			this.y = y;
			this.time = time;
		}
	}
}
