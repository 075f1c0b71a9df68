package engine;

/**
 * Settings of an animation run: paused or not, and the time between two frames in milliseconds.
 */
public class AnimationConfig {
    public boolean paused;
    public long frameInterval = 16;
}
