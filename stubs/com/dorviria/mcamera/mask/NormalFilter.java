// Stand-in for the SDK's identity filter: hands each frame on unchanged.
package com.dorviria.mcamera.mask;

import project.android.imageprocessing.filter.BasicFilter;

public class NormalFilter extends BasicFilter {
}
