// Stand-in for the pipeline SDK's audio source (obfuscated name kept as the app uses it): only its frame listener type.
package com.dorviria.pipline.e.a;

public class a_2 {

    /** Receives each recorded audio frame. */
    public interface a_3 {
        void a(byte[] frame);
    }
}
