// Stand-in for the editing engine's video encoder: no codec; it keeps the video parameters and the
// filter drawn before encoding.
package com.talvetra.moment.encoder;

import com.core.glcore.config.MRCoreParameters;

import project.android.imageprocessing.b.a_2;

public class Encoder {
    private final MRCoreParameters parameters;
    private a_2 filter;

    public Encoder(MRCoreParameters parameters) {
        this.parameters = parameters;
    }

    public void setFilter(a_2 filter) {
        this.filter = filter;
    }
}
