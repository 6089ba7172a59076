/*
 * Plays short stages through the harness to check single behaviours: finger aiming and swipe
 * thrust, the sunbeam's damage and the low-FPS stop of animation, health regained up to full, one
 * ram per enemy for the armor ship, and where the mother ship enters. The settings given to
 * playStage choose stage, weapon, upgrades and defence before launch.
 */
package com.pelnorix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.Body;
import com.pelnorix.Ship.ArmorShip;
import com.pelnorix.astroid.GameHarness;
import com.pelnorix.enemy.Enemy;
import com.pelnorix.enemy.MotherShip;
import com.pelnorix.weapon.SunBeamBullet;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Job 6: mends of thrust, finger aiming, the low-FPS alerter, the sunbeam, the ship's health, the
 * armor ship's ram and the mother ship's entry.
 */
public class StageMendsTest extends GameHarness {

	@Test
	public void fingerSwipeChosenAfterLoadingStopsTheTurnAtTheTouchThenThrusts() {
		StagesAstroidGameScene game = playStage("finger pilot", 1);
		// One tap of the input toggle after loading sets finger control, mInput 2.
		assertEquals(2, app.mInput);
		Body body = game.mShip.getSpaceBody().getBody();
		touch(MotionEvent.ACTION_DOWN, 400, 150); // to the right of the ship
		// 45 frames are 1.5 s: the ship turns toward the touch at its right, about pi/2, then
		// stops turning without moving.
		frames(45);
		assertEquals(0, body.getAngularVelocity(), 0);
		assertEquals(Math.PI / 2, body.getAngle(), 0.25);
		assertEquals(0, body.getLinearVelocity().len(), 0.01);

		// Moving the held finger 25 units down counts as a swipe, thrusting along the facing, so x
		// velocity becomes positive.
		touch(MotionEvent.ACTION_MOVE, 400, 175); // a swipe: thrust
		frames(15);
		assertTrue(body.getLinearVelocity().x > 0.5);
	}

	@Test
	public void sunbeamFiresWithItsUpgradedDamageAndLowFpsStopsTheAnimation() {
		StagesAstroidGameScene game = playStage("beam pilot", 0, "UpgradeLevel1=0", "Weapon=1", "UpgradeLevel15=29");
		tap(496, 288); // FIRE
		SunBeamBullet beam = null;
		// Keeps the last enabled SunBeamBullet among the scene's children.
		for (int i = 0; i < game.getChildCount(); i++) {
			IEntity child = game.getChildByIndex(i);
			if (child instanceof SunBeamBullet && ((SunBeamBullet) child).getSpaceBody().isEnabled()) {
				beam = (SunBeamBullet) child;
			}
		}
		assertEquals(3, beam.getDamage(), 0); // 2 + bullet upgrade level 1

		// averaging periods of 5 s at 0.2 FPS: the alert comes on the fifth
		for (int i = 0; i < 4; i++) {
			// Each 5 s update is a whole averaging period at 0.2 FPS; after four animation is
			// still on, and the fifth turns it off while the game keeps running.
			app.getEngine().onUpdate(5000000000L);
		}
		assertTrue(game.shouldAnimate);
		app.getEngine().onUpdate(5000000000L);
		assertTrue(game.shouldAnimate == false && game.mGameState == AstroidGameControllerScene.GAME_STARTED);
	}

	@Test
	public void healthRegainedStopsAtFullAndAFatalHitShowsTheFirstFrame() {
		StagesAstroidGameScene game = playStage("mended pilot", 0, "PerfectGames=10");
		float total = game.mShip.getTotalHitPoints();
		game.mShip.setHitPoints(total - 0.01f);
		// 16 frames are about 0.53 s, enough for one tick; the hit points end exactly at the
		// total, not above.
		frames(16); // one 0.5 s regen tick
		assertEquals(total, game.mShip.getHitPoints(), 0);

		// A hit of three times the total hull is fatal and leaves the sprite on tile 0.
		game.mShip.onHit(total * 3);
		assertEquals(0, game.mShip.getCurrentTileIndex());
	}

	@Test
	public void armorShipRamsAnEnemyOnceWhenTwoContactsAreQueuedInOneStep() {
		StagesAstroidGameScene game = playStage("ram pilot", 0, "Defence=2");
		waitFor(() -> !game.mEnemies.isEmpty());
		game.setDefenceOn(2);
		assertTrue(game.mShip instanceof ArmorShip);
		Enemy enemy = game.mEnemies.get(0);
		// With 0.01 hit points one ram destroys the enemy; calling the contact handler twice
		// before a frame queues two contacts, yet score and damage each count once, the ship
		// losing half the enemy's damage.
		enemy.setHitPoints(0.01f);
		float hitPoints = game.mShip.getHitPoints();
		for (int i = 0; i < 2; i++) {
			ReflectionHelpers.callInstanceMethod(AstroidGameControllerScene.class, game, "handleShipEnemyContact",
					ClassParameter.from(Enemy.class, enemy));
		}
		frame();
		assertEquals(enemy.getScore(), game.mScore);
		assertEquals(hitPoints - enemy.getDamage() / 2, game.mShip.getHitPoints(), 1e-6);
	}

	@Test
	public void motherShipEntersAtTheRightEdgeOfTheScreen() {
		StagesAstroidGameScene game = playStage("boss pilot", 0, "CurrentStage=20");
		ReflectionHelpers.callInstanceMethod(game, "createBossWave", ClassParameter.from(int.class, 20));
		Enemy boss = game.mEnemies.stream().filter(e -> e instanceof MotherShip).findFirst().get();
		// For ten frames the boss centre stays between 400 and 540, at the right edge of the
		// 528-wide scene.
		for (int i = 0; i < 10; i++) {
			frame();
			float centre = boss.getX() + boss.getWidth() / 2;
			assertTrue("x " + centre, centre > 400 && centre < 540);
		}
	}
}
