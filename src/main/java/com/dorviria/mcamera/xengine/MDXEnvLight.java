package com.dorviria.mcamera.xengine;

/**
 * One environment light entry of a scene config.
 */
public class MDXEnvLight {
}
