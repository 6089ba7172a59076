package com.pelnorix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.Body;
import com.pelnorix.astroid.GameHarness;
import com.pelnorix.weapon.SunBeamBullet;

import org.andengine.entity.IEntity;
import org.junit.Test;

/** Job 6: the first commit's mends of thrust, finger aiming, the low-FPS alerter and the sunbeam. */
public class StageMendsTest extends GameHarness {

	@Test
	public void fingerSwipeChosenAfterLoadingStopsTheTurnAtTheTouchThenThrusts() {
		StagesAstroidGameScene game = playStage("finger pilot", 1);
		assertEquals(2, app.mInput);
		Body body = game.mShip.getSpaceBody().getBody();
		touch(MotionEvent.ACTION_DOWN, 400, 150); // to the right of the ship
		frames(45);
		assertEquals(0, body.getAngularVelocity(), 0);
		assertEquals(Math.PI / 2, body.getAngle(), 0.25);
		assertEquals(0, body.getLinearVelocity().len(), 0.01);

		touch(MotionEvent.ACTION_MOVE, 400, 175); // a swipe: thrust
		frames(15);
		assertTrue(body.getLinearVelocity().x > 0.5);
	}

	@Test
	public void sunbeamFiresWithItsUpgradedDamageAndLowFpsStopsTheAnimation() {
		StagesAstroidGameScene game = playStage("beam pilot", 0, "UpgradeLevel1=0", "Weapon=1", "UpgradeLevel15=29");
		tap(496, 288); // FIRE
		SunBeamBullet beam = null;
		for (int i = 0; i < game.getChildCount(); i++) {
			IEntity child = game.getChildByIndex(i);
			if (child instanceof SunBeamBullet && ((SunBeamBullet) child).getSpaceBody().isEnabled()) {
				beam = (SunBeamBullet) child;
			}
		}
		assertEquals(3, beam.getDamage(), 0); // 2 + bullet upgrade level 1

		// averaging periods of 5 s at 0.2 FPS: the alert comes on the fifth
		for (int i = 0; i < 4; i++) {
			app.getEngine().onUpdate(5000000000L);
		}
		assertTrue(game.shouldAnimate);
		app.getEngine().onUpdate(5000000000L);
		assertTrue(game.shouldAnimate == false && game.mGameState == AstroidGameControllerScene.GAME_STARTED);
	}
}
