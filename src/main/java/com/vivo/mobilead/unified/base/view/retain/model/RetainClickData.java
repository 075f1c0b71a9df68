/*
 * An immutable record that RetainDialog.dispatch fills from the tapped InteractButton and hands to
 * RetainActionListener; a countdown timeout sends no record at all.
 */
package com.vivo.mobilead.unified.base.view.retain.model;

/** Where a click on the retain dialog went down and up (local and raw), and on what. */
public class RetainClickData {
    private final int downX;
    private final int downY;
    private final int upX;
    private final int upY;
    private final int rawX;
    private final int rawY;
    /**
     * 1 for the ad row and 0 for either button; the scene is the dialog's setScene value; dispatch
     * derives the trigger as 1 only for action 504, and it is 0 for every button click.
     */
    private final int clickArea;
    private final int clickScene;
    private final int clickTrigger;

    public RetainClickData(int downX, int downY, int upX, int upY, int rawX, int rawY, int clickArea, int clickScene, int clickTrigger) {
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
        this.rawX = rawX;
        this.rawY = rawY;
        this.clickArea = clickArea;
        this.clickScene = clickScene;
        this.clickTrigger = clickTrigger;
    }

    public int getDownX() { return downX; }
    public int getDownY() { return downY; }
    public int getUpX() { return upX; }
    public int getUpY() { return upY; }
    public int getRawX() { return rawX; }
    public int getRawY() { return rawY; }
    public int getClickArea() { return clickArea; }
    public int getClickScene() { return clickScene; }
    public int getClickTrigger() { return clickTrigger; }
}
