// Stand-in for the renderer SDK's plain input filter (obfuscated name kept as the app uses it):
// passes frames through.
package project.android.imageprocessing.b.b;

import project.android.imageprocessing.filter.BasicFilter;

public class s extends BasicFilter {
}
