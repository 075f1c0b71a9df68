package com.vivo.mobilead.listener;

/**
 * An ad view that reports how it is shown, for the anti-fraud part of the click report: the alpha
 * (in percent) and on-screen bounds of the ad, its button and its close button, and what covers them.
 */
public interface AdClickListener {
    String getAdAlpha();

    int getCloseAlpha();

    String getBtnAlpha();

    String getAdAreaCover();

    String getCloseAreaCover();

    String getAdCoordinate();

    String getBtnCoordinate();

    String getCloseCoordinate();
}
