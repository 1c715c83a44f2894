// Stand-in for the editing engine's media settings: one input path, or a timeline, with the audio settings.
package com.talvetra.moment.mediautils.config;

public class MediaConfig {
    private final String path;
    private final TimelineConfig timelineConfig;
    private final AudioConfig audioConfig;

    public MediaConfig(String path, TimelineConfig timelineConfig, AudioConfig audioConfig) {
        this.path = path;
        this.timelineConfig = timelineConfig;
        this.audioConfig = audioConfig;
    }

    /** A single input with no timeline or audio settings. */
    public static MediaConfig fromPath(String path) {
        return new MediaConfig(path, null, null);
    }

    public String getPath() {
        return path;
    }

    public TimelineConfig getTimelineConfig() {
        return timelineConfig;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }
}
