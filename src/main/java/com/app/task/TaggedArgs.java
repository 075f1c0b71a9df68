package com.app.task;

/**
 * Event posted on the EventBus to the game screen ({@code GameActivity.event}).
 */
public class TaggedArgs {
}
