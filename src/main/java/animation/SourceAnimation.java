/*
 * Switches a SourceTarget between sources at keyframe times. parseXml() collects Source elements
 * until the closing SourcesAnimation tag. applyFrame() picks the entry for the elapsed time and
 * passes its src to the target only when it changes.
 */
package animation;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ui.bitmap.SourceTarget;

public class SourceAnimation extends TimedAnimation {
	public ArrayList<SourceEntry> sources;
	public long totalDuration;
	public SourceTarget target;
	public String currentSource;

	public SourceAnimation(SourceTarget target) {
		this.target = target;
		sources = new ArrayList<SourceEntry>();
		currentSource = "";
	}

	public final void addSource(String src, long time) {
		sources.add(new SourceEntry(src, time));
	}

	@Override
	public long getDuration() {
		return totalDuration;
	}

	@Override
	public boolean parseXml(XmlPullParser parser) {
		int token;
		try {
			while ((token = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (token) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("Source")) {
						String src = parser.getAttributeValue(null, "src");
						// A missing or non-numeric time throws NumberFormatException, which
						// neither catch block handles.
						long time = Long.parseLong(parser.getAttributeValue(
								null, "time"));
						if (time > totalDuration)
							totalDuration = time;

						addSource(src, time);

					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("SourcesAnimation")) {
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

	/**
	 * Chooses the first entry whose time is at or after currentTime, so each source covers the
	 * span up to its own time. Example: with a at 500 and b at 1000, time 300 gives a, 700 gives
	 * b, and anything past 1000 falls back to the last entry, b. At least one entry must exist,
	 * because sources.get runs unconditionally.
	 */
	@Override
	public void applyFrame(long currentTime) {
		int index;
		int nextIndex = 0;
		boolean foundKeyFrame = false;

		int count = sources.size();
		for (index = 0; index < count; index++) {
			SourceEntry entry = sources.get(index);
			if (currentTime <= entry.time) {
				foundKeyFrame = true;
				break;
			}
			nextIndex = index;
		}

		// nextIndex ends as the last index scanned, which is the final entry.
		if (!foundKeyFrame) {
			index = nextIndex;
		}
		
		SourceEntry frame = sources.get(index);
		// setSource runs only when the chosen src differs from the one last applied.
		if (!currentSource.equals(frame.src)) {
			currentSource = frame.src;
			target.setSource(currentSource);
		}
	}

	public static class SourceEntry {
		public String src;
		public long time;

		public SourceEntry(String src, long time) {
			super();
			this.src = src;
			this.time = time;
		}
	}

}
