/*
 * Feeds hand-built replies to the app's own AstroidWebService.ProcessReturn and checks what lands
 * on the title scene's child scene, the player's upgrades and credits, and the toasts. A second
 * test builds a nested JSON score list and checks how JSONStringToArray splits it into rows. The
 * first test relies on its order: credits are set to 3000 before the upgrade reply, and the
 * network is cut only after the online cases. That is why the final offline reply must leave the
 * 750 credits from the earlier step untouched.
 */
package com.pelnorix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnorix.astroid.GameHarness;

import java.util.HashMap;
import java.util.List;

import org.andengine.entity.text.Text;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Rules of AstroidWebService: what ProcessReturn does with a reply, and JSONStringToArray. */
public class WebServiceTest extends GameHarness {

	@Test
	public void processReturnShowsMessagesAppliesUpgradesAndCreditsAndToastsAnEmptyReply() {
		launchToTitle();
		// Taking the service and player from the running app, not new objects, lets the effects of
		// ProcessReturn show up on app.getPlayerObject().
		AstroidWebService web = app.getWebService();
		PlayerObject player = app.getPlayerObject();

		// A message shows only with show="true"; anything after "<!--" is dropped.
		web.ProcessReturn(app, "<r><message show=\"false\">Hidden</message><mysql error=\"false\">Saved.</mysql></r>");
		// A message with show="false" plus a mysql element opens no child scene at all.
		assertNull(scene().getChildScene());
		// This reply has no enclosing root element and ends in an unclosed comment, yet the
		// message before the comment still shows.
		web.ProcessReturn(app, "<message show=\"true\">Double credits</message><!-- <unclosed");
		assertEquals("Double credits", ((Text) scene().getChildScene().getChildByIndex(2)).getText().toString());

		// Upgrades: "set" sets the level, "add" raises it when the player could buy it; credits: set, add.
		player.setCredits(3000);
		// Upgrades come before credits in this reply, so they are judged while the player still
		// holds 3000. Credits are then set to 500 and raised by 250, giving 750.
		web.ProcessReturn(app, "<r><upgrade index=\"9\" operator=\"set\">5</upgrade><upgrade index=\"8\" operator=\"add\">1</upgrade>"
				+ "<credits operator=\"set\">500</credits><credits operator=\"add\">250</credits></r>");
		assertEquals(5, player.getUpgradeLevel(9));
		assertEquals(2, player.getUpgradeLevel(8));
		assertEquals("750", player.getCredits());
		// The same add, now with only 750 credits, leaves level 8 at 2.
		web.ProcessReturn(app, "<r><upgrade index=\"8\" operator=\"add\">1</upgrade></r>");
		assertEquals(2, player.getUpgradeLevel(8));

		// An empty reply toasts; offline nothing is read and nothing toasts.
		ShadowToast.reset();
		web.ProcessReturn(app, "");
		assertEquals("Update failed, will try again next stage.", toast());
		ShadowToast.reset();
		// Robolectric's shadows mark every network disconnected, so the service sees the device as
		// offline.
		for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		web.ProcessReturn(app, "");
		web.ProcessReturn(app, "<credits operator=\"set\">1</credits>");
		assertNull(toast());
		assertEquals("750", player.getCredits());
	}

	@Test
	public void jsonStringToArrayReadsEachRowAndRefusesOtherText() throws JSONException {
		AstroidWebService web = new AstroidWebService();
		JSONArray scores = new JSONArray();
		for (int i = 1; i <= 2; i++) {
			// Each row's "score" value is itself JSON text inside a string, not a nested object,
			// so a row is read in two parsing steps.
			String row = new JSONObject().put("rank", "" + i).put("gamer_name", "ace" + i).put("level", "" + (50 - i)).toString();
			scores.put(new JSONObject().put("score", row));
		}
		List<HashMap<String, String>> rows = web.JSONStringToArray(new JSONObject().put("scores", scores).toString());
		assertEquals(2, rows.size());
		assertEquals("1 ace1 49", rows.get(0).get("rank") + " " + rows.get(0).get("gamer_name") + " " + rows.get(0).get("level"));
		assertEquals("ace2", rows.get(1).get("gamer_name"));
		// An empty scores array gives an empty list, not an exception.
		assertTrue(web.JSONStringToArray("{\"scores\":[]}").isEmpty());
		// Three inputs are refused: empty text, an object without "scores", and a row holding only
		// a rank without gamer_name or level.
		for (String bad : new String[] {"", "{}", "{\"scores\":[{\"score\":\"{\\\"rank\\\":\\\"1\\\"}\"}]}"}) {
			try {
				web.JSONStringToArray(bad);
				fail(bad);
			} catch (JSONException expected) {
				// refused
			}
		}
	}
}
