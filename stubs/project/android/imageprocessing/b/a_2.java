// Stand-in for the renderer SDK's single-program filter (obfuscated name kept as the app uses it):
// the shader hooks live in GLRenderer; frames pass through as in BasicFilter.
package project.android.imageprocessing.b;

import project.android.imageprocessing.filter.ImageFilter;

public abstract class a_2 extends ImageFilter {
}
