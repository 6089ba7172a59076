package com.pelnorix.astroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.pelnorix.enemy.Enemy;
import com.pelnorix.game.ClassicAstroidGameScene;
import com.pelnorix.menu.ModeScene;
import com.pelnorix.menu.OptionsMenu;
import com.pelnorix.menu.PauseScene;
import com.pelnorix.menu.SplashScene;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Job 9: the back key and leaving the app pause a game; play, reset and menu; back steps out of the app. */
public class PauseBackTest extends GameHarness {

	/** The game's sounds as the stand-in prints them (playing, paused, looping). */
	private String sounds() throws Exception {
		Field sounds = GameSoundManager.class.getDeclaredField("mSound");
		sounds.setAccessible(true);
		return Arrays.toString((Object[]) sounds.get(app.getGameSoundManager()));
	}

	@Test
	public void backAndLeavingPauseTheGameThenBackStepsOutOfTheApp() throws Exception {
		ClassicAstroidGameScene game = startClassic("pause-pilot");
		frames(3);

		// Back: the pause overlay takes over, the game stands still and its sounds pause.
		back();
		assertTrue(game.getChildScene() instanceof PauseScene);
		assertTrue(sounds(), sounds().contains("paused"));
		Enemy rock = game.mEnemies.get(0);
		float x = rock.getX();
		float y = rock.getY();
		frames(10);
		assertEquals(x, rock.getX(), 0);
		assertEquals(y, rock.getY(), 0);

		// Play: the controls come back, the sounds resume and the game moves on.
		tap(344, 160);
		assertFalse(game.getChildScene() instanceof PauseScene);
		assertFalse(sounds(), sounds().contains("paused"));
		frames(10);
		assertTrue(rock.getX() != x || rock.getY() != y);

		// Turn the ship with LEFT, then leave the app: the game pauses; reset restarts it.
		touch(MotionEvent.ACTION_DOWN, 32, 288);
		frames(10);
		touch(MotionEvent.ACTION_UP, 32, 288);
		assertNotEquals(0, game.getShip().getSpaceBody().getBody().getAngle(), 0.01);
		host.pause();
		assertTrue(game.getChildScene() instanceof PauseScene);
		assertTrue(sounds().contains("paused"));
		host.resume();
		tap(264, 160);
		assertSame(game, scene());
		assertFalse(game.getChildScene() instanceof PauseScene);
		assertEquals(0, game.getShip().getSpaceBody().getBody().getAngle(), 0);
		assertEquals(1, game.mGameState);

		// Menu leaves the game for the player status scene.
		back();
		tap(184, 160);
		assertTrue(scene() instanceof ModeScene);

		// Back steps from the hangar to player status, to the title, and out of the app.
		tap(388, 263);
		assertTrue(scene() instanceof OptionsMenu);
		back();
		assertTrue(scene() instanceof ModeScene);
		back();
		assertTrue(scene() instanceof SplashScene);
		assertFalse(app.isFinishing());
		back();
		assertTrue(app.isFinishing());
	}
}
