package com.pelnorix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.pelnorix.astroid.GameHarness;
import com.pelnorix.astroid.Results;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;

/** Job 10: the results of a lost stage, and a touch on them opening the high stages. */
public class ResultSceneTest extends GameHarness {

	/** The child of the shown scene of the given type at (x, y); x < 0 matches any x. */
	private <T extends IEntity> T at(Class<T> type, float x, float y) {
		for (int i = 0; i < scene().getChildCount(); i++) {
			IEntity child = scene().getChildByIndex(i);
			if (type.isInstance(child) && child.getY() == y && (x < 0 || child.getX() == x)) {
				return type.cast(child);
			}
		}
		throw new AssertionError("nothing at " + x + "," + y);
	}

	private String text(float x, float y) {
		return at(Text.class, x, y).getText().toString();
	}

	@Test
	public void lostStageShowsItsResultsAndATouchOpensTheHighStages() {
		playStage("result viewer", 0, "CurrentStage=12");
		touch(MotionEvent.ACTION_DOWN, 496, 288); // FIRE held
		touch(MotionEvent.ACTION_DOWN, 396, 288); // THRUST held: the ship flies into the enemies
		for (int i = 0; i < 9000 && !(scene() instanceof ResultScene); i++) {
			frame();
		}

		assertTrue(scene() instanceof ResultScene);
		Results results = app.mResultsObject;
		assertFalse(results.Success);
		assertEquals("Results For Stage 12", text(-1, 10));
		assertEquals("FAILURE!", text(-1, 35));
		assertEquals(0, at(Sprite.class, 303, 73).getWidth(), 0); // life bar
		assertEquals(String.valueOf(results.Score), text(300, 95));
		// stage 12 gives award level 2 for stages: an extra bonus of a tenth of the score
		assertEquals(results.Score / 10, results.extraBonus);
		assertEquals(results.Score >= 10 ? "0 + " + results.extraBonus : "0", text(300, 120));
		assertEquals(String.valueOf(results.AstroidKills), text(90, 210));
		assertEquals(String.valueOf(results.SauserKills), text(210, 210));
		assertEquals(String.valueOf(results.CometKills), text(330, 210));
		assertEquals(String.valueOf(results.KamiKills), text(450, 210));

		tap(200, 280);
		assertTrue(scene() instanceof HighScoreScene);
		HighScoreScene highs = (HighScoreScene) scene();
		assertTrue(highs.getScoreMode());
		assertFalse(highs.getScrollMode());
		waitFor(() -> !highs.hasChildScene()); // the query has come back
	}
}
