// Stand-in for the SDK's preset-filter step: the filter class to run, its texture and parameters.
package com.dorviria.mcamera.filtermanager;

import java.util.Map;

public class MMProcessUnit {
    /** Fully qualified class name of the filter. */
    public String filterName;
    public String texturePath1;
    public Map<String, Object> filterMap;
    public boolean isDecoration;
}
