/*
 * Decides from a state history whether StackManager.runIfPermitted may run.
 */
package com.talvetra.foundation.frame.statestack;

import java.util.Stack;

public abstract class StackGuard{

      abstract <T extends State> boolean isAllowed(Stack<T> history);

}
