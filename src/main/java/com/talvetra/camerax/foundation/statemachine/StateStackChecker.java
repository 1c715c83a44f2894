/*
 * Abstract base whose subclasses decide whether a given stack of states is valid.
 */
package com.talvetra.camerax.foundation.statemachine;

import com.talvetra.foundation.frame.statestack.State;
import java.util.Stack;

public abstract class StateStackChecker {
    abstract <T extends State> boolean isStackValid(Stack<T> stack);
}
