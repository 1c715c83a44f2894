package com.dorviria.mcamera.xengine;

/**
 * One sky entry of a scene config.
 */
public class MDXSkyItem {
}
