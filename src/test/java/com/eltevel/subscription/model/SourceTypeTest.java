/*
 * Checks that array2String skips null entries and turns a null array into an empty string, and
 * that str2Array drops tokens that are not numbers or known type values.
 */
package com.eltevel.subscription.model;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * SourceType's conversions to and from the service's "1,3" form.
 */
public class SourceTypeTest {

    @Test
    public void testArray2StringAndStr2Array() {
        assertEquals("1,3", SourceType.array2String(SourceType.ALBUM, null, SourceType.INTEREST));
        assertEquals("", SourceType.array2String((SourceType[]) null));
        assertEquals(Arrays.asList(SourceType.ALBUM, SourceType.CHANNEL), SourceType.str2Array("1,x,9,2"));
        assertEquals(Collections.emptyList(), SourceType.str2Array(""));
    }
}
