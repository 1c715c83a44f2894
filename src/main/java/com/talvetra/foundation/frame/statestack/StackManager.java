/*
 * Keeps a history stack of states whose top is the current one; subclasses decide through canPush
 * whether a state may be entered, and onTransition is called when it is refused.
 */
package com.talvetra.foundation.frame.statestack;

import java.util.Stack;

public abstract class StackManager<T extends State>{

    private Stack<T> stack = new Stack<>();
    private volatile T current;

    public StackManager() {
        // Runs inside the constructor, before subclass field initialisers.
        this.current = createInitialState();
        stack.add(current);
    }

    public abstract boolean canPush(Stack<T> history, T newState);
    public abstract T createInitialState();
    public abstract void onTransition(Stack<T> history, T newState);

    public synchronized void navigateTo(T state) {
        if (state == current) {
            return;
        }

        // current is switched before canPush, so a subclass reading getCurrent there sees the new
        // state.
        T oldState = current;
        current = state;
        if (canPush(stack, state)) {
            stack.push(state);
        } else {
            onTransition(stack, state);
            current = oldState;
        }
    }

    public synchronized T getCurrent() {
        return current;
    }

    public synchronized StackManager back() {
        // The bottom state is never popped. Example: with stack [A, B] and current B, back pops B
        // and makes A current; if canPush refuses A, onTransition runs and B is pushed back,
        // leaving [A, B].
        if (stack.size() > 1) {
            T oldState = current;
            stack.pop();
            current = stack.peek();
            if (!canPush(stack, current)) {
                onTransition(stack, current);
                current = oldState;
                stack.push(current);
            }
        }
        return this;
    }

    public boolean runIfCurrent(Runnable runnable, T runnableState) {
        if (runnableState == current) {
            runnable.run();
            return true;
        }
        return false;
    }

    public boolean runIfNotCurrent(Runnable runnable, T runnableState) {
        if (runnableState != current) {
            runnable.run();
            return true;
        }
        return false;
    }

    public boolean runIfPermitted(Runnable runnable, StackGuard guard) {
        if (guard == null) {
            runnable.run();
            return true;
        }

        if (guard.isAllowed(stack)) {
            runnable.run();
            return true;
        }

        return false;
    }

}
