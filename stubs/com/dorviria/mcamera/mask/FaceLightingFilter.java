// Stand-in for the SDK's face-lighting filter: keeps the latest vision data and hands frames on.
package com.dorviria.mcamera.mask;

public class FaceLightingFilter extends FaceDetectFilter {
}
