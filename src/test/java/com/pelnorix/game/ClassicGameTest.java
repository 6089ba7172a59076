package com.pelnorix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.Body;
import com.pelnorix.astroid.GameHarness;
import com.pelnorix.enemy.Astroid;
import com.pelnorix.enemy.Enemy;
import com.pelnorix.enemy.Sauser;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 7: the classic game from stage 11: levels, three lives, the saucer, game over saved and sent, play again. */
public class ClassicGameTest extends GameHarness {
	protected ClassicAstroidGameScene g;

	/** Holds every enemy still: the target that far ahead of the ship's nose, the rest in a row at the bottom. */
	protected void hold(Enemy target, float ahead) {
		Body ship = g.getShip().getSpaceBody().getBody();
		float a = ship.getAngle();
		int i = 0;
		for (Enemy e : g.mEnemies) {
			Body b = e.getSpaceBody().getBody();
			if (e == target) {
				b.setTransform(ship.getPosition().x + (float) Math.sin(a) * ahead, ship.getPosition().y - (float) Math.cos(a) * ahead, 0);
			} else {
				b.setTransform(1 + i++ * 1.2f, 9, 0);
			}
			b.setLinearVelocity(0, 0);
		}
	}

	/** Shoots the enemy with the FIRE button until it is gone. */
	protected void kill(Enemy target) {
		int[] n = {0};
		waitFor(() -> {
			hold(target, 2);
			if (n[0]++ % 15 == 0) {
				touch(MotionEvent.ACTION_DOWN, 496, 288);
				touch(MotionEvent.ACTION_UP, 496, 288);
			}
			return !g.mEnemies.contains(target);
		});
	}

	/** Rams an asteroid into the ship until the ship is lost (a shield holds it off meanwhile). */
	protected void crash() {
		waitFor(() -> {
			hold(g.mEnemies.get(0), 0);
			return g.mGameState != AstroidGameControllerScene.GAME_STARTED;
		});
	}

	/** The spare-life icons shown at the top right. */
	private int lives() {
		int n = 0;
		for (int i = 0; i < g.getChildCount(); i++) {
			IEntity c = g.getChildByIndex(i);
			n += c.getClass() == Sprite.class && c.getY() == 10 && c.isVisible() ? 1 : 0;
		}
		return n;
	}

