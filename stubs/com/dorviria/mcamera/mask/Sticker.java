// Stand-in for the SDK's face sticker description (the face filters only pass it through).
package com.dorviria.mcamera.mask;

public class Sticker {
}
