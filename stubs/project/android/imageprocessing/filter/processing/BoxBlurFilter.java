// Stand-in for the renderer SDK's box blur: no GL, so frames pass through.
package project.android.imageprocessing.filter.processing;

import project.android.imageprocessing.filter.BasicFilter;

public class BoxBlurFilter extends BasicFilter {
}
