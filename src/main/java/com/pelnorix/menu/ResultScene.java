/*
 * Shows the end-of-stage summary over the backdrop supplied by the parent scene. It holds a title,
 * a success or failure status, a life meter, the score and bonus, and kill counts for four enemy
 * types. The constructor builds every element once with placeholder text, and onDisplay then
 * rewrites them from the activity's mResultsObject. So onDisplay has to run after that object is
 * filled and before the scene is seen. Any touch-down on the scene moves on to the high-score
 * scene, and a separate corner button posts a check-in through HeyzapLib.
 */
package com.pelnorix.menu;

import android.opengl.GLES20;

import com.pelnorix.astroid.AstroidsActivity;
import com.heyzap.sdk.HeyzapLib;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class ResultScene extends AstroidBackgroundScene implements IOnSceneTouchListener {
	
	/**
	 * Kept so the touch handler and onDisplay can reach the results object and scene switching
	 * after construction.
	 */
	private AstroidsActivity mApplication;
	
	private Text mTitle;
	private Text mStatus;
	private Sprite mMeterBar;
	
	private Text mTextScore;
	private Text mTextBonus;
	private Text mAstroidKills;
	private Text mSauserKills;
	private Text mCometKills;
	private Text mKamiKills;
	
	public ResultScene(final AstroidsActivity theApp, final VertexBufferObjectManager vertexBufferObjectManager) {
		super(theApp, vertexBufferObjectManager);
		mApplication = theApp;
		// Registering this scene as its own touch listener is what lets onSceneTouchEvent move on
		// to the next screen.
		setOnSceneTouchListener(this);
		
		final BitmapTextureAtlas heyzapTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 91, 40, TextureOptions.BILINEAR); 
		final ITextureRegion heyzapRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(heyzapTexture, theApp, "heyzap_checkin.png", 0, 0);
		heyzapTexture.load();

		ButtonSprite mheyzapButton = new ButtonSprite(428, 10, heyzapRegion, vertexBufferObjectManager, new ButtonSprite.OnClickListener() {
            @Override
            public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
            	// The check-in message is built at click time, so it uses the player name current
            	// at that moment.
            	HeyzapLib.checkin(mApplication, mApplication.getPlayerObject().getPlayerName() + " just finished a level of Angry Space Defender!");
            }
        }) ;
		
		this.registerTouchArea(mheyzapButton);
		this.attachChild(mheyzapButton);
		
		Font Vfont = theApp.getGameFontManager().getTitleFont();
		
		final Text mTextPress = new Text(10, 0, Vfont, "PRESS SCREEN TO CONTINUE", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		// Centres the prompt horizontally by its measured width and places it near the bottom at y
		// 252; the (10, 0) passed to the constructor is overwritten.
		mTextPress.setPosition((AstroidsActivity.CAMERA_WIDTH - mTextPress.getWidth()) / 2, 252f);
		// Standard alpha blending is set so that the looping alpha fade below shows as
		// transparency.
		mTextPress.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Fades from full to 30% opacity over one second and back over another second, repeating
		// forever.
		mTextPress.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(1.0f, 1.0f, 0.3f), new AlphaModifier(1.0f, 0.3f, 1.0f))));
		this.attachChild(mTextPress);
		
		final Rectangle background = new Rectangle(20, 160, 488, 80, vertexBufferObjectManager);
		background.setColor(Color.BLACK);
		background.setAlpha(0.4f);
		this.attachChild(background);
		
		// With no length given, the Text buffer is sized from the initial string. This placeholder
		// therefore sets how long the title can become in onDisplay.
		mTitle = new Text(76, 10, Vfont, "Results For Stage 1000", vertexBufferObjectManager);
		centerTextAt(mTitle, 264);
		this.attachChild(mTitle);
		
		mStatus = new Text(76, 35, Vfont, "Success!", vertexBufferObjectManager);
		centerTextAt(mStatus, 264);
		mStatus.setColor(Color.GREEN);
		this.attachChild(mStatus);
		
		this.attachChild(new Text(130, 70, Vfont, "Life", vertexBufferObjectManager));
		this.attachChild(new Text(130, 95, Vfont, "Score", vertexBufferObjectManager));
		this.attachChild(new Text(130, 120, Vfont, "Bonus", vertexBufferObjectManager));
		
		BitmapTextureAtlas MeterTextureAtlas = new BitmapTextureAtlas(mApplication.getTextureManager(), 72, 16, TextureOptions.BILINEAR); 
		ITextureRegion MeterTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(MeterTextureAtlas, mApplication, "meter.png", 0, 0);
		MeterTextureAtlas.load();
		
		this.attachChild(new Sprite(300, 70, MeterTexture, vertexBufferObjectManager));
		
		BitmapTextureAtlas mMeterBarTextureAtlas = new BitmapTextureAtlas(mApplication.getTextureManager(), 72, 16, TextureOptions.BILINEAR); 
		ITextureRegion MeterBarTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMeterBarTextureAtlas, mApplication, "meter_bar.png", 0, 0);
		mMeterBarTextureAtlas.load();
		
		mMeterBar = new Sprite(303, 73, MeterBarTexture, vertexBufferObjectManager);
		this.attachChild(mMeterBar);
		// The 34-pixel width is only a placeholder; onDisplay resets it from the results.
		mMeterBar.setWidth(34);
		
		// These start empty with explicit capacities of 15 and 20 characters, and the score and
		// bonus strings written in onDisplay must fit within them.
		mTextScore = new Text(300, 95, Vfont, "", 15, vertexBufferObjectManager);
		this.attachChild(mTextScore);
		
		mTextBonus = new Text(300, 120, Vfont, "", 20, vertexBufferObjectManager);
		this.attachChild(mTextBonus);
		
		Text t = new Text(76, 168, Vfont, "Kills By Type", vertexBufferObjectManager);
		centerTextAt(t, 264);
		this.attachChild(t);
		
		BitmapTextureAtlas AstroidBitmapTextureAtlas = new BitmapTextureAtlas(mApplication.getTextureManager(), 32, 32);
		ITextureRegion AstroidTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(AstroidBitmapTextureAtlas, mApplication, "astroid_color.png", 0, 0);
		AstroidBitmapTextureAtlas.load();
		
		this.attachChild(new Sprite(40, 202, AstroidTextureRegion, vertexBufferObjectManager));
		
		// The "1000" placeholder gives each kill counter room for four characters.
		mAstroidKills = new Text(90, 210, Vfont, "1000", vertexBufferObjectManager);
		this.attachChild(mAstroidKills);
		
		BitmapTextureAtlas SauserBitmapTextureAtlas = new BitmapTextureAtlas(mApplication.getTextureManager(), 32, 32);
		ITextureRegion SauserTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(SauserBitmapTextureAtlas, mApplication, "sauser_color.png", 0, 0);
		SauserBitmapTextureAtlas.load();
		
		this.attachChild(new Sprite(160, 210, SauserTextureRegion, vertexBufferObjectManager));
		
		mSauserKills = new Text(210, 210, Vfont, "1000", vertexBufferObjectManager);
		this.attachChild(mSauserKills);
		
		// The comet and kami icons use 32x128 atlases, taller than the 32x32 atlases of the other
		// two icons.
		BitmapTextureAtlas CometBitmapTextureAtlas = new BitmapTextureAtlas(mApplication.getTextureManager(), 32, 128);
		ITextureRegion CometTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(CometBitmapTextureAtlas, mApplication, "comet.png", 0, 0);
		CometBitmapTextureAtlas.load();
		
		this.attachChild(new Sprite(280, 202, CometTextureRegion, vertexBufferObjectManager));
		
		mCometKills = new Text(330, 210, Vfont, "1000", vertexBufferObjectManager);
		this.attachChild(mCometKills);
		
		BitmapTextureAtlas KamiBitmapTextureAtlas = new BitmapTextureAtlas(mApplication.getTextureManager(), 32, 128);
		ITextureRegion KamiTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(KamiBitmapTextureAtlas, mApplication, "kami.png", 0, 0);
		KamiBitmapTextureAtlas.load();
		
		this.attachChild(new Sprite(400, 202, KamiTextureRegion, vertexBufferObjectManager));
		
		mKamiKills = new Text(450, 210, Vfont, "1000", vertexBufferObjectManager);
		this.attachChild(mKamiKills);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Only touch-down moves on; move and up events return false and are left unhandled.
		if(pSceneTouchEvent.isActionDown())
		{
			mApplication.setHighScoresScene(false, true);
			return true;
		}
		
		return false;
	}

	public void onDisplay()
	{
		// The title is re-centred after setText because its width changes with the stage number.
		mTitle.setText("Results For Stage " + mApplication.mResultsObject.Stage);
		centerTextAt(mTitle, 264);
		
		if(mApplication.mResultsObject.Success)
		{
			mStatus.setText("SUCCESS!");
			mStatus.setColor(Color.GREEN);
		}
		else
		{
			mStatus.setText("FAILURE!");
			mStatus.setColor(Color.RED);
			// The interstitial ad is requested only on the failure path.
			mApplication.showInterstitialAd();
		}
		
		// The bar starts 3 pixels inside the meter frame. A Life of 1 gives 66 pixels, which is
		// the frame's 72-pixel width less 3 pixels on each side, and a Life of 0 collapses the
		// bar.
		mMeterBar.setWidth(66 * mApplication.mResultsObject.Life);
		
		mTextScore.setText(String.valueOf(mApplication.mResultsObject.Score));
		// The extra bonus is appended only when it is positive: Bonus 500 with extraBonus 200
		// shows "500 + 200", while extraBonus 0 shows just "500".
		mTextBonus.setText(String.valueOf(mApplication.mResultsObject.Bonus) + ((mApplication.mResultsObject.extraBonus > 0) ? " + " + mApplication.mResultsObject.extraBonus : ""));
		
		mAstroidKills.setText(String.valueOf(mApplication.mResultsObject.AstroidKills));
		mSauserKills.setText(String.valueOf(mApplication.mResultsObject.SauserKills));
		mCometKills.setText(String.valueOf(mApplication.mResultsObject.CometKills));
		mKamiKills.setText(String.valueOf(mApplication.mResultsObject.KamiKills));
	}
	
	/**
	 * Keeps Y and sets X so the text's midpoint lands on XPos; for example, a 200-pixel-wide text
	 * centred at 264 gets x 164.
	 */
	private void centerTextAt(final Text t, int XPos) {
		t.setPosition(XPos - (t.getWidth() / 2), t.getY());
	}
}
