// Stand-in for the editing engine's media source: an opened input of known duration.
package com.talvetra.moment.mediautils;

public interface MediaSource {
    long getDurationUs();
}
