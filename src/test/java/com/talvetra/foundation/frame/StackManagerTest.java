/*
 * Tests StackManager's navigation history with a four-state enum. Screens starts at HOME, refuses
 * LOCKED through canPush, and records each state passed to onTransition. The tests check forward
 * and back navigation, that a refused state is reported to onTransition without being entered, and
 * that runIfCurrent runs its action only for the current state.
 */
package com.talvetra.foundation.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.talvetra.foundation.frame.statestack.StackManager;
import com.talvetra.foundation.frame.statestack.State;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class StackManagerTest {

    enum Screen implements State { HOME, RECORD, PREVIEW, LOCKED }

    static class Screens extends StackManager<Screen> {
        final List<Screen> refused = new ArrayList<>();

        @Override
        public boolean canPush(Stack<Screen> history, Screen newState) {
            return newState != Screen.LOCKED;
        }

        @Override
        public Screen createInitialState() {
            return Screen.HOME;
        }

        @Override
        public void onTransition(Stack<Screen> history, Screen newState) {
            refused.add(newState);
        }
    }

    @Test
    public void navigatesForwardAndBack() {
        Screens screens = new Screens();
        screens.navigateTo(Screen.RECORD);
        screens.navigateTo(Screen.PREVIEW);
        assertSame(Screen.PREVIEW, screens.getCurrent());

        screens.back();
        assertSame(Screen.RECORD, screens.getCurrent());
        // The extra back at HOME is expected to leave HOME current, so the initial state is never
        // popped.
        screens.back();
        screens.back();
        assertSame(Screen.HOME, screens.getCurrent());
    }

    @Test
    public void refusedStateIsReportedAndNotEntered() {
        Screens screens = new Screens();
        screens.navigateTo(Screen.LOCKED);
        assertSame(Screen.HOME, screens.getCurrent());
        assertEquals("[LOCKED]", screens.refused.toString());

        boolean[] ran = {false};
        // Returns whether the action ran. RECORD is not current, so the call gives false and ran
        // stays false until the HOME call.
        assertEquals(false, screens.runIfCurrent(() -> ran[0] = true, Screen.RECORD));
        assertEquals(true, screens.runIfCurrent(() -> ran[0] = true, Screen.HOME));
        assertEquals(true, ran[0]);
    }
}
