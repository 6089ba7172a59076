package com.pelnorix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnorix.astroid.GameHarness;
import com.pelnorix.enemy.Enemy;
import com.pelnorix.menu.OptionsMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Mend of onStartNewGame: a stage restarted from the pause menu in its boss fight starts without the old enemies. */
public class GameRestartTest extends GameHarness {

	@Test
	public void stageRestartedDuringItsBossFightClearsTheOldEnemies() {
		// a hull that outlasts the stage
		StagesAstroidGameScene stage = playStage("restart-pilot", 0, "CurrentStage=10", "UpgradeLevel15=1000");

		// Stage 10 untouched: after 65 s the time is over and the boss comes.
		for (int i = 0; i < 2100 && stage.mGameState < StagesAstroidGameScene.GAME_STATE_STAGE_BOSS; i++) {
			frame();
		}
		assertEquals(StagesAstroidGameScene.GAME_STATE_STAGE_BOSS, stage.mGameState);
		List<Enemy> old = new ArrayList<>(stage.mEnemies);

		// Pause, reset (to the hangar), PLAY: the new stage begins with none of them.
		back();
		tap(264, 160);
		assertTrue(scene() instanceof OptionsMenu);
		tap(424, 26);
		assertTrue(stage.mEnemies.isEmpty());
		for (Enemy e : old) {
			assertFalse(e.isVisible());
		}
	}
}
