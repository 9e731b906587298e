package com.unity3d.player;

import static org.junit.Assert.*;

import org.junit.Test;

public class SoftInputActionTest {

	@Test
	public void textOrResetReachesThePlayerAndStateOneClosesTheInput() {
		UnityPlayer player = new UnityPlayer();
		new SoftInputAction(player, false, "hello", 0).a();
		assertEquals("hello", player.inputString);
		assertFalse(player.softInputClosed);
		new SoftInputAction(player, true, "ignored", 1).a();
		assertEquals("", player.inputString);
		assertTrue(player.softInputClosed);
	}
}
