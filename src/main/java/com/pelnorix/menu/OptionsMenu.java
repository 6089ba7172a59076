/*
 * Builds the ship loadout screen, with four tabs that each show a 2x2 grid of four of the sixteen
 * items, and a panel giving the highlighted item's name, description, level and a buy, equip or
 * upgrade button. Every click goes through onMenuItemClicked to handleMenuItem. That method
 * changes the highlighted slot, the active tab or the player's items, then saves and calls
 * onItemChange to redraw the panel. The shared state is the active tab, the per-tab highlighted
 * and equipped slot arrays, and the PlayerObject, whose upgrade level per item (-1 not owned, 0
 * owned, above 0 upgraded) drives the grey covers and button labels. onDisplay reloads the player
 * data and lays out the current tab.
 */
package com.pelnorix.menu;

import android.opengl.GLES20;

import com.pelnorix.astroid.AstroidsActivity;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.game.PlayerObject;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

/**
 * The scene is its own menu click listener, registered at the end of the constructor.
 */
public class OptionsMenu extends AstroidBackgroundMenuScene implements MenuScene.IOnMenuItemClickListener {

	// ===========================================================
	// Constants
	// ===========================================================
	private static final int STANDARD = 0;
	/**
	 * Item IDs 0 to 15 are also the texture tile index, the index into mLocalSpriteMenuItem and
	 * the index into the three text arrays. Each tab owns four consecutive IDs, so an ID is tab *
	 * 4 + slot; GUIDANCE, 10, is tab 2, slot 2.
	 */
	private static final int SUNBEAM = 1;
	private static final int SHOTGUN = 2;
	private static final int STARBURST = 3;
	private static final int HYPERSPACE = 4;
	private static final int CLOAKING = 5;
	private static final int ARMOR = 6;
	public static final int SHIELD = 7;
	public static final int BULLETS = 8;
	public static final int SPEED = 9;
	public static final int GUIDANCE = 10;
	public static final int WARHEAD = 11;
	public static final int ROTATION = 12;
	public static final int BRAKE = 13;
	public static final int ACCEL = 14;
	public static final int DEFENSE = 15;
	private static final int PLAY = 16;
	
	/**
	 * Tab IDs are 20 to 23, and the tab index is the ID minus TAB_WEAPON. setTabLook relies on
	 * this by switching on index + TAB_WEAPON.
	 */
	private static final int TAB_WEAPON = 20;
	private static final int TAB_DEFENCE = 21;
	private static final int TAB_WEAPON_UPGRADE = 22;
	private static final int TAB_SHIP_UPGRADE = 23;
	/**
	 * The upgrade button's ID lies outside the item and tab ranges, so handleMenuItem's switch can
	 * tell it apart from them.
	 */
	private static final int UPGRADE = 100;
	// ===========================================================
	// Fields
	// ===========================================================
	private int[] mSelectedTabItem = new int[4];
	/**
	 * mSelectedTabItem holds the highlighted slot (0 to 3) for each tab and this array holds the
	 * equipped slot; both are indexed by tab.
	 */
	private int[] mEquippedTabItem = new int[4];
	/**
	 * Active tab, 0 to 3; it indexes the two slot arrays and chooses which four items are on
	 * screen.
	 */
	private int mSelectedTab = 0;
	/**
	 * Filled in ID order by the constructor, so get(id) returns the item with that ID.
	 */
	private final ArrayList<SpriteMenuItem> mLocalSpriteMenuItem = new ArrayList<SpriteMenuItem>();
	/**
	 * One translucent cover per grid slot, shown over items the player doesn't own yet.
	 */
	private Rectangle[] mDisableBox = new Rectangle[4];

