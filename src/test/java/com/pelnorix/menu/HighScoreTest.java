package com.pelnorix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;

import com.pelnorix.astroid.GameHarness;
import com.pelnorix.game.AstroidWebService;
import com.pelnorix.game.PlayerObject;

import org.andengine.entity.text.Text;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 8: high scores and high stages around the player, 20 rows, paged by dragging, cached offline. */
public class HighScoreTest extends GameHarness {
	private static final String UNABLE = "Unable to get high score list from Server";
	private HighScoreScene list;

	/** Row i as shown: rank, name and value (the rows' texts are the last 60 children). */
	private String row(int i) {
		return text(3 * i) + " " + text(3 * i + 1) + " " + text(3 * i + 2);
	}

	private String text(int row) {
		return ((Text) list.getChildByIndex(list.getChildCount() - 60 + row)).getText().toString();
	}

	/** Opens a list from the player status scene and waits for the query. */
	private void open(float x) {
		tap(x, 261);
		list = (HighScoreScene) scene();
		waitFor(() -> list.getChildScene() == null);
		frame();
	}

	/** Drags the finger from one height to another and waits for the page. */
	private void drag(float from, float to) {
		touch(MotionEvent.ACTION_DOWN, 264, from);
		touch(MotionEvent.ACTION_MOVE, 264, (from + to) / 2);
		touch(MotionEvent.ACTION_UP, 264, to);
		waitFor(() -> list.getChildScene() == null);
		frame();
	}

	private void network(NetworkInfo.State state) {
		for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(state);
		}
	}

	/** The rows from the first on: rank, name hs-(10+i) and value base - step*i. */
	private void assertRows(int from, int rows, int base, int step) {
		int rank = Integer.parseInt(row(0).substring(0, row(0).indexOf('.')));
		for (int i = 0; i < rows; i++) {
			assertEquals((rank + i) + ". hs-" + (from + i) + " " + (base - step * (from - 10 + i)), row(i));
		}
	}

	@Test
	public void listsAroundThePlayerPageByDragFallBackToTheCacheAndToastOnFailure() throws Exception {
		launchToTitle();
		AstroidWebService web = app.getWebService();
		for (int i = 0; i < 25; i++) {
			PlayerObject p = new PlayerObject(app);
			p.setPlayerName("hs-" + (10 + i));
			p.setHighScore(99000 - 10 * i);
			web.updatePlayer(new JSONObject(p.savePlayerToJSONString()).put("level", 9000 - i).toString());
		}
		app.getPlayerObject().setPlayerName("hs-10");
		app.getPlayerObject().saveName();
		tap(264, 160);

		// High scores start at the player's own rank: 20 rows in order.
		open(240);
		assertEquals("High Scores", text(-2));
		assertRows(10, 20, 99000, 10);
		String first = row(0);
		// Dragging up pages on by 20 ranks, dragging down pages back.
		drag(250, 100);
		assertRows(30, 5, 99000, 10);
		drag(100, 250);
		assertEquals(first, row(0));

		// Offline the last list comes from the cache; high stages, never fetched, toast.
		back();
		network(NetworkInfo.State.DISCONNECTED);
		open(240);
		assertRows(10, 20, 99000, 10);
		back();
		ShadowToast.reset();
		open(488);
		assertEquals(UNABLE, toast());
		assertEquals("  ", row(0));
		back();

		// Online, high stages rank by stage.
		network(NetworkInfo.State.CONNECTED);
		open(488);
		assertEquals("High Stages", text(-2));
		assertRows(10, 20, 9000, 1);

		// Paging past the last rank finds no rows: the working overlay goes and a toast says so.
		ShadowToast.reset();
		for (int page = 0; toast() == null; page++) {
			assertTrue(page < 10);
			drag(250, 100);
		}
		assertEquals(UNABLE, toast());
		assertNull(list.getChildScene());
	}

	@Test
	public void listsTheLargestScoreTheGameCanPost() throws Exception {
		launchToTitle();
		PlayerObject player = app.getPlayerObject();
		player.setPlayerName("hs-top");
		player.saveName();
		player.setHighScore(Integer.MAX_VALUE);
		app.getWebService().updatePlayer(player.savePlayerToJSONString());
		tap(264, 160);
		open(240);
		assertEquals("1. hs-top " + Integer.MAX_VALUE, row(0));
	}
}
