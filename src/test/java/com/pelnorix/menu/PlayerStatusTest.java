/*
 * Stores a password-protected player straight on the server, then walks the title and ModeScene
 * (the player status scene) by taps. Names and passwords are typed into AlertDialogs, then the
 * test downloads, switches names and presses award buttons, reading texts by child position. The
 * steps depend on order: the name must be on the server before launch, the right password must be
 * entered before download is confirmed, and the download must happen before award states and the
 * classic unlock are checked. The second test checks only that ten perfect games raise the
 * engineer award's level.
 */
package com.pelnorix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.pelnorix.astroid.GameHarness;
import com.pelnorix.game.AstroidWebService;
import com.pelnorix.game.ClassicAstroidGameScene;
import com.pelnorix.game.PlayerObject;
import com.pelnorix.menu.ButtonActiveSprite.State;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.text.Text;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 3: the player status scene: name, password, download, awards and its buttons. */
public class PlayerStatusTest extends GameHarness {

	@Test
	public void playerStatusNamePasswordDownloadAwardsAndButtons() throws Exception {
		// a player on the server only, with a password, stage 11, credits and kills
		String name = "status" + System.nanoTime();
		// A PlayerObject without a context, used only to build the JSON sent to the server.
		PlayerObject stored = new PlayerObject(null);
		stored.setPlayerName(name);
		stored.setPassword("pw");
		stored.setCredits(4321);
		stored.addToWeaponKills(0, 120);
		// Stage 11 goes into the JSON so the later download unlocks classic play.
		String json = new JSONObject(stored.savePlayerToJSONString()).put("level", 11).toString();
		// The server's reply carries error="false" when the store succeeds.
		assertTrue(new AstroidWebService().updatePlayer(json).contains("error=\"false\""));

		launchToTitle();
		tap(264, 160);
		assertTrue(scene() instanceof ModeScene);
		assertEquals("anonymous", text(2, 3));

		// classic locked below stage 11
		tap(140, 263);
		assertEquals("You must complete Stage 10 to unlock Classic Play Mode!", toast());
		assertTrue(scene() instanceof ModeScene);

		// download: unknown user
		enter(155, 73, "nobody" + System.nanoTime());
		tap(467, 71);
		assertEquals("User doesn't exist on server so nothing to download.", toast());

		// the stored name wants a password; download and a wrong password are refused
		enter(155, 73, name);
		assertEquals(name, text(2, 3));
		assertEquals("User name exists and requires a password.  Click Lock button to enter it otherwise data won't be saved to server.", toast());
		tap(467, 71);
		assertEquals("Password is incorrect for this user name.  Data will not be downloaded from server.", toast());
		enter(430, 71, "bad");
		assertEquals("Password is incorrect for this user name.  Data will not be saved to server.", toast());
		// The right password adds no toast, so the toast count is compared before and after.
		int toasts = ShadowToast.shownToastCount();
		enter(430, 71, "pw");
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The password is kept in preferences named per player, "ADSettings_" plus the name.
		assertEquals("pw", app.getSharedPreferences("ADSettings_" + name, Context.MODE_PRIVATE).getString("Password", ""));
		assertEquals("0", text(4, 0));

		// download: confirm, load, save, refresh
		tap(467, 71);
		assertEquals("Confirm", shadowOf(dialog()).getTitle().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// The download finishes asynchronously, so the test waits for the grouped credit text.
		waitFor(() -> "4,321".equals(text(4, 0)));
		assertEquals("11", text(4, 1));
		waitFor(() -> "Player information was successfully loaded from server this time.".equals(toast()));
		assertEquals(4321, app.getSharedPreferences("ADSettings_" + name, Context.MODE_PRIVATE).getLong("credits", 0));

		// an empty name gives anonymous with its own state; the name again loads its saved state
		enter(155, 73, "");
		assertEquals("anonymous", text(2, 3));
		assertEquals("0", text(4, 0));
		assertEquals("1", text(4, 1));
		toasts = ShadowToast.shownToastCount();
		// Going back to the name loads its locally saved state without any toast.
		enter(155, 73, name);
		assertEquals(name, text(2, 3));
		assertEquals("4,321", text(4, 0));
		assertEquals(toasts, ShadowToast.shownToastCount());

		// awards: weapon 0 (120 kills) and stages (11) are got; press shows the popup
		List<ButtonActiveSprite> awards = awards();
		// Nine award buttons, in touch-area order. Award 0 is got through 120 kills and award 7
		// through stage 11, while award 4 is NOT and shows tile 2.
		assertEquals(9, awards.size());
		assertEquals(State.GOT, awards.get(0).getState());
		assertEquals(State.NOT, awards.get(4).getState());
		assertEquals(2, awards.get(4).getCurrentTileIndex());
		assertEquals(State.GOT, awards.get(7).getState());
		AwardPopup popup = (AwardPopup) scene().getChildByIndex(scene().getChildCount() - 1);
		assertFalse(popup.isVisible());
		tap(83, 114);
		assertTrue(popup.isVisible());
		assertEquals(State.PRESS, awards.get(0).getState());
		assertEquals(1, awards.get(0).getCurrentTileIndex());
		assertEquals("Standard Gun Master Lv. 2", popupText(popup, 1));
		assertEquals("+10% Damage to enemies hit with Standard Gun", popupText(popup, 6));
		assertEquals("120\nTotal", popupText(popup, 8));
		assertTrue(popup.getChildByIndex(8).isVisible());
		// Pressing another award puts the first back to GOT and moves the popup to the new award.
		tap(263, 114);
		assertEquals(State.GOT, awards.get(0).getState());
		assertEquals(State.PRESS, awards.get(4).getState());
		assertEquals("Weapons Master Lv. 0", popupText(popup, 1));
		assertEquals("+10% increase in damage all weapons do.", popupText(popup, 7));
		assertFalse(popup.getChildByIndex(8).isVisible());
		tap(398, 114);
		assertEquals(State.NOT, awards.get(4).getState());
		assertEquals("Next Level:\nReach Stage 15.", popupText(popup, 5));
		// A tap outside the awards hides the popup and leaves award 7 at GOT.
		tap(264, 20);
		assertFalse(popup.isVisible());
		assertEquals(State.GOT, awards.get(7).getState());
		assertTrue(scene() instanceof ModeScene);

		// high scores, high stages, the stage (hangar) button, then classic unlocked at stage 11
		tap(240, 261);
		assertTrue(scene() instanceof HighScoreScene);
		// getScoreMode is false for high scores at x 240 and true for high stages at x 488.
		assertFalse(((HighScoreScene) scene()).getScoreMode());
		back();
		assertTrue(scene() instanceof ModeScene);
		tap(488, 261);
		assertTrue(((HighScoreScene) scene()).getScoreMode());
		back();
		tap(388, 263);
		assertTrue(scene() instanceof OptionsMenu);
		back();
		assertTrue(scene() instanceof ModeScene);
		// The downloaded stage 11 now lets classic play start.
		tap(140, 263);
		assertTrue(scene() instanceof ClassicAstroidGameScene);
	}

	/** Taps an InputText button, types the text into its dialog and presses OK. */
	private void enter(float x, float y, String input) {
		tap(x, y);
		((EditText) shadowOf(dialog()).getView()).setText(input);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** A text of the mode scene: one of its own six children (after the backdrop), then its child. */
	private String text(int group, int child) {
		// The scene's last six children are its panels, so group g is child count - 6 + g.
		IEntity panel = scene().getChildByIndex(scene().getChildCount() - 6 + group);
		return ((Text) panel.getChildByIndex(child)).getText().toString();
	}

	private String popupText(AwardPopup popup, int child) {
		return ((Text) popup.getChildByIndex(child)).getText().toString();
	}

	private List<ButtonActiveSprite> awards() {
		List<ButtonActiveSprite> list = new ArrayList<ButtonActiveSprite>();
		// Collects only ButtonActiveSprite touch areas, keeping registration order so the indexes
		// above map to fixed awards.
		for (ITouchArea area : scene().getTouchAreas()) {
			if (area instanceof ButtonActiveSprite) {
				list.add((ButtonActiveSprite) area);
			}
		}
		return list;
	}

	@Test
	public void perfectGamesAwardLevelRisesWithTheCount() {
		launchToTitle();
		PlayerObject player = app.getPlayerObject();
		for (int i = 0; i < 10; i++) {
			player.addToPerfectGames();
		}
		player.saveSettings();
		tap(264, 160);
		tap(308, 114);
		AwardPopup popup = (AwardPopup) scene().getChildByIndex(scene().getChildCount() - 1);
		assertEquals("Engineer Master Lv. 5", popupText(popup, 1));
	}
}