	/**
	 * Indexed by item ID (tab * 4 + slot), so this array and the two below each need sixteen
	 * entries in ID order.
	 */
	private String[] nameMenuItemArray = {
			"Standard Gun",
			"Sunbeam Gun",
			"Shotgun",
			"StarBurst Gun",
			"Hyperspace",
			"Cloaking",
			"Armor",
			"Shield",
			"Bullet Number",
			"Bullet Speed",
			"Guidance", "Warhead", "TURN SPEED",
			"DAMPENING BRAKE", "Acceleration", "Increase Defense" };
	private String[] captionMenuItemArray = { "Standard", "Sunbeam", "Shotgun",
			"StarBurst", "Hyperspace", "Cloaking", "Armor", "Shield",
			"Bullet\nNumber", "Bullet\nSpeed", "Guidance", "Warhead",
			"TURN SPEED", "DAMPENING\nBRAKE", "Accelerate", "Increase\nDefense" };
	private String[] descMenuItemArray = {
			"This is the classic gun that shoots small\nbullets.  If Shooting more bullets than\nyou have, the first one will be recycled.           ",
			"This single fire gun has a longer bolt\nthat will continue to travel even if it\nhits a target.",
			"The shotgun sprays an arc of bullets\nstraight in front of the ship destroying\nmultiple targets in its path.",
			"The Starburst fires a single shot that\nthe player can explode into schrapnel\nby hitting the fire button again.",
			"Warps you randomly by pressing defend\nor to a specific place by touching screen.\nInvinsible briefly while you hold down",
			"By using the Cloaking, your ship\nwill phase through any enemy or\nbullet for a limited time.",
			"Armor will allow your ship to continue\nshooting, ram enemies and take half\ndamage while activated.",
			"Although you can't fire while\nshielded, it will make you\ninvinsible for a few seconds.",
			"Upgrades the number or size of\nbullets based on weapon used.",
			"Increases the speed of the bullet\nmaking easier to track targets.",
			"Allows the bullet to track\nand curve toward targets.",
			"When the bullet hits a target,\nthe warhead does increased damage.",
			"Increases the rate at which the\nship turns 360 degrees.",
			"Helps the ship coast to a stop\nfaster after an accelation.",
			"Allows the ship to reach a higher\nspeed in less time.",
			"Increased the amount of damage a ship\ncan take before exploding." };

	public PlayerObject mPlayerObject;
	private AstroidsActivity mApplication;
	private GameSoundManager mSoundManager;
	private ITextureRegion mAddCreditsRegion;
	private ITiledTextureRegion mButtonTextureRegion;
	private Text mCreditsText;
	private Text mStageText;
	private Rectangle mLeftUpRect;
	private Rectangle mLeftDownRect;
	private SpriteMenuItem mUpgradeButton;
	private Text mUpgradeButtonText;
	private Text mGunText;
	private Text mLevelText;
	private Text mUpgradeCostText;
	private Sprite mUpgradeCredits;
	private Text mDescText;
	Sprite mSelect;

	// ===========================================================
	// Constructors
	// ===========================================================

