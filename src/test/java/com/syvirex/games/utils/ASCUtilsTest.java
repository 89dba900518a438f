package com.syvirex.games.utils;

import org.junit.Test;

import static org.junit.Assert.*;

public class ASCUtilsTest {

    @Test
    public void addAndSubUndoEachOther() {
        assertEquals("ace", ASCUtils.INSTANCE.addToString("abc"));
        String text = "sendMessageToWeb ü\uFFFF\u0000";
        assertEquals(text, ASCUtils.INSTANCE.subToString(ASCUtils.INSTANCE.addToString(text)));
        assertEquals(text, ASCUtils.INSTANCE.addToString(ASCUtils.INSTANCE.subToString(text)));
    }
}
