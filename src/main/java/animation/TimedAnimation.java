/*
 * Base for XML-defined animations that loop over their duration. Subclasses parse their keyframes
 * and apply a frame for a given elapsed time. This class keeps the clock, shifting startTime by
 * the time spent paused or stopped so playback continues where it left off.
 */
package animation;

import android.os.SystemClock;

import org.xmlpull.v1.XmlPullParser;

public abstract class TimedAnimation {
	public long startTime;
	public boolean running;
	public boolean pendingResume;

	public long pauseTime;
	public boolean paused;

	public abstract boolean parseXml(XmlPullParser parser);

	public abstract long getDuration();

	public abstract void applyFrame(long currentTime);

	public void update() {
		// 如果是停止的动画则忽略更新
		if (!running || paused) {
			return;
		}

		// Elapsed time since startTime. At or past the duration, or negative, the clock restarts
		// at frame 0; with a duration of 1000 and 1200 elapsed, frame 0 is applied, not 200.
		long animationTime = SystemClock.uptimeMillis() - startTime;

		// Start over once the duration has passed
		if (animationTime >= getDuration() || animationTime < 0) {
			startTime = SystemClock.uptimeMillis();
			animationTime = 0;
		}

		applyFrame(animationTime);
	}

	/**
	 * Unlike reset(), this keeps the position, because the next start() shifts startTime instead
	 * of starting over.
	 */
	public void stop() {
		running = false;
		// Keep the current position for the next start
		pendingResume = true;
		pauseTime = SystemClock.uptimeMillis();
	}

	public void pause() {
		pauseTime = SystemClock.uptimeMillis();
		paused = true;
	}

	public void resume() {
		if (!paused)
			return;

		paused = false;
		startTime += SystemClock.uptimeMillis() - pauseTime;
	}

	/**
	 * Acts only on a running animation; it shows frame 0 but leaves pendingResume unchanged.
	 */
	public void reset() {
		if (!running) {
			return;
		}

		running = false;

		applyFrame(0);

	}

	public void start() {

		if (running) {
			return;
		}

		running = true;

		// Apply any pending resume
		if (pendingResume) {
			// Returns without drawing a frame; the next update() draws from the shifted clock.
			pendingResume = false;
			startTime += SystemClock.uptimeMillis() - pauseTime;
			return;
		}

		startTime = SystemClock.uptimeMillis();

		applyFrame(0);
	}
}
