/*
 * Builds the player status screen: a name and password panel with a download button and nine award
 * buttons, a classic-mode panel showing best level and score, and a stage panel showing credits
 * and current stage. The constructor loads the textures, attaches the panels and registers each
 * interactive child as a touch area. onDisplay then refills every text and award state from the
 * shared player object, so it must run whenever that object may have changed. Name and password
 * edits are saved locally and then checked by substring against the web service's XML reply. The
 * download button checks the same reply, asks through ConfirmUpdate, and on OK
 * updateDataFromServer fetches the player on a background thread and refreshes the screen. Award
 * presses show a popup and highlight the button until a down touch reaches the scene listener.
 */
package com.pelnorix.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelnorix.astroid.AstroidsActivity;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.astroid.GameTextureManager;
import com.pelnorix.astroid.InputText;
import com.pelnorix.game.PlayerObject;
import com.pelnorix.menu.ButtonActiveSprite.State;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * Acts as its own scene touch listener, so down touches that reach the scene, rather than a
 * button, close the award popup.
 */
public class ModeScene extends AstroidBackgroundScene implements IOnSceneTouchListener
{
	/**
	 * Shared with the activity; every label, input default and award state on this screen is read
	 * from it in onDisplay.
	 */
	private PlayerObject mPlayerObject;
	private AstroidsActivity mApp;
	private Text mUserText;
	private InputText mUserName, mPassword;
	private Text mHighLevelText;
	private Text mHighScoreText;
	private Text mCreditsText;
	private Text mStageText;
	private ButtonSprite mDownloadButton;
	private ButtonSprite mClassicButton, mStageButton, mHighScoreButton, mHighStageButton;
	/**
	 * Sized to the nine award buttons built in the constructor and reset in onDisplay; both loops
	 * assume exactly nine.
	 */
	private ButtonActiveSprite[] awardButton = new ButtonActiveSprite[9]; 
	/**
	 * The award button pressed most recently, or null before any press; it is never cleared, so
	 * each later press or scene touch resets it from the player's master level.
	 */
	private ButtonActiveSprite mLastButtonSprite;
	private AwardPopup mAwardPopup;
	/**
	 * Set true only as the constructor's last step, after every child and listener is in place.
	 */
	public boolean isLoaded = false;
	
	public ModeScene(AstroidsActivity theApp, VertexBufferObjectManager vertexBufferObjectManager)
	{
		super(theApp, vertexBufferObjectManager);
		this.mApp = theApp;
		this.mPlayerObject = theApp.getPlayerObject();
		
		final BitmapTextureAtlas mBackgroundTexture = new BitmapTextureAtlas(theApp.getTextureManager(),544,320, TextureOptions.BILINEAR);
        final ITextureRegion mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, theApp, "star_roid.png",0,0);
        mBackgroundTexture.load();
        
        // The background sprite is created but not attached to the scene.
        @SuppressWarnings("unused")
		Sprite BackgroundSprite = new Sprite(
				0,
				0,
				AstroidsActivity.CAMERA_WIDTH,
				AstroidsActivity.CAMERA_HEIGHT,
				mBackgroundRegion,
				theApp.getVertexBufferObjectManager());

