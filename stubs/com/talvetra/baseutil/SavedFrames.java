// Stand-in for the base utilities' audio frame block: the app only hands it on unread, so it holds nothing.
package com.talvetra.baseutil;

public class SavedFrames {
}
