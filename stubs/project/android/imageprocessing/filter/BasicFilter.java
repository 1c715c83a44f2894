// Stand-in for the renderer SDK's filter base class: no GL; passes frames through (the frame
// handling is in its obfuscated-name parent a_2).
package project.android.imageprocessing.filter;

import project.android.imageprocessing.b.a_2;

public class BasicFilter extends a_2 {
}
