/*
 * Marker type for the states that a StackManager tracks.
 */
package com.talvetra.foundation.frame.statestack;

public interface State {
}