	public OptionsMenu(final AstroidsActivity theApp, final Camera camera,
			final VertexBufferObjectManager vertexBufferObjectManager) {
		super(theApp, camera, vertexBufferObjectManager);
		
		mPlayerObject = theApp.getPlayerObject();
		this.mApplication = theApp;
		mSoundManager = theApp.getGameSoundManager();
		BitmapTextureAtlas mCreditsTexture = new BitmapTextureAtlas(theApp.getTextureManager(),32,32, TextureOptions.BILINEAR);
		ITextureRegion mCreditsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCreditsTexture,theApp, "credits.png",0,0);
		mCreditsTexture.load();
		BitmapTextureAtlas addCreditsTexture = new BitmapTextureAtlas(
				theApp.getTextureManager(), 32, 32, TextureOptions.BILINEAR);
		mAddCreditsRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(addCreditsTexture, theApp,
						"ball_plus.png", 0, 0);
		addCreditsTexture.load();
		BitmapTextureAtlas mButtonTexture = new BitmapTextureAtlas(
				theApp.getTextureManager(), 134, 127, TextureOptions.BILINEAR);
		ITextureRegion mButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mButtonTexture,theApp, "button_up.png",0,0);
		mButtonTexture.load();
		BitmapTextureAtlas buttonAtlas = new BitmapTextureAtlas(theApp.getTextureManager(),128,544,TextureOptions.BILINEAR);
		// The image is cut into seventeen 128x32 tiles in one column (544 / 17 = 32). Tiles 0 to
		// 15 are the item buttons and tile 16 is the play button, matching their IDs.
		mButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonAtlas,theApp,"menu_options.png",0,0,1,17);
		buttonAtlas.load();
		BitmapTextureAtlas TabAtlas = new BitmapTextureAtlas(theApp.getTextureManager(),40,160,TextureOptions.BILINEAR);
		// Four 40x40 tab images, one per tab ID.
		ITiledTextureRegion tabTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(TabAtlas,theApp,"menu_tabs.png",0,0,1,4);
		TabAtlas.load();
		BitmapTextureAtlas selectAtlas = new BitmapTextureAtlas(theApp.getTextureManager(),128,32,TextureOptions.BILINEAR);
		ITextureRegion selectTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(selectAtlas,theApp,"menu_select.png",0,0);
		selectAtlas.load();
		// Translucent black panel behind the item grid and the info panel.
		Rectangle rectBack = new Rectangle(50,60,458,240,vertexBufferObjectManager);
		rectBack.setColor(Color.BLACK);
		rectBack.setAlpha(0.4f);
		attachChild(rectBack);
		Font justInBoundsFont= theApp.getGameFontManager().getDescFont();
		
		int x;
		// Item x gets tile x and ID x; its caption is centred on point (80, 16) of the item.
		for (x = 0; x <= DEFENSE; x++) {
			SpriteMenuItem s = new SpriteMenuItem(x, mButtonTextureRegion
					.getTextureRegion(x), vertexBufferObjectManager);
			mLocalSpriteMenuItem.add(s);
			addMenuItem(s);
			Text t = new Text(0, 0, justInBoundsFont, captionMenuItemArray[x], vertexBufferObjectManager);
			t.setPosition((80 - t.getWidth() / 2), (16 - t.getHeight() / 2));
			s.attachChild(t);
		}
		// Tabs sit 50 apart at y 70, 120, 170 and 220, and setTabLook's border sizes depend on
		// that spacing.
		for(x = 0; x <= 3; x++) {
			SpriteMenuItem s = new SpriteMenuItem(x + TAB_WEAPON, tabTextureRegion.getTextureRegion(x),vertexBufferObjectManager);
			s.setPosition(10,x * 50 + 70);
			addMenuItem(s);
		}
		attachChild(new Text(20,10,justInBoundsFont,"CURRENT CREDITS: ", vertexBufferObjectManager));
		attachChild(new Text(20,30,justInBoundsFont,"CURRENT STAGE: ", vertexBufferObjectManager));
		attachChild(new Sprite(160,10,mCreditsRegion,vertexBufferObjectManager));
		// The ten-character initial text sets how many characters this Text can later hold;
		// mStageText below gets the same limit.
		mCreditsText = new Text(200,10,justInBoundsFont,"0123456789",vertexBufferObjectManager);
		attachChild(mCreditsText);
		mStageText = new Text(200,30,justInBoundsFont,"0123456789",vertexBufferObjectManager);
		attachChild(mStageText);
		Rectangle mTempRect = new Rectangle(50, 60, 458, 1,theApp.getVertexBufferObjectManager());
		attachChild(mTempRect); // top bar
		mTempRect = new Rectangle(50, 300, 458, 1,theApp.getVertexBufferObjectManager());
		attachChild(mTempRect); // bottom bar
		// The left border comes in two pieces so setTabLook can leave a gap beside the active tab.
		mLeftUpRect = new Rectangle(50, 60, 1, 220,theApp.getVertexBufferObjectManager());
		attachChild(mLeftUpRect);
		mLeftDownRect = new Rectangle(50,112, 1,230,theApp.getVertexBufferObjectManager());
		attachChild(mLeftDownRect);
		mTempRect = new Rectangle(508,60, 1, 240,theApp.getVertexBufferObjectManager());
		attachChild(mTempRect); // right bar
		SpriteMenuItem playButton = new SpriteMenuItem(PLAY, mButtonTextureRegion.getTextureRegion(PLAY),vertexBufferObjectManager);
		playButton.setPosition(360, 10);
		addMenuItem(playButton);

		// Shaded boxes behind the item text (left) and the cost and upgrade button (right).
		mTempRect = new Rectangle(61, 211, 348, 80,theApp.getVertexBufferObjectManager());
		mTempRect.setColor(0.43f, 0.43f, 0.55f, 0.6f);
		attachChild(mTempRect);
		mTempRect = new Rectangle(416, 211, 73, 80,theApp.getVertexBufferObjectManager());
		mTempRect.setColor(0.43f, 0.43f, 0.55f, 0.6f);
		attachChild(mTempRect);
		mUpgradeButton = new SpriteMenuItem(UPGRADE, mButtonRegion, theApp
		.getVertexBufferObjectManager());
		mUpgradeButton.setPosition(420, 250);
		mUpgradeButton.setSize(64, 30);
		addMenuItem(mUpgradeButton);
		mUpgradeButtonText = new Text(420, 258, justInBoundsFont, "UPGRADE ", vertexBufferObjectManager);
		mUpgradeButtonText.setColor(Color.RED);
		attachChild(mUpgradeButtonText);
		// Empty at first, with room for 40 characters; mLevelText below has the same limit.
		mGunText = new Text(70, 215, justInBoundsFont, "", 40,vertexBufferObjectManager);
		mGunText.setColor(Color.YELLOW);
		attachChild(mGunText);
		mLevelText = new Text(250, 215, justInBoundsFont, "", 40,vertexBufferObjectManager);
		mLevelText.setColor(Color.GREEN);
		attachChild(mLevelText);
		// The eleven-character placeholder sets this Text's limit; centerSetText then keeps it
		// centred near x 452.
		mUpgradeCostText = new Text(430, 210, justInBoundsFont,
				"100,000,000", new TextOptions(HorizontalAlign.CENTER),
				vertexBufferObjectManager);
		mUpgradeCostText.setColor(Color.RED);
		mUpgradeCostText.setPosition(
				(452 - mUpgradeCostText.getWidth() / 2), 230);
		attachChild(mUpgradeCostText);
		mUpgradeCredits = new Sprite(436, 214, mCreditsRegion, vertexBufferObjectManager);
		mUpgradeCredits.setSize(40, 12);
		attachChild(mUpgradeCredits);
		// The first description's length sets this Text's character limit, so every description
		// set later must fit within it.
		mDescText = new Text(70, 238, justInBoundsFont, descMenuItemArray[0], vertexBufferObjectManager);
		attachChild(mDescText);
		
		for(int i=0; i < 4; i++)
		{
			// Each cover sits on the same grid position setMenuItems gives slot i.
			mDisableBox[i] = new Rectangle(-200,0,128,32,theApp.getVertexBufferObjectManager());
			mDisableBox[i].setColor(Color.WHITE);
			mDisableBox[i].setAlpha(0.5f);
			mDisableBox[i].setVisible(false);
			// Source-alpha blending, so the 0.5 alpha blends over the item.
			mDisableBox[i].setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			if(i < 2)
				mDisableBox[i].setPosition(100,i * 60 + 90);
			else
				mDisableBox[i].setPosition(300,(i-2) * 60 + 90);
			attachChild(mDisableBox[i]);
		}

		mSelect = new Sprite(0,0,selectTextureRegion,vertexBufferObjectManager);
		// Copies the position of the scene's child at index 1; onDisplay later moves the highlight
		// onto the selected item.
		mSelect.setPosition(this.getChildByIndex(1));
		
		attachChild(mSelect);
		setBackgroundEnabled(true);

		setOnMenuItemClickListener(this);
		// The add-credits button only exists when MarketType is GOOGLE.
		if(AstroidsActivity.MarketType == AstroidsActivity.GOOGLE)
		{
		ButtonSprite addCreditsButton = new ButtonSprite(294, 15,
				mAddCreditsRegion, vertexBufferObjectManager,
				new ButtonSprite.OnClickListener() {

					@Override
					public void onClick(final ButtonSprite pButtonSprite,
							final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						mApplication.setPurchaseScene();
					}
				});
		// The button is not a menu item, so it only gets touches once registered as a touch area.
		registerTouchArea(addCreditsButton);
		attachChild(addCreditsButton);
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {

		// Plays the select sound for every click and returns true so the click counts as handled.
		mSoundManager.playSound(GameSoundManager.SOUND_SELECT);
		this.handleMenuItem(pMenuItem.getID());
		return true;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void handleMenuItem(int item) {
		
		// Item IDs become a slot in the active tab; for example SHIELD, 7, minus HYPERSPACE, 4,
		// gives slot 3. Only the active tab's items are on screen, so the clicked item always
		// belongs to mSelectedTab.
		switch (item) {
		case STANDARD:
		case SUNBEAM:
		case SHOTGUN:
		case STARBURST:
			mSelectedTabItem[mSelectedTab] = item - STANDARD;
			break;
		case HYPERSPACE:
		case CLOAKING:
		case ARMOR:
		case SHIELD:
			mSelectedTabItem[mSelectedTab] = item - HYPERSPACE;
			break;
		case BULLETS:
		case SPEED:
		case GUIDANCE:
		case WARHEAD:
			mSelectedTabItem[mSelectedTab] = item - BULLETS;
			break;
		case ROTATION:
		case BRAKE:
		case ACCEL:
		case DEFENSE:
			mSelectedTabItem[mSelectedTab] = item - ROTATION;
			break;
		case PLAY:
			saveSettings();
			// Passes the equipped weapon slot (tab 0) and the equipped defence slot (tab 1) to the
			// stage.
			this.mApplication.setStageGameScene(mEquippedTabItem[0],mEquippedTabItem[1]);
			return;
		case TAB_WEAPON:
		case TAB_DEFENCE:
		case TAB_WEAPON_UPGRADE:
		case TAB_SHIP_UPGRADE:

			mSoundManager.playSound(GameSoundManager.SOUND_SELECT);
			mSelectedTab = item - TAB_WEAPON;
			setTabLook(mSelectedTab);
			break;
		case UPGRADE:
			// Item ID of the highlighted slot; tab 2, slot 1 gives 2 * 4 + 1 = 9, SPEED.
			int i = (mSelectedTab * 4) + mSelectedTabItem[mSelectedTab];
			
			// Level 0 means owned but not upgraded, so the button equips it; setMenuItems then
			// updates the grey covers.
			if (mPlayerObject.getUpgradeLevel(i) == 0) {
				mEquippedTabItem[mSelectedTab] = mSelectedTabItem[mSelectedTab];
				mLevelText.setText("ITEM EQUIPPED");
				mSoundManager.playSound(GameSoundManager.SOUND_POWER_UP);
				setMenuItems(mSelectedTab * 4);
			} else {
				
				// Level -1 means not owned, so this is a purchase. After a purchase setMenuItems
				// removes the cover; if upgradeItem returns false the purchase scene opens and the
				// method returns without saving or redrawing.
				if (mPlayerObject.getUpgradeLevel(i) == -1) {
					if (mPlayerObject.upgradeItem(i) == true) {
						mSoundManager.playSound(GameSoundManager.SOUND_POWER_UP);
						setMenuItems(mSelectedTab * 4);
					} else {
						// not enough credits, open the purchase scene
						mApplication.setPurchaseScene();
						return;
					}
				} else {
					// Level above 0: an upgrade; on failure it exits the same way as a failed
					// purchase.
					if (mPlayerObject.upgradeItem(i) == true)
						mSoundManager.playSound(GameSoundManager.SOUND_POWER_UP);
					else {
						// not enough credits, open the purchase scene
						mApplication.setPurchaseScene();
						return;
					}
				}
			}
		}
		// Reached after every case except PLAY and the failed purchases, so each change is saved
		// and the panel redrawn.
		saveSettings();
		onItemChange();
	}

	private void setTabLook(final int index) {
		// The upper piece runs from y 60 to the top of the active tab and the lower piece from the
		// tab's bottom to about y 300. For index 1 the upper height is 60 (to y 120), and the
		// lower piece starts at y 160 with height 141.
		mLeftUpRect.setHeight(index * 50 + 10);
		mLeftDownRect.setPosition(50,index * 50 + 110);
		mLeftDownRect.setHeight(320-(index * 50) - 129);
		// All sixteen items are moved off-screen first, so only the four placed next stay visible
		// and clickable.
		setMenuItemsOff(mLocalSpriteMenuItem);
		// The index is turned back into a tab ID, following the rule on TAB_WEAPON.
		switch(index + TAB_WEAPON) {
		case TAB_WEAPON: // tab
			setMenuItems(STANDARD);
			this.mSelect.setPosition(mLocalSpriteMenuItem.get(mSelectedTabItem[mSelectedTab]));
			break;
		case TAB_DEFENCE:
			setMenuItems(HYPERSPACE);
			this.mSelect.setPosition(mLocalSpriteMenuItem.get(mSelectedTabItem[mSelectedTab] + 4));
			break;
		case TAB_WEAPON_UPGRADE:
			setMenuItems(BULLETS);
			this.mSelect.setPosition(mLocalSpriteMenuItem.get(mSelectedTabItem[mSelectedTab] + 8));
			break;
		case TAB_SHIP_UPGRADE:
			setMenuItems(ROTATION);
			// ROTATION is 12, or 3 * 4, so this offset matches tab 3's item IDs, like the 4 and 8
			// above.
			this.mSelect.setPosition(mLocalSpriteMenuItem.get(mSelectedTabItem[mSelectedTab] + ROTATION));
			break;
		}
		
	}

	private void setMenuItemsOff(ArrayList<SpriteMenuItem> pMenuItems) {
		for(SpriteMenuItem s : pMenuItems) {
			// Moving items far off-screen hides them without removing them from the menu.
			s.setPosition(-1000,-1000);
		}
	}

	private void setMenuItems(int startIndex) {
		// The four items start at startIndex and fill a 2x2 grid: slots 0 and 1 at x 100, y 90 and
		// 150; slots 2 and 3 at x 300, same rows. For startIndex 8, WARHEAD (11) lands at (300,
		// 150).
		for(int x = 0; x < 4; x++) {
			if(x < 2)
				mLocalSpriteMenuItem.get(startIndex + x).setPosition(100,x * 60 + 90);
			else
				mLocalSpriteMenuItem.get(startIndex + x).setPosition(300,(x-2) * 60 + 90);
			// Cover x shows only while the player doesn't own that slot's item (level -1).
			mDisableBox[x].setVisible(mPlayerObject.getUpgradeLevel(startIndex + x) == -1);
		}
		
	}

	public void onDisplay() {
		// Player data and the equipped slots must be loaded before setTabLook and onItemChange
		// read them.
		mPlayerObject.loadSettings();
		loadSettings();
		setTabLook(mSelectedTab);
		onItemChange();
	}

	public void onItemChange() {
		// The item ID comes from the active tab and its highlighted slot, as in handleMenuItem.
		int item = (mSelectedTab * 4) + mSelectedTabItem[mSelectedTab];
		mCreditsText.setText(mPlayerObject.getCredits());
		mStageText.setText(mPlayerObject.getCurrentStageStr());
		mGunText.setText(nameMenuItemArray[item]);
		mDescText.setText(descMenuItemArray[item]);
		this.mSelect.setPosition(mLocalSpriteMenuItem.get(item));
		// Not owned: shows BUY with its price and shows the button.
		if (mPlayerObject.getUpgradeLevel(item) == -1) { // for new item
			mLevelText.setText("");
			centerSetText(mUpgradeButtonText,"BUY");
			centerSetText(mUpgradeCostText,mPlayerObject.getUpgradePriceFormatted(item));
			mUpgradeCredits.setVisible(true);
			mUpgradeButton.setVisible(true);
		} else if (mPlayerObject.getUpgradeLevel(item) == 0) {
			mLevelText
					.setText((mEquippedTabItem[mSelectedTab] == mSelectedTabItem[mSelectedTab]) ? "ITEM EQUIPPED": "");
			centerSetText(mUpgradeButtonText,"EQUIP");
			centerSetText(mUpgradeCostText,"");
			mUpgradeCredits.setVisible(false);
			mUpgradeButton.setVisible((mSelectedTabItem[mSelectedTab] != mEquippedTabItem[mSelectedTab]));
		} else {
			mLevelText.setText("CURRENT LEVEL "+mPlayerObject.getUpgradeLevel(item));
			centerSetText(mUpgradeCostText,mPlayerObject.isItemMax(item) ? "" : mPlayerObject.getUpgradePriceFormatted(item));
			centerSetText(mUpgradeButtonText,mPlayerObject.isItemMax(item) ? "MAX": "UPGRADE");
			mUpgradeButton.setVisible(!mPlayerObject.isItemMax(item));
			mUpgradeCredits.setVisible(!mPlayerObject.isItemMax(item));
		}
		
	}
	
	public void saveSettings() {
		// Copies the equipped slot of tabs 0, 1 and 2 into the player object before it saves.
		for (int x = 0; x < 3; x++) {
			mPlayerObject.setTabSelect(x, mEquippedTabItem[x]);
		}
		mPlayerObject.saveSettings();
	}

	public void loadSettings() {
		// Reads the equipped slot back for tabs 0 to 2; tab 3's entry is left as it is.
		for (int x = 0; x < 3; x++) {
			mEquippedTabItem[x] = mPlayerObject.getTabSelect(x);
		}
	
	}

	private void centerSetText(Text t, String s) {
		// Keeps the text's horizontal centre when its content changes: at x 420 with width 60 the
		// centre is 450, so a new width of 30 moves x to 435.
		float currentCenter = t.getX() + t.getWidth() / 2;
		t.setText(s);
		t.setPosition((currentCenter - t.getWidth() / 2), t.getY());
	}
}
