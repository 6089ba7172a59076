/*
 * Holds one player's progress and persists it to Android SharedPreferences or a JSON string. That
 * progress covers name, password, credits, scores, stage, upgrade levels, tab selections,
 * per-weapon kills and award counters. A global preference file stores the player name and the
 * high-score and high-stage JSON strings. A second file, named from PREF_NAME and the player name,
 * stores that player's details, so the name must be set or loaded before loadSettings or
 * saveSettings choose the file. Upgrades are bought from credits at a price that grows by 1.35 per
 * level, and award master levels for indexes 0 to 8 come from totals passed through geometrically
 * growing thresholds.
 */
package com.pelnorix.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnorix.astroid.AstroidsActivity;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerObject {
	/**
	 * Pattern shared by every formatted getter: thousands grouping and no decimals, so 1234567
	 * formats as 1,234,567 in a locale that groups with commas.
	 */
	private final static String formatStr = "###,###";
	/**
	 * Name of the global preference file; per-player files append an underscore and the player
	 * name.
	 */
	private final String PREF_NAME = "ADSettings";
	private String mPlayerName;
	private String mPassword;
	private AstroidsActivity mApplication;
	public long mHighestScore;
	private int mCurrentStage;
	private long credits;
	/**
	 * BULLETS and SPEED are slot indexes into mItemLevel, not counts.
	 */
	private final static int BULLETS = 8;
	private final static int SPEED = 9;
	private int mHighestLevel;
	private long mDefenseUsedTime;
	public int mPerfectGames;

	public void saveName() {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("PlayerName", mPlayerName);
		editor.commit();
	}

	public void saveHighScore(String JSONStr) {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("HighScore", JSONStr);
		editor.commit();
	}

	public void saveHighStages(String JSONStr) {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("HighStage", JSONStr);
		editor.commit();
	}

	/**
	 * Writes only credits, highest score and highest level; any other keys already in the
	 * per-player file stay as they were.
	 */
	public void saveClassicSettings() {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME + "_" + mPlayerName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("credits", credits);
		editor.putLong("HighestScore", mHighestScore);
		editor.putInt("HighestLevel", mHighestLevel);
		editor.commit();
	}

	/**
	 * The target file follows the current mPlayerName, so renaming the player first makes this
	 * write to a different file.
	 */
	public void saveSettings() {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME + "_" + mPlayerName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("Password", mPassword);
		editor.putLong("credits", credits);
		editor.putLong("DefenseUsedTime", mDefenseUsedTime);
		editor.putInt("Weapon", mSelectedTabItem[0]);
		editor.putInt("Defence", mSelectedTabItem[1]);
		editor.putInt("WeaponUpgrade", mSelectedTabItem[2]);
		editor.putInt("ShipUpgrade", mSelectedTabItem[3]);
		editor.putLong("HighestScore", mHighestScore);
		editor.putInt("HighestLevel", mHighestLevel);
		editor.putInt("CurrentStage", mCurrentStage);
		editor.putInt("PerfectGames", mPerfectGames);

		// One key per slot, UpgradeLevel0 to UpgradeLevel15, matching the keys loadSettings reads
		// back.
		for (int i = 0; i < mItemLevel.length; i++) {
			editor.putInt("UpgradeLevel" + i, mItemLevel[i]);
		}

		for (int i = 0; i < mKillsPerWeapon.length; i++) {
			editor.putLong("KillsWeapon" + i, mKillsPerWeapon[i]);
		}

		editor.commit();
	}

	/**
	 * When no name is stored, the current name is kept, so the constructor's "anonymous" survives
	 * a first run.
	 */
	public void loadName() {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		mPlayerName = settings.getString("PlayerName", mPlayerName);
	}

	public String loadHighScore() {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return settings.getString("HighScore", "");
	}

	public String loadHighStage() {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return settings.getString("HighStage", "");
	}

	/**
	 * Reads the file chosen by the current name, so loadName must run first; missing keys fall
	 * back to 1 for highest level and stage, mItemLevelDefault for upgrade slots, and 0 for
	 * everything else.
	 */
	public void loadSettings() {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME + "_" + mPlayerName,
				Context.MODE_PRIVATE);
		mPassword = settings.getString("Password", "");
		mHighestScore = settings.getLong("HighestScore", 0);
		mHighestLevel = settings.getInt("HighestLevel", 1);
		mCurrentStage = settings.getInt("CurrentStage", 1);
		credits = settings.getLong("credits", 0);
		mDefenseUsedTime = settings.getLong("DefenseUsedTime", 0);
		mPerfectGames = settings.getInt("PerfectGames", 0);
		mSelectedTabItem[0] = settings.getInt("Weapon", 0);
		mSelectedTabItem[1] = settings.getInt("Defence", 0);
		mSelectedTabItem[2] = settings.getInt("WeaponUpgrade", 0);
		mSelectedTabItem[3] = settings.getInt("ShipUpgrade", 0);

		for (int i = 0; i < mItemLevel.length; i++) {
			mItemLevel[i] = settings.getInt("UpgradeLevel" + i, mItemLevelDefault[i]);
		}

		for (int i = 0; i < mKillsPerWeapon.length; i++) {
			mKillsPerWeapon[i] = settings.getLong("KillsWeapon" + i, 0);
		}

	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String p) {
		mPassword = p;
	}

	/**
	 * Kill counts for four weapons, which are also award indexes 0 to 3.
	 */
	private long[] mKillsPerWeapon = new long[4];

	/*************** UPGRADES **************/

	private int[] mItemLevelDefault = { 0, -1, -1, -1, 0, -1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1 };
	/**
	 * Sixteen upgrade slots: slots 8 to 15 start at 1 and have caps in mItemMax, while slots 0 to
	 * 7 start at 0 or -1 and have a cap of -1.
	 */
	private int[] mItemLevel = { 0, -1, -1, -1, 0, -1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1 };

	/**
	 * Slots 0 and 4 cost 0 at every level, so canUpgradeItem always refuses them.
	 */
	private long[] mItemBaseCost = { 0, 1500, 3000, 5000, 0, 2000, 2000, 2000, 1000, 1000, 1000, 500, 500, 500, 500, 500 };

	private int[] mItemMax = { -1, -1, -1, -1, -1, -1, -1, -1, 10, 10, 10, 50, 15, 10, 10, 30 };

	/**
	 * Four tab selections, saved under Weapon, Defence, WeaponUpgrade and ShipUpgrade.
	 */
	private int[] mSelectedTabItem = { 0, 0, 0, 0 };

	public void resetUpgrade() {
		// Only slots from BULLETS (8) upward go back to 1; slots 0 to 7 keep their levels.
		for (int i = BULLETS; i < mItemLevel.length; i++) {
			mItemLevel[i] = 1;
		}
	}

	public void setTabSelect(int index, int item) {
		mSelectedTabItem[index] = item;
	}

	public int getTabSelect(int index) {
		return mSelectedTabItem[index];
	}

	public int getUpgradeLevel(int index) {
		return mItemLevel[index];
	}

	public void setUpgradeLevel(int index, int level) {
		mItemLevel[index] = level;
	}

	/**
	 * Applies the same checks as upgradeItem but deducts no credits.
	 */
	public void advanceUpgradeLevel(int index) {
		if (canUpgradeItem(index)) {
			mItemLevel[index]++;
		}
	}

	/**
	 * True once the level sits one below the cap; for example, slot 8 with cap 10 is at max at
	 * level 9.
	 */
	public boolean isItemMax(int index) {
		return mItemLevel[index] + 1 == getItemMax(index);
	}

	public boolean canUpgradeItem(int index) {
		// The level would reach the cap after this upgrade, so slot 8 stops at level 9. The price
		// must also be non-zero and credits must cover it.
		return (getUpgradePrice(index) != 0) && (mItemLevel[index] + 1 != getItemMax(index))
				&& (credits >= getUpgradePrice(index));
	}

	public boolean upgradeItem(int index) {
		if (canUpgradeItem(index) == false) {
			return false;
		} else {
			// The price is a double and the compound assignment narrows the result back to long;
			// rint has already made the price whole.
			credits -= getUpgradePrice(index);
			mItemLevel[index]++;
			return true;
		}
	}

	/**
	 * Level -1 costs exactly the base cost; other levels cost base times 1.35^(level-1), rounded
	 * half-to-even. For slot 8 that gives 1000 at level 1, 1350 at level 2, and 1822.5 rounded to
	 * 1822 at level 3.
	 */
	public double getUpgradePrice(int index) {
		return Math.rint(mItemLevel[index] == -1 ? mItemBaseCost[index] : mItemBaseCost[index]
				* Math.pow(1.35, mItemLevel[index] - 1));
	}

	public String getUpgradePriceFormatted(int index) {
		DecimalFormat myFormatter = new DecimalFormat(formatStr);
		return myFormatter.format(getUpgradePrice(index));
	}

	public String getCredits() {
		DecimalFormat myFormatter = new DecimalFormat(formatStr);
		return myFormatter.format(credits);
	}

	public void addToCredits(long score) {
		credits += score;
	}

	public int getPerfectGames() {
		return mPerfectGames;
	}

	public void addToPerfectGames() {
		mPerfectGames++;
	}

	public void addToDefenseUsedTime(float mDefenseUsedTime) {
		// The compound assignment truncates the sum to long, so adding 0.6 to 10 leaves 10.
		this.mDefenseUsedTime += mDefenseUsedTime;
	}

	public long getDefenseUsedTime() {
		return mDefenseUsedTime;
	}

	public void setCredits(long score) {
		credits = score;
	}

	public int getBulletUpgradeLevel() {
		return mItemLevel[BULLETS];
	}

	public int getBulletSpeedUpgradeLevel() {
		return mItemLevel[SPEED];
	}

	public void setHighScore(long highscore) {
		// Keeps the larger value, so a lower score never replaces a stored one.
		mHighestScore = Math.max(highscore, mHighestScore);
	}

	public void setHighLevel(int Level) {
		mHighestLevel = Math.max(mHighestLevel, Level);
	}

	public String getHighestScore() {
		DecimalFormat myFormatter = new DecimalFormat(formatStr);
		return myFormatter.format(mHighestScore);
	}

	public String getHighestLevel() {
		DecimalFormat myFormatter = new DecimalFormat(formatStr);
		return myFormatter.format(mHighestLevel);
	}

	public int getCurrentStage() {
		return mCurrentStage;
	}

	public String getCurrentStageStr() {
		DecimalFormat myFormatter = new DecimalFormat(formatStr);
		return myFormatter.format(mCurrentStage);
	}

	public void advanceStage() {
		mCurrentStage++;
		saveSettings();
	}

	public void setPlayerName(String mPlayerName) {
		this.mPlayerName = mPlayerName;
	}

	public String getPlayerName() {
		return mPlayerName;
	}

	/**
	 * Fields not set here start at zero and the upgrade arrays start at their defaults until
	 * loadName and loadSettings restore stored values.
	 */
	public PlayerObject(AstroidsActivity theApp) {
		mHighestLevel = 1;
		mPlayerName = "anonymous";
		mCurrentStage = 1;
		mPassword = "";
		mApplication = theApp;
	}

	public int getItemMax(int index) {
		return mItemMax[index];
	}

	public void addToWeaponKills(int index, long number) {
		mKillsPerWeapon[index] += number;
	}

	public long getWeaponKills(int index) {
		return mKillsPerWeapon[index];
	}

	public long getTotalAward(int index) {
		// Indexes 0 to 3 return weapon kills, 5 perfect games, 6 defense time, 7 the current stage
		// and 8 the highest score; index 4 and any other index return -1.
		return index < 4 ? mKillsPerWeapon[index] : index == 5 ? mPerfectGames : index == 6 ? mDefenseUsedTime
				: index == 7 ? getCurrentStage() : index == 8 ? mHighestScore : -1;
	}

	public int getMasterLevel(int index) {
		int level = 1;

		if (index < 4) {
			level = (int) getThreshold(getWeaponKills(index), 50, 1.3f);
		} else if (index == 4) {
			// Lowest master level reached by all weapons
			level = 0;
			// The level rises while all four weapons exceed it, so the result is the lowest weapon
			// master level; weapon levels 3, 2, 5 and 2 give 2. getGoalForNextLevel(4) is 4, so
			// the loop checks weapons 0 to 3.
			while (true) {
				int total = 0;
				for (int i = 0; i < getGoalForNextLevel(index); i++) {
					if (getMasterLevel(i) > level) {
						total += 1;
					}
				}

				if (total >= getGoalForNextLevel(index)) {
					level++;
				} else {

					return level;
				}
			}
		} else if (index == 5) {
			// Perfect Levels
			level = (int) getThreshold(mPerfectGames, 2, 1.1f);
		} else if (index == 6) {
			// Defense Player Time
			level = (int) getThreshold(mDefenseUsedTime, 2, 1.3f);
		} else if (index == 7) {
			// Total Levels
			level = (int) (getCurrentStage() / getGoalForNextLevel(index));
		} else if (index == 8) {
			// Highest Score
			level = (int) (mHighestScore / 1000);
		}

		// Index 7 gives stage / 5, so stage 12 gives 2; index 8 gives the highest score divided by
		// 1000 and floored; any other index keeps 1.
		return level;
	}

	public int getNextMasterLevel(int index) {
		return getMasterLevel(index) + 1;
	}

	public long getPointsForNextLevel(int index) {
		long result;
		if (index < 4) {
			result = getThresholdRemainder(getWeaponKills(index), 50, 1.3f);
		} else if (index == 4) {
			// Weapons past the current combined level
			int level = 0;
			// Repeats the climb of getMasterLevel(4) but returns how many weapons are above the
			// lowest level; weapon levels 3, 2, 5 and 2 give 2.
			while (true) {
				int total = 0;
				for (int i = 0; i < getGoalForNextLevel(index); i++) {
					if (getMasterLevel(i) > level) {
						total += 1;
					}
				}

				if (total >= getGoalForNextLevel(index)) {
					level++;
				} else {
					return total;
				}
			}
		} else if (index == 5) {
			// Perfect Levels
			result = getThresholdRemainder(mPerfectGames, 2, 1.1f);
		} else if (index == 6) {
			// Defense Player Time
			result = getThresholdRemainder(mDefenseUsedTime, 2, 1.3f);
		} else if (index == 7) {
			// Total Levels
			result = getCurrentStage() - getMasterLevel(index) * getGoalForNextLevel(index);
		} else if (index == 8) {
			// Highest Score
			result = mHighestScore;
		} else {
			// Indexes outside 0 to 8 report 100, and getGoalForNextLevel gives them a goal of 1.
			result = 100;
		}
		// For index 7, stage 12 gives 12 - 2*5 = 2; for index 8 the whole highest score is
		// returned.
		return result;
	}

	public long getGoalForNextLevel(int index) {
		// Threshold indexes use base * multiplier^level, so 120 kills (level 2) gives about
		// 50*1.3^2, roughly 84. Index 4 uses the four weapons, index 7 five stages, and index 8
		// the next multiple of 1000 above the master level.
		return index < 4 ? (long) (50 * Math.pow(1.3f, getThreshold(getWeaponKills(index), 50, 1.3f)))
				: index == 4 ? 4
						: index == 5 ? (long) (2 * Math.pow(1.1f, getThreshold(mPerfectGames, 2, 1.1f)))
								: index == 6 ? (long) (2 * Math.pow(1.3f, getThreshold(mDefenseUsedTime, 2, 1.3f)))
										: index == 7 ? 5
												: index == 8 ? getNextMasterLevel(index) * 1000L : 1;
	}

	public float getAwardModifier(int index) {
		// Index 4 earns 0.1 per master level and the others 0.05, so level 3 gives 0.15 or 0.3.
		return index == 4 ? getMasterLevel(index) * 0.1f : getMasterLevel(index) * 0.05f;
	}

	/**
	 * Bounds accumulate, each adding base*multiplier^counter to the last. With 50 and 1.3 they run
	 * 50, 115 and about 199, so a score of 120 gives 2 and any score below 50 gives 0.
	 */
	public long getThreshold(long currentScore, int baseNumber, float multiplier) {
		long level = 0;
		int counter = 0;
		long value = 0;
		while (true) {

			// The cast truncates the whole sum. The float multiplier is widened to double, so 1.3f
			// is slightly below 1.3 and a bound may come out one lower than exact decimal math
			// would give.
			value = (long) (level + (baseNumber) * (Math.pow(multiplier, counter)));
			if (currentScore < value) {
				return counter;
			}

			level = value;
			counter++;
		}
	}

	/**
	 * Uses the same bounds as getThreshold and returns the score minus the last bound passed, so
	 * 120 kills gives 120 - 115 = 5. A score equal to a bound counts as passed in both methods.
	 */
	public long getThresholdRemainder(long currentScore, int baseNumber, float multiplier) {
		long counter = 0;
		int iter = 0;
		while (true) {
			long currentThreshold = (long) (counter + (baseNumber) * (Math.pow(multiplier, iter)));

			if (currentThreshold > currentScore) {
				return currentScore - counter;
			}
			counter = currentThreshold;
			iter++;
		}
	}

	/**
	 * Expects an outer object whose "player" entry is itself JSON, and every listed key must be
	 * present or getString, getInt or getLong throws.
	 */
	public void loadPlayerFromJSON(String sParse) {

		try {
			JSONObject mObjStore = new JSONObject(sParse);

			JSONObject mRecord = new JSONObject(mObjStore.getString("player"));

			mPlayerName = mRecord.getString("gamer_name");
			mPassword = mRecord.getString("password");

			mCurrentStage = mRecord.getInt("level");
			credits = mRecord.getLong("credits");
			mDefenseUsedTime = mRecord.getLong("DefenseUsedTime");
			mPerfectGames = mRecord.getInt("PerfectGames");
			mHighestScore = mRecord.getInt("highscore");
			mHighestLevel = mRecord.getInt("highlevel");

			for (int i = 0; i < mItemLevel.length; i++) {
				mItemLevel[i] = mRecord.getInt("UpgradeLevel" + i);
			}

			for (int i = 0; i < mKillsPerWeapon.length; i++) {
				mKillsPerWeapon[i] = mRecord.getLong("KillsWeapon" + i);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A record that does not load leaves the stored player, and the caller is told.
			loadName();
			// loadName runs first so that, when a name is stored, loadSettings reads that name's
			// file rather than one named by a partly read record.
			loadSettings();
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Writes the stage under both "level" and "CurrentStage", plus one key per upgrade slot and
	 * weapon, and returns an empty string if any put fails.
	 */
	public String savePlayerToJSONString() {
		JSONObject mObjStore;
		try {

			mObjStore = new JSONObject();

			mObjStore.put("gamer_name", mPlayerName);
			mObjStore.put("Password", mPassword);
			mObjStore.put("level", mCurrentStage);
			mObjStore.put("credits", credits);
			mObjStore.put("DefenseUsedTime", mDefenseUsedTime);
			mObjStore.put("highscore", mHighestScore);
			mObjStore.put("highlevel", mHighestLevel);
			mObjStore.put("CurrentStage", mCurrentStage);
			mObjStore.put("PerfectGames", mPerfectGames);

			for (int i = 0; i < mItemLevel.length; i++) {
				mObjStore.put("UpgradeLevel" + i, mItemLevel[i]);
			}

			for (int i = 0; i < mKillsPerWeapon.length; i++) {
				mObjStore.put("KillsWeapon" + i, mKillsPerWeapon[i]);
			}

			return mObjStore.toString();

		} catch (JSONException e1) {
			e1.printStackTrace();

		}

		return "";
	}

}
