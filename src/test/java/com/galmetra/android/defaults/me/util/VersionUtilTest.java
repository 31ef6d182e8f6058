/*
 * Checks that checkHasUpdate compares dotted versions number by number: 6.10.0 beats 6.2.7 and
 * 6.2.1 beats 6.2, while equal, shorter or null remote versions report no update.
 */
package com.galmetra.android.defaults.me.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionUtilTest {

    @Test
    public void versionsCompareByNumberPerSegment() {
        assertTrue(VersionUtil.checkHasUpdate("6.2.7", "6.10.0"));
        assertTrue(VersionUtil.checkHasUpdate("6.2", "6.2.1"));
        assertFalse(VersionUtil.checkHasUpdate("6.2.7", "6.2.7"));
        assertFalse(VersionUtil.checkHasUpdate("6.2.7", "6.2"));
        assertFalse(VersionUtil.checkHasUpdate("6.2.7", null));
    }
}
