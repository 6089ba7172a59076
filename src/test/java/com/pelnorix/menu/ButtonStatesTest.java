/*
 * Builds ButtonActiveSprite and ButtonToggle on fake tiled regions and drives them with synthetic
 * touch events through onAreaTouched, checking state and tile index. With three tiles, an award
 * shows tile 2 when NOT, 0 when GOT and 1 when PRESS. A toggle shows the tile matching its state
 * and wraps at the tile count. The helpers tiles and touch supply 40-pixel tiles and events at (5,
 * 5).
 */
package com.pelnorix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnorix.menu.ButtonActiveSprite.State;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Rules under the title and player status jobs: the award button's and the toggle button's states and tiles. */
@RunWith(RobolectricTestRunner.class)
public class ButtonStatesTest {

	@Test
	public void awardButtonStatesAndTiles() {
		List<ButtonActiveSprite> clicks = new ArrayList<ButtonActiveSprite>();
		// The first argument is the index that getIndex returns later, and the listener receives
		// the button itself.
		ButtonActiveSprite award = new ButtonActiveSprite(4, 0, 0, tiles(3), null, (b, x, y) -> clicks.add(b));
		assertEquals(State.NOT, award.getState());
		assertEquals(2, award.getCurrentTileIndex());
		award.setEnabled(true);
		assertEquals(State.GOT, award.getState());
		assertEquals(0, award.getCurrentTileIndex());

		// a press clicks on the down action only; every action is consumed
		assertTrue(award.onAreaTouched(touch(TouchEvent.ACTION_DOWN), 5, 5));
		assertEquals(State.PRESS, award.getState());
		assertEquals(1, award.getCurrentTileIndex());
		assertTrue(award.onAreaTouched(touch(TouchEvent.ACTION_UP), 5, 5));
		assertEquals(1, clicks.size());
		assertEquals(4, clicks.get(0).getIndex());

		// enabling keeps PRESS, disabling forces NOT
		award.setEnabled(true);
		assertTrue(award.isPRESS());
		award.setEnabled(false);
		assertEquals(State.NOT, award.getState());
		assertEquals(2, award.getCurrentTileIndex());

		// a state without its tile falls back to tile 0; hidden buttons are not hit
		ButtonActiveSprite twoTiles = new ButtonActiveSprite(0, 0, tiles(2), null, null);
		assertEquals(State.NOT, twoTiles.getState());
		assertEquals(0, twoTiles.getCurrentTileIndex());
		// The point (10, 10) lies inside the 40 by 40 tile at the origin, and hiding the button
		// makes contains answer false.
		assertTrue(twoTiles.contains(10, 10));
		twoTiles.setVisible(false);
		assertFalse(twoTiles.contains(10, 10));
	}

	@Test
	public void toggleCyclesItsTilesAndWraps() {
		List<Integer> states = new ArrayList<Integer>();
		// The toggle starts at state 1 with tile 1. Each down/up pair advances the state and
		// reports it: 1 to 2, then 2 to 0 by wrapping at three tiles, then 0 to 1.
		ButtonToggle toggle = new ButtonToggle(1, 0, 0, tiles(3), null, states::add);
		assertEquals(1, toggle.getState());
		assertEquals(1, toggle.getCurrentTileIndex());
		for (int i = 0; i < 3; i++) {
			assertTrue(toggle.onAreaTouched(touch(TouchEvent.ACTION_DOWN), 5, 5));
			assertTrue(toggle.onAreaTouched(touch(TouchEvent.ACTION_UP), 5, 5));
		}
		assertEquals(List.of(2, 0, 1), states);
		assertEquals(1, toggle.getCurrentTileIndex());
		// changeState(3) on three tiles wraps to state 0 and tile 0.
		toggle.changeState(3);
		assertEquals(0, toggle.getState());
		assertEquals(0, toggle.getCurrentTileIndex());
		// Without a starting state the toggle begins at 0.
		assertEquals(0, new ButtonToggle(0, 0, tiles(2), null, null).getState());
	}

	private static TiledTextureRegion tiles(int count) {
		TextureRegion[] regions = new TextureRegion[count];
		for (int i = 0; i < count; i++) {
			// Tile i is a 40 by 40 square at x = 40 * i on a null texture, enough for state and
			// hit tests.
			regions[i] = new TextureRegion(null, i * 40, 0, 40, 40);
		}
		return new TiledTextureRegion(null, regions);
	}

	private static TouchEvent touch(int action) {
		// A touch at (5, 5) for pointer 0, with no MotionEvent behind it.
		return TouchEvent.obtain(5, 5, action, 0, null);
	}
}