		// A 2x2 tiled region gives four tiles, 0 to 3: the classic button uses tiles 0 and 1 and
		// the stage button uses 2 and 3, as normal and pressed images.
		final BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(theApp.getTextureManager(), 320, 320);
		final TiledTextureRegion buttonTextureRegion = 
			BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, theApp, "game_select_Buttons.png", 0, 0, 2, 2);
		mBitmapTextureAtlas.load();
		final BitmapTextureAtlas mBitmapHighsTextureAtlas = new BitmapTextureAtlas(theApp.getTextureManager(), 40, 32);
		final ITextureRegion buttonHighsTextureRegion = 
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapHighsTextureAtlas, theApp, "highs.png", 0, 0);
		mBitmapHighsTextureAtlas.load();	
		
		final BitmapTextureAtlas mButtonTextureAtlas = new BitmapTextureAtlas(theApp.getTextureManager(), 320, 320);
		// Split 2x1 into two tiles, used as the name input's button images.
		final TiledTextureRegion buttonNameTextureRegion = 
			BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mButtonTextureAtlas, theApp, "blank_buttons.png", 0, 0, 2, 1);
		mButtonTextureAtlas.load();
		
		final Rectangle rect = new Rectangle(100, 5, 328, 30, vertexBufferObjectManager);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.4f);
		this.attachChild(rect);
        
		Text ui = new Text( 190, 10, theApp.getGameFontManager().getTitleFont(),
				"Player Status", vertexBufferObjectManager);
		// Centres the title horizontally on the camera width, replacing the x of 190 given above.
		ui.setX( (AstroidsActivity.CAMERA_WIDTH - ui.getWidth()) / 2 );
        ui.setColor(Color.YELLOW);
        this.attachChild( ui );		
		
		final Font mTextFont = theApp.getGameFontManager().getDescFont();
		
		final Rectangle playerGroupRect = new Rectangle(40, 50, 448, 92, vertexBufferObjectManager);
		playerGroupRect.setColor(Color.BLACK);
		playerGroupRect.setAlpha(0.4f);
		this.attachChild(playerGroupRect);
		
		// Sits at x 374 (448 - 74) in the player panel, left of the download button at 411 (448 -
		// 37).
		this.mPassword = new InputText(
				playerGroupRect.getWidth() - 74, 5, 
				mPlayerObject.getPassword(), 
				"Enter Password", 
				"By adding a password, you claim your user name as your own and only you can download your on-line saved state.", 
				mApp.getGameTextureManager().getTiledImageTexture(GameTextureManager.IMAGE_BUTTON_LOCK),
				mTextFont,
				vertexBufferObjectManager, 
				mApp,
				new InputText.OnTextChangeListener() {
					@Override
					public void onChange(InputText pInputText, String input, boolean posPress) {
						if (posPress) {
							// The password is stored and saved locally before the server is asked,
							// so it is kept even when the reply says it is wrong.
							mPlayerObject.setPassword(input);
							mPlayerObject.saveSettings();
							String ServerXML = mApp.getWebService().getGamerExists(mPlayerObject.getPlayerName(), input);
							// Warns only when the reply says the name exists, needs a password and
							// the password is not accepted; any other reply is silent.
							if (ServerXML.contains("<exists>True</exists>")) {
								if (ServerXML.contains("<required>True</required>")) {
									if (!ServerXML.contains("<password>True</password>")) {
										mApp.toastOnUIThread(
											"Password is incorrect for this user name.  Data will not be saved to server.", 
											4
										);
									}
								}
							}
							
						}
					}
				})
				;
		// Hides the entered characters of the password field.
		mPassword.setTextVisible( false );
		playerGroupRect.attachChild( mPassword );
		this.registerTouchArea( mPassword );
		
		this.mDownloadButton = new ButtonSprite(
				playerGroupRect.getWidth() - 37, 5,
				mApp.getGameTextureManager().getTiledImageTexture(GameTextureManager.IMAGE_BUTTON_DOWNLOAD),
				vertexBufferObjectManager, 
				new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						String ServerXML = mApp.getWebService().getGamerExists(mPlayerObject.getPlayerName(), mPlayerObject.getPassword());
						// Any reply without this exact tag counts as an existing user, and only
						// then are the required and password tags checked.
						if (ServerXML.contains("<exists>False</exists>")) {
							mApp.toastOnUIThread(
								"User doesn't exist on server so nothing to download.",
								4
							);
						} else {
							// Where the server does not require a password, the download goes
							// straight to confirmation; where it does, only an accepted password
							// reaches it.
							if (ServerXML.contains("<required>True</required>")) {
								if (ServerXML.contains("<password>True</password>")) {
									ConfirmUpdate();
								} else {
									mApp.toastOnUIThread(
										"Password is incorrect for this user name.  Data will not be downloaded from server.",
										4
									);
								}
							} else {
								ConfirmUpdate();
							}
						}
					}				
				});
		playerGroupRect.attachChild( mDownloadButton );
		this.registerTouchArea( mDownloadButton );
		
		// Loads the stored name first so the name input starts with it as its default.
		mPlayerObject.loadName();
		this.mUserName = new InputText(
				45, 5, 
				mPlayerObject.getPlayerName(), 
				"Enter Name", 
				"Each name will have it's own saved state for whoever plays on this device.", 
				buttonNameTextureRegion,
				mTextFont,
				vertexBufferObjectManager, 
				mApp,
				new InputText.OnTextChangeListener() {
					@Override
					public void onChange(InputText pInputText, String input, boolean posPress) {
						if (posPress) {
							// An empty confirmed name becomes "anonymous" before it is stored.
							if (input.equals("")) input = "anonymous";
							mPlayerObject.setPlayerName( input );
							// The name is saved before settings are loaded, the same order
							// onDisplay uses, and onDisplay at the end of this branch then
							// refreshes every panel.
							mPlayerObject.saveName();
							mPlayerObject.loadSettings();
							String ServerXML = mApp.getWebService().getGamerExists(input, mPlayerObject.getPassword());
							if (ServerXML.contains("<exists>True</exists>")) {
								if (ServerXML.contains("<required>True</required>")) {
									if (!ServerXML.contains("<password>True</password>")) {
										mApp.toastOnUIThread(
											"User name exists and requires a password.  Click Lock button to enter it otherwise data won't be saved to server.", 
											4
										);
									}
								}
							}
							onDisplay();
						}
						// Because the branch above replaces an empty confirmed name, this runs on
						// empty input only when posPress is false.
						if (input.equals("")) {
							mPlayerObject.setPlayerName("anonymous");
							mPlayerObject.saveName();
						}
					}
				})
				;
		// The input shows this fixed label; the actual name is shown by mUserText and refreshed in
		// onDisplay.
		mUserName.setText( "Set Name" );
		playerGroupRect.attachChild( mUserName );
		this.registerTouchArea( mUserName );
				
		// Created empty with room for up to 256 characters, since the player name is only known
		// later.
		mUserText = new Text(190, 12, theApp.getGameFontManager().getTitleFont(), "", 256,
				vertexBufferObjectManager);
		playerGroupRect.attachChild( mUserText );
		
		for (int i=0; i<9; i++) {
			// Each button gets its index, which picks its texture and its master level; x steps by
			// 45 from 23, so index 0 sits at 23 and index 8 at 383.
			awardButton[i] = new ButtonActiveSprite(
					i, 
					i*45 + 23, 44, 
					mApp.getGameTextureManager().getTiledImageTexture(i),
					vertexBufferObjectManager, 
					new ButtonActiveSprite.OnClickListener() {
						@Override
						public void onClick(ButtonActiveSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
							mApp.getGameSoundManager().playSound(GameSoundManager.SOUND_SELECT);
							// The popup is shown for the pressed button's index before the
							// highlight is moved.
							mAwardPopup.showAward( pButtonSprite.getIndex() );
							// The pressed button is marked before the previous one, if another, is
							// reset, and then becomes the one reset by the next press or scene touch.
							pButtonSprite.changeState( State.PRESS );
							if (mLastButtonSprite != null && mLastButtonSprite != pButtonSprite) mLastButtonSprite.changeState( 
									(mPlayerObject.getMasterLevel(mLastButtonSprite.getIndex()) > 0) ? State.GOT : State.NOT );
							mLastButtonSprite = pButtonSprite;
						}				
					});
			this.registerTouchArea(awardButton[i]);
			playerGroupRect.attachChild(awardButton[i]);
		}
				
		final Rectangle classicGroupRect = new Rectangle(40, 155, 200, 140, vertexBufferObjectManager);
		classicGroupRect.setColor(Color.BLACK);
		classicGroupRect.setAlpha(0.4f);
		this.attachChild(classicGroupRect);
		
		mHighLevelText = new Text( 120, 10, mTextFont, "1,000", vertexBufferObjectManager );
		mHighLevelText.setColor(Color.YELLOW);
		classicGroupRect.attachChild(mHighLevelText);
		mHighScoreText = new Text( 120, 50, mTextFont, "1,000,000", vertexBufferObjectManager );
		mHighScoreText.setColor(Color.YELLOW);
		classicGroupRect.attachChild(mHighScoreText);
		Text t1 = new Text( 30, 5, mTextFont, "High\nLevel", vertexBufferObjectManager );
		classicGroupRect.attachChild(t1);
		Text t2 = new Text( 30, 45, mTextFont, "High\nScore", vertexBufferObjectManager );
		classicGroupRect.attachChild(t2);
		
		mClassicButton = new ButtonSprite(
				36, 80,	buttonTextureRegion.getTextureRegion(0), buttonTextureRegion.getTextureRegion(1),
				vertexBufferObjectManager, 
				new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						// Classic play opens only once the current stage is past 10: stage 10
						// shows the toast, stage 11 starts the classic scene.
						if (mPlayerObject.getCurrentStage() < 11) {
							mApp.toastOnUIThread("You must complete Stage 10 to unlock Classic Play Mode!");
						} else {
							mApp.setClassicGameScene(0, 3);
						}
					}				
				});
		this.registerTouchArea(mClassicButton);
		classicGroupRect.attachChild(mClassicButton);
		
		mHighScoreButton = new ButtonSprite(
				180, 90, buttonHighsTextureRegion, vertexBufferObjectManager,
				new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						mApp.setHighScoresScene(true, false);
					}				
				});
		this.registerTouchArea(mHighScoreButton);
		classicGroupRect.attachChild(mHighScoreButton);		
		
		final Rectangle stageGroupRect = new Rectangle(288, 155, 200, 140, vertexBufferObjectManager);
		stageGroupRect.setColor(Color.BLACK);
		stageGroupRect.setAlpha(0.4f);
		this.attachChild(stageGroupRect);
		
		mCreditsText = new Text( 120, 10, mTextFont, "1,000,000", vertexBufferObjectManager );
		mCreditsText.setColor(Color.YELLOW);
		stageGroupRect.attachChild(mCreditsText);
		mStageText = new Text( 120, 50, mTextFont, "1,000", vertexBufferObjectManager );
		mStageText.setColor(Color.YELLOW);
		stageGroupRect.attachChild(mStageText);
		Text t3 = new Text( 30, 5, mTextFont, "Current\nCredits", vertexBufferObjectManager );
		stageGroupRect.attachChild(t3);
		Text t4 = new Text( 30, 45, mTextFont, "Current\nStage", vertexBufferObjectManager );
		stageGroupRect.attachChild(t4);		
		
		mStageButton = new ButtonSprite(
				36, 80,	buttonTextureRegion.getTextureRegion(2), buttonTextureRegion.getTextureRegion(3),
				vertexBufferObjectManager, 
				new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						mApp.setMenuScene(); // force top menu
					}				
				});
		this.registerTouchArea(mStageButton);
		stageGroupRect.attachChild(mStageButton);
		
		mHighStageButton = new ButtonSprite(
				180, 90, buttonHighsTextureRegion, vertexBufferObjectManager,
				new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						mApp.setHighScoresScene(true, true);
					}				
				});
		this.registerTouchArea(mHighStageButton);
		stageGroupRect.attachChild(mHighStageButton);		
		
		// Attached after every panel, so it is drawn above them; it starts hidden and is shown
		// only by an award press.
		mAwardPopup = new AwardPopup( mApp );
		mAwardPopup.setVisible( false );
		this.attachChild( mAwardPopup );
		
		registerTouchArea( mAwardPopup );
		
		this.setOnSceneTouchListener(this);
		
		isLoaded = true;
	}

	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		// Only the down action is handled: it restores the last pressed award button to GOT when
		// its master level is above 0, else NOT, and hides the popup. Other actions return false.
		if(pSceneTouchEvent.isActionDown())
		{
			if (mLastButtonSprite != null) {
				mLastButtonSprite.changeState( 
						(mPlayerObject.getMasterLevel(mLastButtonSprite.getIndex()) > 0) ? State.GOT : State.NOT );
			}
	        mAwardPopup.setVisible( false );

			return true;
		}
		return false;
	}
			
	public void onDisplay() {
		// Name is reloaded before settings, so the password default and the figures below come
		// from the settings loaded after the current name.
		mPlayerObject.loadName();
		mUserText.setText(mPlayerObject.getPlayerName());
		mUserName.setDefault(mPlayerObject.getPlayerName());
		mPlayerObject.loadSettings();
		mPassword.setDefault(mPlayerObject.getPassword());
		mHighLevelText.setText( mPlayerObject.getHighestLevel() );
		// Each value is right-aligned to x 180 in its panel: a text 60 wide is placed at 120, one
		// 40 wide at 140.
		mHighLevelText.setPosition(180-mHighLevelText.getWidth(), mHighLevelText.getY());
		mHighScoreText.setText( mPlayerObject.getHighestScore() );
		mHighScoreText.setPosition(180-mHighScoreText.getWidth(), mHighScoreText.getY());
		mCreditsText.setText( mPlayerObject.getCredits() );
		mCreditsText.setPosition(180-mCreditsText.getWidth(), mCreditsText.getY());
		mStageText.setText( mPlayerObject.getCurrentStageStr() );
		mStageText.setPosition(180-mStageText.getWidth(), mStageText.getY());
		// With no stored name, the name entry opens straight away.
		if (mPlayerObject.getPlayerName().equals("")) {
			mUserName.showTextInput();
		}
		// Every award button is reset from the player's master levels, which also clears any
		// highlight left by a press.
		for (int i=0; i<9; i++) {
			awardButton[i].changeState( 
				(mPlayerObject.getMasterLevel(i) > 0) ? State.GOT : State.NOT 
				);
		}
        // The popup is hidden each time the screen is refreshed.
        mAwardPopup.setVisible( false );
	}

	
	/**
	 * The server call runs on a new thread so the UI is not blocked, and onDisplay then runs on
	 * the update thread. An empty reply, or one that does not load, counts as failure and toasts.
	 * A reply overwrites and saves the local player data.
	 */
	public void updateDataFromServer() {
		Thread get = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs off the UI thread; any exception from the request or from loading the
					// reply falls to the catch below and gives the same failure toast.
					String jsonReturn = mApp.getWebService().getPlayer(mPlayerObject.getPlayerName(),mPlayerObject.getPassword());
					if (jsonReturn.length() > 0) {
						mPlayerObject.loadPlayerFromJSON(jsonReturn);
						mPlayerObject.saveSettings();
						mApp.toastOnUIThread( "Player information was successfully loaded from server this time.", 4 );
						// The on-screen texts are refreshed only after the reply has been loaded
						// and saved.
						mApp.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								onDisplay();
							}
						});
					} else mApp.toastOnUIThread( "Was not able to retrieve player information at this time.", 4);
					
				} catch (Exception e) {
					e.printStackTrace();
					mApp.toastOnUIThread( "Was not able to retrieve player information at this time.", 4);
				}
			}
		});
		get.start();
	}
	
	/**
	 * Called from the download button once the server reply allows a download; the dialog is built
	 * on the UI thread because Android dialogs need it.
	 */
	public void ConfirmUpdate() {
		mApp.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				AlertDialog.Builder alert = new AlertDialog.Builder(mApp);

				alert.setTitle("Confirm");
				alert.setMessage("Are you sure you want to replace the current user data on this device with that on the server?" );

				// Only OK starts the download; Cancel leaves local data unchanged.
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					updateDataFromServer();
				}});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					  // Canceled.
				}});

				alert.create().show();		    	
				
			}
			
		});
	}

}
