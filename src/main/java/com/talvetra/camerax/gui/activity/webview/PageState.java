package com.talvetra.camerax.gui.activity.webview;

/**
 * State the web screen keeps for one loaded page.
 */
class PageState {
}
