package com.pelnorix.menu;

import com.pelnorix.astroid.AstroidsActivity;
import com.pelnorix.astroid.GameTextureManager;
import com.pelnorix.game.PlayerObject;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

/**
 * Shield tile with a level label that fades in to 0.7 alpha, holds 5 seconds and fades out, 7
 * seconds in all.
 */
public class AwardPopupInGame extends TiledSprite
{
	private AstroidsActivity mApplication;
	private PlayerObject mPlayerObject;
	private Text mAwardText;
	private SequenceEntityModifier mAlphaFade;
	
	/**
	 * Creates a fading award popup showing a shield image and its level.
	 * The awards tile is the shield sprite set.
	 * @param theApp
	 */
	public AwardPopupInGame(AstroidsActivity theApp)
	{
		super(10, 10, theApp.getGameTextureManager().getTiledImageTexture(GameTextureManager.IMAGE_AWARDS_TILE), theApp.getVertexBufferObjectManager());
		mApplication = theApp;
		mPlayerObject = mApplication.getPlayerObject();
		
		// Starts invisible and stays so until show runs the fade.
		this.setAlpha(0);
		
		Font font = theApp.getGameFontManager().getDescFont();
		// Capacity comes from "Lv. 1000", so levels of up to four digits fit.
		mAwardText = new Text(5, 50, font, "Lv. 1000", theApp.getVertexBufferObjectManager());
		this.attachChild(mAwardText);
		
		//Make text and image transparent.
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mAwardText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mAwardText.setAlpha(0);
		
		mAlphaFade = new SequenceEntityModifier(
				new AlphaModifier(1f, 0.0f, 0.7f),
				new DelayModifier(5f),
				new AlphaModifier(1f, 0.7f, 0.0f));
	}
	
	public void show(int index)
	{
		this.unregisterEntityModifier(mAlphaFade);
		this.registerEntityModifier(mAlphaFade);
		// Reset rewinds the fade so each show starts from fully transparent.
		mAlphaFade.reset();
		// The text fades the same way through its own modifier, as a shared one would advance
		// twice per frame.
		mAwardText.clearEntityModifiers();
		mAwardText.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(1f, 0.0f, 0.7f),
				new DelayModifier(5f),
				new AlphaModifier(1f, 0.7f, 0.0f)));
		
		mAwardText.setText("Lv. "+mPlayerObject.getMasterLevel(index));
		
		this.setCurrentTileIndex(index);
	}
}
