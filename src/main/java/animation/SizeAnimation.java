/*
 * Resizes an Overlay through a timeline of keyframes. parseXml() fills the keyframe list from Size
 * elements carrying w, h and time attributes, stopping at the closing SizeAnimation tag.
 * applyFrame() receives the elapsed time in ms from TimedAnimation.update(). It finds the
 * keyframes around that time, interpolates width and height linearly between them, and calls
 * setSize on the target only when the result changes. Keyframes are walked in XML order, so their
 * times must ascend.
 */
package animation;

import app.ui.Overlay;

import transform.AlphaTransformation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SizeAnimation extends TimedAnimation {

	public ArrayList<SizeKeyFrame> keyFrames;
	/**
	 * Largest keyframe time read; update() restarts the animation once the elapsed time reaches
	 * it.
	 */
	public long totalDuration;
	public Overlay target;

	/**
	 * Last size sent to the target, starting at -1 so the first frame normally resizes; an
	 * unchanged size skips setSize.
	 */
	public float lastWidth;
	public float lastHeight;

	public SizeAnimation(Overlay target) {
		this.target = target;
		keyFrames = new ArrayList<SizeKeyFrame>();

		lastWidth = -1;
		lastHeight = -1;
	}

	public final void addKeyFrame(AlphaTransformation width,
			AlphaTransformation height, long time) {
		keyFrames.add(new SizeKeyFrame(width, height, time));
	}

	@Override
	public long getDuration() {
		return totalDuration;
	}

	@Override
	public boolean parseXml(XmlPullParser parser) {
		int token;
		try {
			// Returns true at the closing SizeAnimation tag. The end of the document, or a parser
			// or IO error, returns false and keeps any keyframes already added.
			while ((token = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (token) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("Size")) {
						// The raw w and h strings are held in AlphaTransformation objects tied to
						// the target's content view and read through getValue() on each frame.
						AlphaTransformation width = new AlphaTransformation(
								target.getContentView(), null,
								parser.getAttributeValue(null, "w"), 0.0f,
								null, true);
						AlphaTransformation height = new AlphaTransformation(
								target.getContentView(), null,
								parser.getAttributeValue(null, "h"), 0.0f,
								null, true);
						// A missing or non-numeric time throws NumberFormatException, which
						// neither catch block handles.
						long time = Long.parseLong(parser.getAttributeValue(
								null, "time"));
						if (time > totalDuration)
							totalDuration = time;

						addKeyFrame(width, height, time);
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("SizeAnimation")) {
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
		// Each keyframe earlier than currentTime becomes the start size. A keyframe at exactly
		// currentTime is applied directly, and the first later keyframe is interpolated toward.
		// Before the first keyframe, the size grows from 0 by 0 at time 0. Example: with width 200
		// at 400 and width 400 at 800, currentTime 600 starts from 200 with percent 0.5, so width
		// becomes 300. Past every keyframe, the loop ends without resizing.
		int index;
		float width = 0;
		float height = 0;
		long frameTime = 0;
		int count = keyFrames.size();

		for (index = 0; index < count; index++) {
			SizeKeyFrame frame = keyFrames.get(index);
			if (currentTime > frame.time) {
				width = frame.width.getValue();
				height = frame.height.getValue();

				frameTime = frame.time;
				continue;
			} else if (currentTime == frame.time) {
				// An exact hit resizes only when the value differs from the last one applied.
				if (!Float.valueOf(keyFrames.get(index).width.getValue())
						.equals(lastWidth)
						|| !Float.valueOf(keyFrames.get(index).height.getValue())
								.equals(lastHeight)) {
					target.setSize(keyFrames.get(index).width.getValue(),
							keyFrames.get(index).height.getValue());

					lastWidth = keyFrames.get(index).width.getValue();
					lastHeight = keyFrames.get(index).height.getValue();
				}
				break;
			} else {
				// The denominator is always positive, since frame.time is above currentTime and
				// currentTime is at least frameTime.
				float percent = (float) (currentTime - frameTime)
						/ (float) (frame.time - frameTime);

				width += (frame.width.getValue() - width) * percent;
				height += (frame.height.getValue() - height) * percent;

				if (!Float.valueOf(width).equals(lastWidth)
						|| !Float.valueOf(height).equals(lastHeight)) {
					target.setSize(width, height);

					lastWidth = width;
					lastHeight = height;
				}
				break;
			}
		}
	}

	/**
	 * One keyframe: the target width and height, and the time in ms from the animation start.
	 */
	public static class SizeKeyFrame {
		public AlphaTransformation width;
		public AlphaTransformation height;
		public long time;

		public SizeKeyFrame(AlphaTransformation width,
				AlphaTransformation height, long time) {
			this.width = width;
			this.height = height;
			this.time = time;
		}
	}

}
