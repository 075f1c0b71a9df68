package com.vivo.mobilead.model;

/**
 * The way back to the media app after an ad opened another app (its back url and button name),
 * handed along with a click to the landing page or deep link.
 */
public class BackUrlInfo {
}
