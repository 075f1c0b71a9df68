package com.app.task;

import androidx.lifecycle.LifecycleOwner;

/**
 * The game's lifecycle, built once around the lifecycle owner the game screen declares; the owner's
 * Lifecycle itself is served by the protector's native host.
 */
public class GameLifecycle {

    private final LifecycleOwner owner;

    public GameLifecycle(LifecycleOwner owner) {
        this.owner = owner;
    }
}
