/*
 * Checks PlayerObject's rules directly, without giving the engine frames. Each test builds players
 * by name through player(), which loads that name's saved settings. The tests then check prices
 * and purchases, master-level thresholds, the JSON round trip and per-name saving.
 */
package com.pelnorix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelnorix.astroid.AstroidsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of the player's state behind jobs 3 to 7: prices, limits, awards, saving and the server JSON. */
@RunWith(RobolectricTestRunner.class)
public class PlayerObjectTest {
	/**
	 * The activity is only built, not created, and serves as the context each PlayerObject is
	 * given.
	 */
	private final AstroidsActivity app = Robolectric.buildActivity(AstroidsActivity.class).get();

	private PlayerObject player(String name) {
		PlayerObject p = new PlayerObject(app);
		p.setPlayerName(name);
		// The name is set first so the load reads that name's settings; creditsAreSavedPerName
		// depends on a second player() of a name reading back what the first saved.
		p.loadSettings();
		return p;
	}

	@Test
	public void pricesAndUpgradeLimits() {
		PlayerObject p = player("prices");
		assertEquals("1,500", p.getUpgradePriceFormatted(1));
		assertEquals(1000, p.getUpgradePrice(8), 0);
		p.setUpgradeLevel(8, 3);
		// The price of item 8 grows with its level: 1000 at the starting level, 1823 at level 3.
		assertEquals(1823, p.getUpgradePrice(8), 0);

		// 1499 is one short of item 1's 1500 price, so the purchase fails and leaves level -1 and
		// the credits; one more credit buys it, giving level 0 and 0 credits.
		p.setCredits(1499);
		assertFalse(p.upgradeItem(1));
		assertEquals(-1, p.getUpgradeLevel(1));
		assertEquals("1,499", p.getCredits());
		p.addToCredits(1);
		assertTrue(p.upgradeItem(1));
		assertEquals(0, p.getUpgradeLevel(1));
		assertEquals("0", p.getCredits());

		p.setCredits(1000000);
		assertFalse("an owned gun has no upgrade", p.canUpgradeItem(0));
		// Level 13 of item 12 can be bought once more, to 14, after which isItemMax holds and
		// upgradeItem refuses.
		p.setUpgradeLevel(12, 13);
		assertTrue(p.upgradeItem(12));
		String credits = p.getCredits();
		assertTrue(p.isItemMax(12));
		assertFalse(p.upgradeItem(12));
		// advanceUpgradeLevel charges nothing and leaves the maxed item 12 at 14, while item 8
		// goes from 3 to 4.
		p.advanceUpgradeLevel(12);
		assertEquals(14, p.getUpgradeLevel(12));
		p.advanceUpgradeLevel(8);
		assertEquals(4, p.getUpgradeLevel(8));
		assertEquals("the server's upgrade is free", credits, p.getCredits());
	}

	@Test
	public void masterLevelsAndThresholds() {
		PlayerObject p = player("master");
		// With base 50 and factor 1.3, 49 is below the first threshold, 113 reaches one, 114
		// reaches two, and 120 is 6 past the second.
		assertEquals(0, p.getThreshold(49, 50, 1.3f));
		assertEquals(1, p.getThreshold(113, 50, 1.3f));
		assertEquals(2, p.getThreshold(114, 50, 1.3f));
		assertEquals(6, p.getThresholdRemainder(120, 50, 1.3f));

		p.addToWeaponKills(0, 120);
		for (int i = 1; i < 4; i++) {
			p.addToWeaponKills(i, 50);
		}
		// Weapon 0's 120 kills give level 2, 6 points past it and a goal of 84 for the next.
		assertEquals(2, p.getMasterLevel(0));
		assertEquals(6, p.getPointsForNextLevel(0));
		assertEquals(84, p.getGoalForNextLevel(0));
		assertEquals(1, p.getMasterLevel(4));
		assertEquals(1, p.getPointsForNextLevel(4));
		assertEquals(0.1f, p.getAwardModifier(4), 1e-6);
		assertEquals(0.1f, p.getAwardModifier(0), 1e-6);

		// One perfect game is still level 0; the second makes level 1.
		p.addToPerfectGames();
		assertEquals(0, p.getMasterLevel(5));
		p.addToPerfectGames();
		assertEquals(1, p.getMasterLevel(5));
		p.addToDefenseUsedTime(2f);
		assertEquals(1, p.getMasterLevel(6));
		for (int i = 0; i < 11; i++) {
			p.advanceStage();
		}
		assertEquals(2, p.getMasterLevel(7));
		assertEquals(2, p.getPointsForNextLevel(7));
		// A lower high score does not replace a higher one: 2500 stays, giving level 2 and a goal
		// of 3000.
		p.setHighScore(2500);
		p.setHighScore(100);
		assertEquals(2, p.getMasterLevel(8));
		assertEquals(3000, p.getGoalForNextLevel(8));
	}

	@Test
	public void jsonSentAndReadBackInTheServerShape() throws Exception {
		PlayerObject p = player("ace");
		p.setPassword("pw");
		p.setCredits(1234);
		p.setUpgradeLevel(15, 7);
		p.addToWeaponKills(3, 42);
		p.addToDefenseUsedTime(9f);
		p.addToPerfectGames();
		p.setHighScore(98765);
		p.setHighLevel(6);
		p.advanceStage();
		String sent = p.savePlayerToJSONString();
		JSONObject record = new JSONObject(sent);
		// The sent record names the password "Password"; loadPlayerFromJSON reads "password" from
		// a record wrapped as a string under "player", so the test renames and wraps it before
		// loading.
		assertEquals("pw", record.getString("Password"));
		assertEquals(2, record.getInt("level"));
		assertEquals(7, record.getInt("UpgradeLevel15"));
		assertEquals(42, record.getLong("KillsWeapon3"));

		record.put("password", record.remove("Password"));
		PlayerObject q = player("other");
		q.loadPlayerFromJSON(new JSONObject().put("player", record.toString()).toString());
		// Loading and saving again reproduces the sent string exactly.
		assertEquals(sent, q.savePlayerToJSONString());
		q.saveSettings();
		try {
			// An empty reply throws IllegalArgumentException and leaves the player as it was.
			q.loadPlayerFromJSON("");
			fail();
		} catch (IllegalArgumentException expected) {
			assertEquals("a bad reply leaves the stored player", sent, q.savePlayerToJSONString());
		}
	}

	@Test
	public void creditsAreSavedPerName() {
		PlayerObject p = player("rich");
		p.addToCredits(1234000);
		p.setUpgradeLevel(1, 0);
		p.saveSettings();
		// Credits added after saveSettings are stored by saveClassicSettings, so the reloaded
		// player has 1,234,000 + 567; the other name has none of it.
		p.addToCredits(567);
		p.setHighScore(50);
		p.saveClassicSettings();
		assertEquals("0", player("poor").getCredits());
		assertEquals(-1, player("poor").getUpgradeLevel(1));
		PlayerObject again = player("rich");
		assertEquals("1,234,567", again.getCredits());
		assertEquals(0, again.getUpgradeLevel(1));
		assertEquals("50", again.getHighestScore());
	}
}
