package com.eltevel.subscription.common;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * ResultCode.fromCode, which turns the service's application errors into codes.
 */
public class ResultCodeTest {

    @Test
    public void testFromCode() {
        assertEquals(ResultCode.code_4, ResultCode.fromCode(-4));
        assertNull(ResultCode.fromCode(-5));
    }
}
