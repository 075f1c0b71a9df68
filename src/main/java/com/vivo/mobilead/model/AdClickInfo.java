/*
 * A mutable record that is built by create() or by new and then filled through chained setters,
 * each of which returns this. The public fields can also be written directly. Many setters are
 * aliases that delegate to one base setter, so any change to how a value is stored belongs in that
 * base setter. Readers get back only the fields that have getters at the end.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.model.click.ClickSource;

/**
 * One click on an ad, as the click report sends it: where the touch was (on screen and in the view),
 * the view and its area, whether the click may jump, where it came from and the scene it happened in.
 * The setters chain; the ad views use two spellings of most of them ({@code withX} and {@code setX}).
 */
public class AdClickInfo {
    /**
     * The public coordinates are written both directly and through setRawX/setX and their
     * with-aliases; all of these paths write the same four fields.
     */
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    /** 2 when the jump happens from a dialog and the dialog closes after it. */
    public int jumpType;
    public int clickAreaType;
    public int clickAreaId;
    public String extraParam;
    public String extras;
    /** Lowest ad priority the click may open; -1 for no filter. */
    public int minPriority = -1;
    public int alphaPercent;
    public String alphaText;
    public String coordinate;
    public String coordinateText;

    /**
     * The clicked view is held by a strong reference for as long as this object is kept.
     */
    private View view;
    private String area;
    private int jumpResult;
    private boolean fromTouch;
    /**
     * create() overwrites this default with its argument, so a null source passed there is stored
     * as null.
     */
    private ClickSource clickSource = ClickSource.DEFAULT;
    private int clickType;
    private double offsetX;
    private double offsetY;
    private double startPosition;
    private double endPosition;
    private int displayType;
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    private int clickArea;
    private int clickScene;
    private int clickTrigger;
    private int buttonType;
    private boolean autoDownload;
    private boolean autoClick;
    private String sourceAppend;
    private String requestId;
    private String positionId;
    private String adReportKey;
    private BackUrlInfo backUrlInfo;
    private int renderType;
    private int sourceFlag;
    private boolean dialogJump;
    private int index;
    private int reportSource;
    private boolean installed;
    private int downloadStatus;
    private int width;
    private int height;

    /** A click at the given screen and view coordinates. */
    public static AdClickInfo create(int rawX, int rawY, int x, int y, boolean fromTouch, ClickSource clickSource) {
        // Only the coordinates, fromTouch and clickSource are set here. Every other field keeps
        // its initial value: 0, false or null, except minPriority, which is -1.
        AdClickInfo info = new AdClickInfo();
        info.rawX = rawX;
        info.rawY = rawY;
        info.x = x;
        info.y = y;
        info.fromTouch = fromTouch;
        info.clickSource = clickSource;
        return info;
    }

    public AdClickInfo setView(View view) {
        this.view = view;
        return this;
    }

    /**
     * These are three aliases of setView that write one field, so whichever call comes last wins.
     */
    public AdClickInfo attachView(View view) { return setView(view); }
    public AdClickInfo withView(View view) { return setView(view); }
    public AdClickInfo setClickView(View view) { return setView(view); }

    /** The area of the clicked view (its bounds on screen). */
    public AdClickInfo setArea(String area) {
        this.area = area;
        return this;
    }

    /**
     * Both aliases store the same area string as setArea.
     */
    public AdClickInfo withArea(String area) { return setArea(area); }
    public AdClickInfo withAreaInfo(String area) { return setArea(area); }

    /** Whether the click may jump (1) or not (0), or the result of the jump once made. */
    public AdClickInfo setJumpResult(int jumpResult) {
        this.jumpResult = jumpResult;
        return this;
    }

    /**
     * These are four aliases of setJumpResult. For example, setJump(1) followed by withJump(0)
     * leaves jumpResult at 0.
     */
    public AdClickInfo setJump(int jump) { return setJumpResult(jump); }
    public AdClickInfo setHandlerJump(int jump) { return setJumpResult(jump); }
    public AdClickInfo withJump(int jump) { return setJumpResult(jump); }
    public AdClickInfo withJumpResult(int jump) { return setJumpResult(jump); }

    public AdClickInfo setRawX(int rawX) { this.rawX = rawX; return this; }
    public AdClickInfo setRawY(int rawY) { this.rawY = rawY; return this; }
    public AdClickInfo setX(int x) { this.x = x; return this; }
    public AdClickInfo setY(int y) { this.y = y; return this; }
    /**
     * The with-aliases map one to one onto the setters: withLocalX writes x, the coordinate inside
     * the view, and not rawX.
     */
    public AdClickInfo withRawX(int rawX) { return setRawX(rawX); }
    public AdClickInfo withRawY(int rawY) { return setRawY(rawY); }
    public AdClickInfo withLocalX(int x) { return setX(x); }
    public AdClickInfo withLocalY(int y) { return setY(y); }

    public AdClickInfo setFromTouch(boolean fromTouch) { this.fromTouch = fromTouch; return this; }

