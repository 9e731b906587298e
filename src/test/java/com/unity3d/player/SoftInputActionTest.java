/*
 * Checks that SoftInputAction.a() passes the given text to the player, that the reset flag clears
 * it to an empty string and ignores the text, and that state 1 also closes the soft input.
 */
package com.unity3d.player;

import static org.junit.Assert.*;

import org.junit.Test;

public class SoftInputActionTest {

	@Test
	public void textReachesThePlayerResetClearsItAndStateOneClosesTheInput() {
		UnityPlayer player = new UnityPlayer();
		new SoftInputAction(player, false, "hello", 0).a();
		assertEquals("hello", player.inputString);
		new SoftInputAction(player, true, "ignored", 0).a();
		assertEquals("", player.inputString);
		assertFalse(player.softInputClosed);
		new SoftInputAction(player, false, "done", 1).a();
		assertEquals("done", player.inputString);
		assertTrue(player.softInputClosed);
	}
}
