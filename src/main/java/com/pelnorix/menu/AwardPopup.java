/*
 * Builds a semi-transparent panel that describes one mastery award: its shield tile, name and
 * level, the current and next-level bonuses, a running total and a progress bar toward the next
 * level. The constructor creates and attaches every child with placeholder text. showAward(index)
 * then rewrites them all from the PlayerObject fetched at construction and makes the panel
 * visible. The same index picks the award name, the description branch, the player's statistics
 * and the shield tile, so the names array must stay in tile order and index must lie between 0 and
 * 8.
 */
package com.pelnorix.menu;

import com.pelnorix.astroid.AstroidsActivity;
import com.pelnorix.astroid.GameTextureManager;
import com.pelnorix.game.PlayerObject;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class AwardPopup extends Rectangle
{
	private AstroidsActivity mApplication;
	private PlayerObject mPlayerObject;
	
	private TiledSprite mShieldImage;
	private Text mAwardText;
	private Sprite mProgressOutline, mProgressMeter;
	private Text mProgressText;
	
	private Text mAwardNextLevelText;
	private Text mAwardLevelBonusText;
	private Text mAwardNextLevelBonusText;
	private Text mAwardTotal;
	
	private static final int POPUP_WIDTH = 480;
	private static final int POPUP_HEIGHT = 140;
	
	/**
	 * Award names, in the same order as the shield image tiles.
	 */
	private String[] nameMenuItemArray =
	{
		"Standard Gun",
		"Sunbeam Gun",
		"Shotgun",
		"StarBurst Gun",
		"Weapons",
		"Engineer",
		"Defense",
		"Stages",
		"Classic"
	};
	
	public AwardPopup(AstroidsActivity theApp)
	{
		// The panel has a fixed 480x140 size at (24,145), and the 0.8 alpha set next lets the
		// scene behind show through.
		super(24, 145, POPUP_WIDTH, POPUP_HEIGHT, theApp.getVertexBufferObjectManager());
		this.setColor(0.43f, 0.43f, 0.55f, 0.8f);
		mApplication = theApp;
		mPlayerObject = mApplication.getPlayerObject();
		
		mShieldImage = new TiledSprite(10, 10, mApplication.getGameTextureManager().getTiledImageTexture(GameTextureManager.IMAGE_AWARDS_TILE), theApp.getVertexBufferObjectManager());
		this.attachChild(mShieldImage);
		
		Font font = theApp.getGameFontManager().getTitleFont();
		// The numeric argument caps how many characters this text can ever hold, so award titles
		// longer than 40 characters would need a larger capacity.
		mAwardText = new Text(95, 10, font, "ShotGun Master Lv. 0", 40, theApp.getVertexBufferObjectManager());
		mAwardText.setColor(Color.YELLOW);
		this.attachChild(mAwardText);
		
		//Level up progress bar
		mProgressOutline = new Sprite(100, 112, mApplication.getGameTextureManager().getImageTexture(GameTextureManager.IMAGE_METER_OUTLINE), theApp.getVertexBufferObjectManager());
		// Scaling from the left edge keeps getX() fixed while the width grows, so the outline
		// spans getX() to getX()+getWidthScaled(), which the centring of mProgressText relies on.
		mProgressOutline.setScaleCenterX(0);
		mProgressOutline.setScale(4, 2);
		this.attachChild(mProgressOutline);
		
		// The meter uses the same left-anchored scaling as the outline; showAward replaces its
		// x-scale of 4 with a fraction of it.
		mProgressMeter = new Sprite(113, 115, mApplication.getGameTextureManager().getImageTexture(GameTextureManager.IMAGE_METER_BAR), theApp.getVertexBufferObjectManager());
		mProgressMeter.setScaleCenterX(0);
		mProgressMeter.setScale(4, 2);
		this.attachChild(mProgressMeter);
		
		mProgressText = new Text(100, 105, font, "", 20, theApp.getVertexBufferObjectManager());
		// Centres the text over the scaled outline; the text is still empty here, so showAward
		// repeats this once the real numbers are set.
		mProgressText.setPosition((mProgressOutline.getWidthScaled()/2) - (mProgressText.getWidth()/2) + mProgressOutline.getX(), mProgressOutline.getY()-2);
		mProgressText.setColor(Color.WHITE);
		this.attachChild(mProgressText);
		
		font = theApp.getGameFontManager().getDescFont();
		mAwardNextLevelText = new Text(98, 53, font, "Next Level:\nKill 20000 Enemies with the Starburst.", 100, theApp.getVertexBufferObjectManager());
		this.attachChild(mAwardNextLevelText);
		
		mAwardLevelBonusText = new Text(100, 32, font, "+5% Damage to all enemies hit with Starburst", 100, theApp.getVertexBufferObjectManager());
		mAwardLevelBonusText.setColor(0.1f, 1f, 0.1f, 1.0f);
		this.attachChild(mAwardLevelBonusText);
		
		mAwardNextLevelBonusText = new Text(100, 83, font, "+10% Damage to all enemies hit\nwith Starburst", 100, theApp.getVertexBufferObjectManager());
		mAwardNextLevelBonusText.setColor(0.1f, 1f, 0.1f, 1.0f);
		this.attachChild(mAwardNextLevelBonusText);

		// With no capacity argument, the initial string sets the buffer size, so this placeholder
		// reserves room for a seven-digit total.
		mAwardTotal = new Text(42, 50, font, "1000000\nTotal", new TextOptions(HorizontalAlign.CENTER), theApp.getVertexBufferObjectManager());
		mAwardTotal.setColor(Color.YELLOW);
		this.attachChild(mAwardTotal);
	}
	
	/**
	 * Indexes 0 to 3 share the single-weapon wording, and 4 to 8 each have their own branch. A
	 * bonus is the level times a fixed percent: a level 3 weapon reads +15%, while the Weapons
	 * award at level 3 reads +30%.
	 */
	public void showAward(int index)
	{
		mAwardText.setText(nameMenuItemArray[index]+" Master Lv. "+mPlayerObject.getMasterLevel(index));
		if ( index < 4 ) //Single weapons
		{
			mAwardNextLevelText.setText("Next Level:\nKill "+mPlayerObject.getGoalForNextLevel(index)+" enemies with the "+nameMenuItemArray[index]+".");
			mAwardLevelBonusText.setText("+"+mPlayerObject.getMasterLevel(index)*5+"% Damage to enemies hit with "+nameMenuItemArray[index]);
			mAwardNextLevelBonusText.setText("+"+mPlayerObject.getNextMasterLevel(index)*5+"% Damage to enemies hit with "+nameMenuItemArray[index]);
		}
		else if ( index == 4 ) //Weapons
		{
			mAwardNextLevelText.setText("Next Level:\nAchieve level "+mPlayerObject.getNextMasterLevel(index)+" with all weapons.");
			mAwardLevelBonusText.setText("+"+mPlayerObject.getMasterLevel(index)*10+"% increase in damage all weapons do.");
			mAwardNextLevelBonusText.setText("+"+mPlayerObject.getNextMasterLevel(index)*10+"% increase in damage all weapons do.");
		}
		else if ( index == 5 ) //Engineer
		{
			mAwardNextLevelText.setText("Next Level:\nFinish "+mPlayerObject.getGoalForNextLevel(index)+" stages with all life left.");
			mAwardLevelBonusText.setText("+"+mPlayerObject.getMasterLevel(index)*5+"% increase in ship repair during stage game.");
			mAwardNextLevelBonusText.setText("+"+mPlayerObject.getNextMasterLevel(index)*5+"% increase in ship repair during stage game.");
		}
		else if ( index == 6 ) //Defense
		{
			mAwardNextLevelText.setText("Next Level:\nUse defense for "+mPlayerObject.getGoalForNextLevel(index)+" seconds.");
			mAwardLevelBonusText.setText("+"+mPlayerObject.getMasterLevel(index)*5+"% increase in speed defense regenerates.");
			mAwardNextLevelBonusText.setText("+"+mPlayerObject.getNextMasterLevel(index)*5+"% increase in speed defense regenerates.");
		}
		else if ( index == 7 ) //Stages
		{
			// The target stage is the next level times the per-level goal; next level 4 with a
			// goal of 5 gives Reach Stage 20.
			mAwardNextLevelText.setText("Next Level:\nReach Stage "+
					mPlayerObject.getNextMasterLevel(index)*mPlayerObject.getGoalForNextLevel(index)+".");
			mAwardLevelBonusText.setText("+"+mPlayerObject.getMasterLevel(index)*5+"% bonus on credits at end of each stage.");
			mAwardNextLevelBonusText.setText("+"+mPlayerObject.getNextMasterLevel(index)*5+"% bonus on credits at end of each stage.");
		}
		else if ( index == 8 ) //Classic
		{
			mAwardNextLevelText.setText("Next Level:\nScore over "+mPlayerObject.getGoalForNextLevel(index)+" points in a game.");
			mAwardLevelBonusText.setText("+"+mPlayerObject.getMasterLevel(index)*5+"% bonus on credits for Classic games.");
			mAwardNextLevelBonusText.setText("+"+mPlayerObject.getNextMasterLevel(index)*5+"% bonus on credits for Classic games.");
		}
		
		//Fill in the total award
		long total = mPlayerObject.getTotalAward(index);
		// A total of -1 hides this text, though it is still updated and repositioned.
		mAwardTotal.setVisible(total != -1);
		mAwardTotal.setText(total+"\nTotal");
		// Re-centres the total on x = 42, since the new text changes its width.
		mAwardTotal.setPosition(42 - mAwardTotal.getWidth()/2, 84);
		
		//Fill in progress
		mProgressText.setText(mPlayerObject.getPointsForNextLevel(index)+"/"+mPlayerObject.getGoalForNextLevel(index));
		// Only the x-scale tracks progress, and 4f makes the division floating point: 150 of 200
		// points gives 4 * 150 / 200 = 3.0, three quarters of the outline's scale.
		mProgressMeter.setScale(4f * mPlayerObject.getPointsForNextLevel(index) / mPlayerObject.getGoalForNextLevel(index), 2);
		mProgressText.setPosition((mProgressOutline.getWidthScaled()/2) - (mProgressText.getWidth()/2) + mProgressOutline.getX(), mProgressOutline.getY()-2);
		
		//Fill in image
		mShieldImage.setCurrentTileIndex(index);
		// The panel shows itself only after all its text, scales and tile are set.
		this.setVisible(true);
	}
}