    /**
     * The given value is stored as it is, and a null does not bring back DEFAULT.
     */
    public AdClickInfo setClickSource(ClickSource clickSource) { this.clickSource = clickSource; return this; }
    public AdClickInfo withClickSource(ClickSource clickSource) { return setClickSource(clickSource); }

    public AdClickInfo setClickType(int clickType) { this.clickType = clickType; return this; }
    public AdClickInfo withClickType(int clickType) { return setClickType(clickType); }

    /** Where in the view the click was, as shares of its width and height; -1 when not measured. */
    public AdClickInfo setOffsetX(double offsetX) { this.offsetX = offsetX; return this; }
    /**
     * The offset fields start at 0.0 because they have no initializer; the -1 value exists only
     * when a caller sets it.
     */
    public AdClickInfo setOffsetY(double offsetY) { this.offsetY = offsetY; return this; }
    /**
     * These aliases write offsetX and offsetY. For example, a tap a quarter of the way across a
     * view is passed as 0.25.
     */
    public AdClickInfo withWidthRatio(double ratio) { return setOffsetX(ratio); }
    public AdClickInfo withHeightRatio(double ratio) { return setOffsetY(ratio); }

    /** Start and end of a slide, as shares of the slide track. */
    public AdClickInfo setStartPosition(double startPosition) { this.startPosition = startPosition; return this; }
    /**
     * Together with setStartPosition, this describes a slide. For example, 0.1 to 0.9 means the
     * slide covered most of the track.
     */
    public AdClickInfo setEndPosition(double endPosition) { this.endPosition = endPosition; return this; }

    /**
     * Each of the setters that follow writes one private field and returns this, with no check on
     * range or null.
     */
    public AdClickInfo setDisplayType(int displayType) { this.displayType = displayType; return this; }
    public AdClickInfo setDownX(int downX) { this.downX = downX; return this; }
    public AdClickInfo setDownY(int downY) { this.downY = downY; return this; }
    public AdClickInfo setUpX(int upX) { this.upX = upX; return this; }
    public AdClickInfo setUpY(int upY) { this.upY = upY; return this; }
    public AdClickInfo setClickArea(int clickArea) { this.clickArea = clickArea; return this; }
    public AdClickInfo setClickScene(int clickScene) { this.clickScene = clickScene; return this; }
    public AdClickInfo setClickTrigger(int clickTrigger) { this.clickTrigger = clickTrigger; return this; }
    public AdClickInfo setButtonType(int buttonType) { this.buttonType = buttonType; return this; }
    public AdClickInfo setAutoDownload(boolean autoDownload) { this.autoDownload = autoDownload; return this; }
    public AdClickInfo setAutoClick(boolean autoClick) { this.autoClick = autoClick; return this; }
    public AdClickInfo setSourceAppend(String sourceAppend) { this.sourceAppend = sourceAppend; return this; }
    public AdClickInfo setRequestId(String requestId) { this.requestId = requestId; return this; }
    public AdClickInfo setPositionId(String positionId) { this.positionId = positionId; return this; }
    public AdClickInfo setAdReportKey(String adReportKey) { this.adReportKey = adReportKey; return this; }
    public AdClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) { this.backUrlInfo = backUrlInfo; return this; }
    public AdClickInfo setRenderType(int renderType) { this.renderType = renderType; return this; }
    public AdClickInfo setSourceFlag(int sourceFlag) { this.sourceFlag = sourceFlag; return this; }
    public AdClickInfo setDialogJump(boolean dialogJump) { this.dialogJump = dialogJump; return this; }
    public AdClickInfo setIndex(int index) { this.index = index; return this; }
    public AdClickInfo setReportSource(int reportSource) { this.reportSource = reportSource; return this; }
    public AdClickInfo setInstalled(boolean installed) { this.installed = installed; return this; }
    public AdClickInfo setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; return this; }
    public AdClickInfo setWidth(int width) { this.width = width; return this; }
    public AdClickInfo setHeight(int height) { this.height = height; return this; }

    /**
     * The getters cover only some of the fields. Values such as startPosition, width or requestId
     * are kept here, but this class has no getter for them.
     */
    public View getView() { return view; }
    public String getArea() { return area; }
    public int getJumpResult() { return jumpResult; }
    /**
     * This is false for an object made with new rather than create(), until setFromTouch is
     * called.
     */
    public boolean isFromTouch() { return fromTouch; }
    public int getDownX() { return downX; }
    public int getDownY() { return downY; }
    public int getUpX() { return upX; }
    public int getUpY() { return upY; }
    /**
     * This returns null when create() or setClickSource was given null.
     */
    public ClickSource getClickSource() { return clickSource; }
    public int getClickType() { return clickType; }
    public double getOffsetX() { return offsetX; }
    /**
     * When setOffsetX was never called, this returns 0.0 rather than -1.
     */
    public double getOffsetY() { return offsetY; }
}
