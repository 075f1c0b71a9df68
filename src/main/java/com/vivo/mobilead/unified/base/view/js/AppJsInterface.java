package com.vivo.mobilead.unified.base.view.js;

/** The object an interactive ad page reaches from JavaScript; its methods come with each page's host. */
public class AppJsInterface {
}
