/*
 * Taps the title (SplashScene) and checks the app's mBuzz and mInput flags, the tile of each
 * toggle sprite found by its exact position, the toasts, and any started activity. The steps run
 * in order: the toggles start no activity, so the publisher link's intent is the next one
 * recorded.
 */
package com.pelnorix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelnorix.astroid.GameHarness;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;

/** Job 2: the title's vibrate and input toggles, publisher link, check-in, and a touch to the player status. */
public class TitleTest extends GameHarness {

	@Test
	public void titleTogglesLinksAndTouchToPlayerStatus() {
		launchToTitle();
		assertNull(scene().getChildScene());

		// vibrate toggle: off then on again, its tile following
		assertTrue(app.mBuzz);
		// The vibrate toggle shows tile 1 when off and tile 0 when on.
		tap(488, 290);
		assertFalse(app.mBuzz);
		assertEquals(1, sprite(468, 270).getCurrentTileIndex());
		assertEquals("Vibrate for collisions is turned off.", toast());
		tap(488, 290);
		assertTrue(app.mBuzz);
		assertEquals(0, sprite(468, 270).getCurrentTileIndex());
		assertEquals("Vibrate for collisions is turned on.", toast());

		// input toggle: classic buttons, then finger swipe, joystick (wrap), classic buttons
		assertEquals(1, app.mInput);
		// Input modes cycle 1, 2, 0 and back to 1, and the sprite's tile equals the mode.
		tap(30, 290);
		assertEquals(2, app.mInput);
		assertEquals(2, sprite(10, 265).getCurrentTileIndex());
		assertEquals("Game play with finger swipe is on.", toast());
		tap(30, 290);
		assertEquals(0, app.mInput);
		assertEquals(0, sprite(10, 265).getCurrentTileIndex());
		assertEquals("Game play with Android joystick is on.", toast());
		tap(30, 290);
		assertEquals(1, app.mInput);
		assertEquals("Game play with classic buttons is on.", toast());
		// The toggles start no activity, so the next intent read belongs to the publisher link.
		assertNull(shadowOf(app).getNextStartedActivity());

		// publisher link
		tap(120, 260);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:ExamplePublisher", intent.getDataString());

		// check-in: only logged, the title stays
		tap(470, 30);
		// Check-in starts no activity and leaves the title scene shown.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(scene() instanceof SplashScene);

		tap(264, 160);
		assertTrue(scene() instanceof ModeScene);
	}

	/**
	 * Returns the first child at exactly (x, y), cast to TiledSprite, or fails with an
	 * AssertionError when none matches.
	 */
	private TiledSprite sprite(float x, float y) {
		for (int i = 0; i < scene().getChildCount(); i++) {
			IEntity child = scene().getChildByIndex(i);
			if (child.getX() == x && child.getY() == y) {
				return (TiledSprite) child;
			}
		}
		throw new AssertionError("no sprite at " + x + "," + y);
	}
}
