// Stand-in for the renderer SDK's mesh-drawing filter (obfuscated name kept as the app uses it):
// a BasicFilter whose subclasses draw their own geometry; no GL, so frames pass through.
package project.android.imageprocessing.b;

import project.android.imageprocessing.filter.BasicFilter;

public class q extends BasicFilter {
}
