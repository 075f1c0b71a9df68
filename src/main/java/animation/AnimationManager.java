/*
 * Drives a list of TimedAnimation objects from a frame loop on the main thread. A Handler message
 * with code 0 is the tick: each tick calls update() on every animation and posts the next tick.
 * resume() starts the loop; adding an animation does not.
 */
package animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import engine.AnimationConfig;

public class AnimationManager {

	public ArrayList<TimedAnimation> animations;
	public Handler handler;

	public AnimationConfig config;

	public AnimationManager(AnimationConfig config) {
		this.config = config;
		animations = new ArrayList<TimedAnimation>();

		// Because the Handler uses the main looper, each update() runs on the UI thread. Message 0
		// is the only tick, so removing it stops the loop.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A paused config ends the loop at this point, and only resume() posts a new tick.
				if (AnimationManager.this.config.paused) {
					removeMessages(0);
					return;
				}

				for (TimedAnimation ano : animations) {
					ano.update();
				}

				// The next tick is scheduled 3 ms short of frameInterval; with a frameInterval of
				// 16 the delay is 13 ms.
				sendEmptyMessageDelayed(0, AnimationManager.this.config.frameInterval - 3);
			}

		};

	}

	/**
	 * Removing the tick stops the loop, and each animation records its pause time so its clock can
	 * be shifted later.
	 */
	public void pause() {
		handler.removeMessages(0);

		for (TimedAnimation anim : animations) {
			anim.pause();
		}
	}

	public void resume() {
		// With no animations nothing resumes and no tick is posted, so the loop stays stopped.
		if (animations.size() > 0) {
			for (TimedAnimation anim : animations) {
				anim.resume();
			}
			handler.sendEmptyMessageDelayed(0, config.frameInterval);
		}
	}

	public void addAnimation(TimedAnimation anim) {
		animations.add(anim);
	}

	public void clear() {
		animations.clear();
		handler.removeMessages(0);
	}

}
