/*
 * Pins the bounds of getTypeBySourceId and the clamping of safeSublist.
 */
package com.eltevel.subscription.tool;

import com.eltevel.subscription.common.Constants;
import com.eltevel.subscription.model.SourceType;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Utility's id ranges and safe sub-lists.
 */
public class UtilityTest {

    @Test
    public void testGetTypeBySourceId() {
        // Each type owns one block of SOURCE_ID_RANGE_BASE ids: ALBUM runs from 1 to base-1,
        // CHANNEL from base to 2*base-1 and INTEREST from 2*base to 3*base-1; 0 and 3*base lie
        // outside and throw.
        final long base = Constants.SOURCE_ID_RANGE_BASE;
        assertEquals(SourceType.ALBUM, Utility.getTypeBySourceId(1));
        assertEquals(SourceType.ALBUM, Utility.getTypeBySourceId(base - 1));
        assertEquals(SourceType.CHANNEL, Utility.getTypeBySourceId(base));
        assertEquals(SourceType.CHANNEL, Utility.getTypeBySourceId(base * 2 - 1));
        assertEquals(SourceType.INTEREST, Utility.getTypeBySourceId(base * 2));
        assertEquals(SourceType.INTEREST, Utility.getTypeBySourceId(base * 3 - 1));
        assertThrows(IllegalArgumentException.class, () -> Utility.getTypeBySourceId(base * 3));
        assertThrows(IllegalArgumentException.class, () -> Utility.getTypeBySourceId(0));
    }

    @Test
    public void testSafeSublist() {
        List<Integer> list = Arrays.asList(0, 1, 2, 3, 4);
        // An end past the size is cut to the size, so 3 to 10 on five items gives [3, 4]; a start
        // equal to the size, or a null list, gives an empty list.
        assertEquals(Arrays.asList(3, 4), Utility.safeSublist(list, 3, 10));
        assertTrue(Utility.safeSublist(list, 5, 10).isEmpty());
        assertTrue(Utility.safeSublist(null, 0, 2).isEmpty());
    }
}
