package com.pelnorix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.pelnorix.astroid.GameHarness;
import com.pelnorix.astroid.Results;
import com.pelnorix.enemy.TheBigOne;
import com.pelnorix.menu.ResultScene;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 6: a stage played to success (boss included) and to failure, saved and sent to the server. */
public class StageGameTest extends GameHarness {

	/** Frames until the results scene shows (at most 300 s of game time). */
	private void playToResults() {
		for (int i = 0; i < 9000 && !(scene() instanceof ResultScene); i++) {
			frame();
		}
		assertTrue(scene() instanceof ResultScene);
	}

	/** Waits for the server's reply to the update to be processed, then reads the stored player. */
	private JSONObject stored(String name) throws Exception {
		waitFor(() -> ShadowLog.getLogsForTag("AndEngine").stream()
				.anyMatch(l -> l.msg.equals("Player " + name + " saved.")));
		String reply = app.getWebService().getPlayer(name, "");
		return new JSONObject(new JSONObject(reply).getString("player"));
	}

	@Test
	public void stageTenWithButtonsBeatsTheBossAfterTheTimerAndSavesTheNextStage() throws Exception {
		// bullet number, guidance, warhead and defence bought earlier
		StagesAstroidGameScene game = playStage("stage winner", 0, "CurrentStage=10", "UpgradeLevel8=9",
				"UpgradeLevel10=9", "UpgradeLevel11=20", "UpgradeLevel15=20");
		assertEquals(1, app.mInput);
		touch(MotionEvent.ACTION_DOWN, 496, 288); // FIRE held
		touch(MotionEvent.ACTION_DOWN, 32, 288); // LEFT held by a second finger: the ship sprays around
		frames(1940);
		assertEquals(AstroidGameControllerScene.GAME_STARTED, game.mGameState);
		assertTrue(game.mScore > 0); // bullets met enemies through the contact listener
		int frame = 1940;
		while (game.mGameState == AstroidGameControllerScene.GAME_STARTED) {
			frame();
			frame++;
		}
		assertTrue(frame >= 1949 && frame <= 1952); // the 65 s stage timer
		assertEquals(StagesAstroidGameScene.GAME_STATE_STAGE_BOSS, game.mGameState);
		assertTrue(game.mEnemies.stream().anyMatch(e -> e instanceof TheBigOne));

		playToResults();
		Results results = app.mResultsObject;
		assertTrue(results.Success);
		assertEquals(10, results.Stage);
		assertTrue(results.AstroidKills > 0 && results.Score > 0 && results.Bonus > 0);
		JSONObject player = stored("stage winner");
		long credits = results.Score + results.Bonus + results.extraBonus;
		assertEquals(11, player.getInt("level"));
		assertEquals(credits, player.getLong("credits"));
		assertEquals(11, prefs("_stage winner").getInt("CurrentStage", 0));
		assertEquals(credits, prefs("_stage winner").getLong("credits", 0));
	}

	@Test
	public void hardStageWithJoystickThrustEndsInFailureWhenTheShipIsDestroyed() throws Exception {
		StagesAstroidGameScene game = playStage("stage loser", 2, "CurrentStage=349");
		assertEquals(0, app.mInput);
		touch(MotionEvent.ACTION_DOWN, 52, 240); // stick pushed up: thrust
		frames(30);
		assertTrue(game.mShip.getSpaceBody().getBody().getLinearVelocity().len() > 1);

		playToResults();
		assertFalse(app.mResultsObject.Success);
		assertEquals(0, app.mResultsObject.Life, 0);
		assertTrue(game.mShip.getHitPoints() <= 0);
		assertEquals(349, stored("stage loser").getInt("level"));
		assertEquals(349, prefs("_stage loser").getInt("CurrentStage", 0));
	}
}
