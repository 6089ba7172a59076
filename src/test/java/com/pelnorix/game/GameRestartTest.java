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
		launch();
		waitFor(() -> scene().getChildScene() != null);
		tap(264, 160);
		PlayerObject player = app.getPlayerObject();
		player.setPlayerName("restart-pilot");
		player.saveName();
		player.setUpgradeLevel(15, 1000); // a hull that outlasts the stage
		for (int i = 1; i < 10; i++) {
			player.advanceStage();
		}
		tap(264, 160);
		tap(388, 263);
		tap(424, 26);
		StagesAstroidGameScene stage = (StagesAstroidGameScene) scene();
		tap(264, 100);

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
