// Stand-in for the editing engine's audio settings: the background tracks and the volume of the video's own sound.
package com.talvetra.moment.mediautils.config;

import java.util.List;

public class AudioConfig {

    public static class Volume {
        private final float value;

        public Volume(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    private final List<AudioTrack> tracks;
    private final Volume volume;

    public AudioConfig(List<AudioTrack> tracks, Volume volume) {
        this.tracks = tracks;
        this.volume = volume;
    }

    public List<AudioTrack> getTracks() {
        return tracks;
    }

    public Volume getVolume() {
        return volume;
    }
}
