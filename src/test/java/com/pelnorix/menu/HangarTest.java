/*
 * Reaches the hangar (OptionsMenu) through the title and the player status scene, then presses its
 * single shared action button. That button's label moves through BUY, EQUIP, UPGRADE and MAX.
 * Scene texts are read through reflection on private Text fields. The first test spends 14,000
 * credits across weapon, defence and ship-upgrade tabs, then reloads the saved settings and starts
 * a stage to check what persisted. The second proves that an upgrade charges exactly the price
 * shown.
 */
package com.pelnorix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnorix.astroid.GameHarness;
import com.pelnorix.game.PlayerObject;
import com.pelnorix.game.StagesAstroidGameScene;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 4: the hangar's tabs, BUY / EQUIP / UPGRADE / MAX, the store when short, saving and PLAY. */
public class HangarTest extends GameHarness {
	/**
	 * Screen position of the shared action button.
	 */
	private static final float BUTTON_X = 452, BUTTON_Y = 265;

	private String text(String field) {
		return ((Text) ReflectionHelpers.getField(scene(), field)).getText().toString();
	}

	/**
	 * Checks the label before tapping, so each call both verifies the button's current role and
	 * acts on it.
	 */
	private void button(String label) {
		assertEquals(label, text("mUpgradeButtonText"));
		tap(BUTTON_X, BUTTON_Y);
	}

	@Test
	public void buyEquipUpgradeSaveAndPlay() {
		launchToTitle();
		PlayerObject player = app.getPlayerObject();
		// Brake is saved at level 8 so that one upgrade reaches MAX, showing level 9 as the top.
		player.addToCredits(14000);
		player.setUpgradeLevel(OptionsMenu.BRAKE, 8);
		player.saveSettings();
		tap(264, 150);
		tap(388, 263);
		assertTrue(scene() instanceof OptionsMenu);
		assertEquals("14,000", text("mCreditsText"));
		assertEquals("ITEM EQUIPPED", text("mLevelText"));

		tap(164, 166); // Sunbeam
		assertEquals("1,500", text("mUpgradeCostText"));
		button("BUY");
		tap(364, 106); // Shotgun
		button("BUY");
		button("EQUIP");
		assertEquals("ITEM EQUIPPED", text("mLevelText"));
		tap(30, 140); // defence tab
		tap(164, 166); // Cloaking
		button("BUY");
		button("EQUIP");
		assertEquals("7,500", text("mCreditsText"));

		tap(30, 240); // ship upgrade tab
		tap(164, 166); // brake
		assertEquals("CURRENT LEVEL 8", text("mLevelText"));
		button("UPGRADE");
		assertEquals("MAX", text("mUpgradeButtonText"));
		assertEquals("CURRENT LEVEL 9", text("mLevelText"));

		tap(30, 90); // weapon tab
		tap(364, 166); // StarBurst costs 5,000: too few credits
		button("BUY");
		assertTrue(scene() instanceof PurchaseScene);
		back();
		assertTrue(scene() instanceof OptionsMenu);

		// A fresh PlayerObject loads what the hangar saved: credits equal the shown text, slots 1,
		// 2 and 5 are at 0, slot 3 at -1, brake at 9, and tab selections 2 and 1.
		PlayerObject saved = new PlayerObject(app);
		saved.loadSettings();
		assertEquals(text("mCreditsText"), saved.getCredits());
		assertEquals(0, saved.getUpgradeLevel(1));
		assertEquals(0, saved.getUpgradeLevel(2));
		assertEquals(-1, saved.getUpgradeLevel(3));
		assertEquals(0, saved.getUpgradeLevel(5));
		assertEquals(9, saved.getUpgradeLevel(OptionsMenu.BRAKE));
		assertEquals(2, saved.getTabSelect(0));
		assertEquals(1, saved.getTabSelect(1));

		tap(424, 26); // PLAY
		assertTrue(scene() instanceof StagesAstroidGameScene);
		// The stage scene picks up weapon package 2 and defence package 1, matching the saved tab
		// selections.
		assertEquals(2, (int) ReflectionHelpers.getField(scene(), "mWeaponsPackageIndex"));
		assertEquals(1, (int) ReflectionHelpers.getField(scene(), "mDefencePackage"));
	}

	@Test
	public void anUpgradeTakesThePriceShown() {
		launchToTitle();
		PlayerObject player = app.getPlayerObject();
		player.setUpgradeLevel(OptionsMenu.BRAKE, 4);
		player.saveSettings();
		tap(264, 150);
		tap(388, 263);
		tap(30, 240); // ship upgrade tab
		tap(164, 166); // brake
		// Adds exactly the shown cost, with commas stripped, so a balance of 0 afterwards proves
		// the charge matched the display.
		player.addToCredits(Long.parseLong(text("mUpgradeCostText").replace(",", "")));
		button("UPGRADE");
		assertEquals("CURRENT LEVEL 5", text("mLevelText"));
		assertEquals("0", player.getCredits());
	}
}
