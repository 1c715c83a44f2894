package com.talvetra;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** Placeholder until the first job's test lands; removed then. */
public class BuildSmokeTest {
    @Test
    public void gsonIsOnTheClassPath() {
        assertNotNull(new com.google.gson.Gson());
    }
}
