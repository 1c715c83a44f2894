// Stand-in for the editing engine's video frame type the frame callbacks carry.
package com.talvetra.moment.engine;

public class Frame {
}
