package com.app.task;

/**
 * Ad result event posted on the EventBus to the game screen ({@code GameActivity.adevent}).
 */
public class Settings2 {
}
