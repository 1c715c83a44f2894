package com.talvetra.camerax.foundation.statemachine;

import com.talvetra.foundation.frame.statestack.State;

import java.util.Stack;

/**
 * Keeps the history of states. A move that applyState accepts is pushed; a refused one is handed
 * to onStateChanged and leaves the history as it was.
 */
public abstract class StateHandler {

    private final Stack<State> stack = new Stack<>();

    private volatile State current;

    public abstract void onStateChanged(Stack stack, State to);

    public abstract State getInitialState();

    public abstract boolean applyState(Stack stack, State to);

    public synchronized boolean moveTo(State to) {
        if (stack.isEmpty()) {
            current = getInitialState();
            stack.push(current);
        }
        if (applyState(stack, to)) {
            stack.push(to);
            current = to;
            return true;
        }
        onStateChanged(stack, to);
        return false;
    }

    public State getCurrent() {
        return current == null ? getInitialState() : current;
    }
}
