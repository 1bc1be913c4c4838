/*
 * Checks that a second MessageEvent.obtain() does not hand back the first event while it is still
 * in use: editing the second leaves the first event's fields unchanged.
 */
package com.mibedor.uhfexample.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageEventTest {
    @Test
    public void anEventStillOnTheBusIsNotHandedOutAgain() {
        MessageEvent handOff = MessageEvent.obtain();
        handOff.whatMsg = 1;
        handOff.msgData = "E200";
        MessageEvent reset = MessageEvent.obtain();
        reset.whatMsg = 3;
        assertEquals(1, handOff.whatMsg);
        assertEquals("E200", handOff.msgData);
    }
}