	@Test
	public void classicGamePlaysLevelsLivesAndSaucerThenSavesSendsAndPlaysAgain() throws Exception {
		g = startClassic("classic-pilot");
		assertEquals(AstroidGameControllerScene.GAME_STARTED, g.mGameState);
		assertEquals("LEVEL 1", g.mTextLevel.getText().toString());
		assertEquals(2, g.mEnemies.size());
		assertEquals(2, lives());

		// Level 1: two asteroids, each splitting twice: 2*30 + 4*20 + 8*10.
		while (!g.mEnemies.isEmpty()) {
			kill(g.mEnemies.get(0));
		}
		assertEquals(220, g.mScore);
		assertEquals(AstroidGameControllerScene.BETWEEN_LEVEL, g.mGameState);
		waitFor(() -> g.mGameState == AstroidGameControllerScene.GAME_STARTED);
		assertEquals("LEVEL 2", g.mTextLevel.getText().toString());
		assertEquals(3, g.mEnemies.size());

		// The saucer comes 15 s into the level and is worth 100.
		waitFor(() -> {
			hold(null, 0);
			return g.mEnemies.get(g.mEnemies.size() - 1) instanceof Sauser;
		});
		Enemy saucer = g.mEnemies.get(g.mEnemies.size() - 1);
		assertTrue(saucer.isVisible());
		kill(saucer);
		assertEquals(320, g.mScore);

		// Three ships: each loss hides a spare-life icon, the third ends the game.
		crash();
		assertEquals(AstroidGameControllerScene.BETWEEN_SHIPS, g.mGameState);
		waitFor(() -> g.mGameState == AstroidGameControllerScene.GAME_STARTED);
		assertEquals(1, lives());
		crash();
		waitFor(() -> g.mGameState == AstroidGameControllerScene.GAME_STARTED);
		assertEquals(0, lives());
		crash();
		assertEquals(AstroidGameControllerScene.GAME_OVER, g.mGameState);
		assertTrue(g.mTextGameOver.isVisible());
		assertTrue(g.mTextPress.isVisible());

		// Credits: the score plus 10 % (award modifier 7 at stage 11); high score and level saved and sent.
		assertEquals("352", app.getPlayerObject().getCredits());
		SharedPreferences saved = app.getSharedPreferences("ADSettings_classic-pilot", 0);
		assertEquals(320, saved.getLong("HighestScore", 0));
		assertEquals(2, saved.getInt("HighestLevel", 0));
		assertEquals(352, saved.getLong("credits", 0));
		AstroidWebService web = app.getWebService();
		waitFor(() -> web.getPlayer("classic-pilot", "").length() > 0);
		JSONObject sent = new JSONObject(new JSONObject(web.getPlayer("classic-pilot", "")).getString("player"));
		assertEquals(320, sent.getLong("highscore"));
		assertEquals(2, sent.getInt("highlevel"));
		assertEquals(352, sent.getLong("credits"));

		// A touch plays again from level 1 with three ships.
		tap(264, 100);
		assertEquals(AstroidGameControllerScene.GAME_STARTED, g.mGameState);
		assertEquals(1, g.mLevel);
		assertEquals(0, g.mScore);
		assertEquals(2, g.mEnemies.size());
		assertEquals(2, lives());
		assertFalse(g.mTextGameOver.isVisible());

		// Second game: the shield drains 3 per 0.1 s tick and each enemy updates once per frame.
		touch(MotionEvent.ACTION_DOWN, 296, 288);
		frames(30);
		assertTrue("shield " + g.mShieldPower, g.mShieldPower >= 67);
		touch(MotionEvent.ACTION_UP, 296, 288);
		int[] updates = {0};
		Astroid spy = new Astroid(-100, -100, g.mAstroidTextureRegion, app.getVertexBufferObjectManager(),
				g.mPhysicsWorld, g, 2, app.getGameSoundManager(), null) {
			@Override
			public void update() {
				updates[0]++;
			}
		};
		g.mEnemies.add(spy);
		frames(10);
		assertEquals(10, updates[0]);
	}

	/** The next ship lost ends the game. */
	private void gameOver() {
		ReflectionHelpers.setField(g, "mLives", 1);
		crash();
		assertEquals(AstroidGameControllerScene.GAME_OVER, g.mGameState);
	}

	private int saucers() {
		return ReflectionHelpers.getStaticField(Sauser.class, "sauserEnabledCount");
	}

	@Test
	public void saucerCountIsOneWhileItIsOutInEveryGameSoItsSoundPlays() {
		ReflectionHelpers.setStaticField(Sauser.class, "sauserEnabledCount", 0);
		g = startClassic("saucer-pilot");
		gameOver(); // no saucer out
		assertEquals(0, saucers());
		tap(264, 100);
		waitFor(() -> {
			hold(null, 0);
			return g.mEnemies.get(g.mEnemies.size() - 1) instanceof Sauser;
		});
		assertEquals(1, saucers());
		assertEquals(1, ((int[]) ReflectionHelpers.getField(app.getGameSoundManager(), "mState"))[8]);
		gameOver(); // the saucer out
		assertEquals(0, saucers());
		tap(264, 100);
		assertEquals(0, saucers());
	}

	@Test
	public void fingerControlAimsInPlayAndATouchAfterGameOverPlaysAgain() {
		g = startClassic("finger-pilot");
		app.mInput = 2;
		gameOver();
		tap(264, 100);
		hold(null, 0);
		touch(MotionEvent.ACTION_DOWN, 400, 150); // to the right of the ship: it turns
		frames(10);
		touch(MotionEvent.ACTION_UP, 400, 150);
		assertTrue(g.getShip().getSpaceBody().getBody().getAngle() > 0.1);
		gameOver();
		tap(264, 100);
		assertEquals(AstroidGameControllerScene.GAME_STARTED, g.mGameState);
	}
}
