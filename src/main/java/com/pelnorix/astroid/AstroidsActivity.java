/*
 * Runs the whole game as an AndEngine activity. It sets up a fixed landscape 528 by 320 camera,
 * loads fonts and sounds, and shows a logo scene while a background thread builds every menu and
 * game scene, then switches to the splash scene on the update thread. Navigation goes through the
 * set...Scene methods, which clear any child overlay (pause or message) before swapping the
 * engine's scene. The back key maps each current scene to the one it returns to. Completed in-app
 * purchases add credits to the shared PlayerObject and save it. A banner ad sits over the render
 * surface and is shown or hidden on the UI thread as play starts and stops.
 */
package com.pelnorix.astroid;

import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.pelnorix.billing3.util.IabHelper;
import com.pelnorix.billing3.util.IabResult;
import com.pelnorix.billing3.util.Inventory;
import com.pelnorix.billing3.util.Purchase;
import com.pelnorix.game.AstroidWebService;
import com.pelnorix.game.ClassicAstroidGameScene;
import com.pelnorix.game.GameControllerScene;
import com.pelnorix.game.PlayerObject;
import com.pelnorix.game.StagesAstroidGameScene;
import com.pelnorix.menu.HighScoreScene;
import com.pelnorix.menu.LogoScene;
import com.pelnorix.menu.MessageScene;
import com.pelnorix.menu.ModeScene;
import com.pelnorix.menu.OptionsMenu;
import com.pelnorix.menu.PauseScene;
import com.pelnorix.menu.PurchaseScene;
import com.pelnorix.menu.ResultScene;
import com.pelnorix.menu.SplashScene;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

public class AstroidsActivity extends SimpleBaseGameActivity{
	
	/**
	 * Log tag used both for billing messages and for the pause and resume log lines.
	 */
	protected static final String TAG = "BillingService";
	private IabHelper mHelper;
	
	/**
	 * Values for MarketType; setPurchaseScene opens the purchase scene only when MarketType is
	 * GOOGLE.
	 */
	public static final int GOOGLE = 0;
	public static final int AMAZON = 1;
	
	private ModeScene mModeScene;
	private LogoScene mLogoScene;
	private Scene mSplashScene;
	private HighScoreScene mHighScoreScene;

	private OptionsMenu mOptionScene;
	private CameraScene mPauseScene;
	private MessageScene mMessageScene;
	private ResultScene mResultScene;
		
	private ClassicAstroidGameScene mClassicGameScene;
	private StagesAstroidGameScene mStageGameScene;
	
	private AstroidWebService mWebService;
	private GameSoundManager mGameSoundManager;
	private GameFontManager mFontManager;
	private GameTextureManager mTextureManager;
	/**
	 * Static, so it is shared by every instance of the activity and replaced each time
	 * onCreateScene runs.
	 */
	private static PlayerObject mPlayerObject;
	
	private PurchaseScene mPurchaseScene;
	
	/**
	 * When true, the results and mode scenes show the banner and starting either game hides it.
	 */
	private boolean mUseAds = true;
	public static int MarketType = GOOGLE;
	
	public Camera camera;
	public Results mResultsObject;
	
	/**
	 * Gates vibrate(); when false, vibration requests are dropped.
	 */
	public boolean mBuzz = true;
	public int mInput = 1;
	
	/**
	 * RatioResolutionPolicy keeps this 528:320 aspect ratio on any screen size.
	 */
	public static final int CAMERA_WIDTH = 528;
	public static final int CAMERA_HEIGHT = 320;

	/**
	 * Static so the static toast() can reach a Context and the UI thread; it is set in
	 * onCreateEngineOptions, so toast needs that call to have happened first.
	 */
	private static SimpleBaseGameActivity mApp;
	
	@Override
	public EngineOptions onCreateEngineOptions() {

		AppLovinSdk.initializeSdk(this);
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		mApp = this;
		final EngineOptions engineOptions =  new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		
		
		return engineOptions;
	}
	
	@Override
	public void onCreateResources() {
		// Each asset base path is set before the manager that loads from it is built, because the
		// factories resolve file names against the current base path. The gfx path is set last,
		// for textures that load later in onLoadGame.
		FontFactory.setAssetBasePath("font/");
		mFontManager = new GameFontManager(this);
		SoundFactory.setAssetBasePath("mfx/");
		mGameSoundManager = new GameSoundManager(this);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}

	
	@Override
	public Scene onCreateScene() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		// Billing setup is asynchronous: the listener below queries the inventory only if setup
		// succeeded and the helper has not been disposed.
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
		   public void onIabSetupFinished(IabResult result) {
			        Log.d(TAG, "Setup finished.");
			 
			        if (result.isSuccess() && mHelper != null) {
			            Log.d(TAG, "Setup successful. Querying inventory.");
			            mHelper.queryInventoryAsync(mGotInventoryListener);
			       }
			    }
			});
		
		
		// Logs the frame rate through the engine's update loop.
		this.mEngine.registerUpdateHandler(new FPSLogger());

		// Created before loadScenes starts the background load.
		mPlayerObject = new PlayerObject(this);
		mResultsObject = new Results();
		
		Debug.w("load");
		mLogoScene = new LogoScene(this,this.getVertexBufferObjectManager());
		
		// Scene loading runs on its own thread, so the logo scene is returned and shown at once
		// while loading goes on.
		if(!isGameLoaded()){
			loadScenes();
		}

		
		return mLogoScene;
	}
	
	void complain(String message) {
	    Log.e(TAG, "**** TrivialDrive Error: " + message);
	    alert("Error: " + message);
	}
	
	void alert(String message) {
	    AlertDialog.Builder bld = new AlertDialog.Builder(this);
	    bld.setMessage(message);
	    bld.setNeutralButton("OK", null);
	    Log.d(TAG, "Showing alert dialog: " + message);
	    bld.create().show();
	}
	
	/**
	 * Only logs on success; a failed query shows an error dialog through complain. The null check
	 * covers a callback arriving after onDestroy has disposed the helper.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

	     Log.d(TAG, "Query inventory finished.");

	      // Have we been disposed of in the meantime? If so, quit.
	      if (mHelper == null) return;

	      // Is it a failure?
	      if (result.isFailure()) {
	         complain("Failed to query inventory: " + result);
	         return;
	      }

	      Log.d(TAG, "Query inventory was successful.");

	      Log.d(TAG, "Initial inventory query finished; enabling main UI.");
	  }
	};
	
	/**
	 * A failed purchase returns before purchase is read. Otherwise the SKU string picks the credit
	 * amount, so "25000_credit" adds 25000 credits. The SKUs differ, so at most one branch
	 * matches; an unknown SKU adds nothing but still saves and shows the toast.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	   public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	      Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
	      
	      // if we were disposed of in the meantime, quit.
	      if (mHelper != null){
	    		
	            if (result.isFailure()) {
	                  complain("Error purchasing: " + result);
	                  return;
	            }
	
	            if(purchase.getSku().equals("ten_thousand_credit")){
	            	mPlayerObject.addToCredits(10000);
	            }
	            
	            if(purchase.getSku().equals("25000_credit")){
	            	mPlayerObject.addToCredits(25000);
	            }
	            
	            if(purchase.getSku().equals("40000_credit")){
	            	mPlayerObject.addToCredits(40000);
	            }
	            
	            if(purchase.getSku().equals("65000_creds")){
	            	mPlayerObject.addToCredits(65000);
	            }
	            
	            if(purchase.getSku().equals("90k_credits")){
	            	mPlayerObject.addToCredits(90000);
	            }
	            
	            if(purchase.getSku().equals("150000_credits")){
	            	mPlayerObject.addToCredits(150000);
	            }
	            
	            // Saving right after the credit change keeps the new balance stored.
	            mPlayerObject.saveSettings();
	       		
	       		
	       		toast("Credits have been added to your game.");
	      		}
	      }
	  };

	
	/**
	 * Runs onLoadGame on a plain new thread, so the caller returns without waiting for the scenes.
	 */
	public void loadScenes(){
		Thread loadThread = new Thread(new Runnable() {
	        public void run() {
	        	onLoadGame();
	        }
	     });    
	
	    loadThread.start(); 
	}
	
	/**
	 * Builds the texture manager first and then every scene. The two game scenes also get
	 * onCreateResources and then onCreateScene, in that order. A sound is played as loading
	 * begins.
	 */
	public void onLoadGame(){	
		mGameSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_SHIP);

		mTextureManager = new GameTextureManager(this);
		
		mSplashScene = new SplashScene(this,this.getVertexBufferObjectManager());
		mMessageScene = new MessageScene(this,this.getVertexBufferObjectManager());
		mWebService = new AstroidWebService();
		
		mModeScene = new ModeScene(this,this.getVertexBufferObjectManager());
		mOptionScene = new OptionsMenu(this,this.camera,this.getVertexBufferObjectManager());
		mPauseScene = new PauseScene(this,this.camera,this.getVertexBufferObjectManager());
		mResultScene = new ResultScene(this,this.getVertexBufferObjectManager());
		mPurchaseScene = new PurchaseScene(this,this.getVertexBufferObjectManager());
		mHighScoreScene = new HighScoreScene(this,this.getVertexBufferObjectManager());
		
		mStageGameScene = new StagesAstroidGameScene(this,this.getVertexBufferObjectManager(), this.mGameSoundManager);
		mStageGameScene.onCreateResources();
		mStageGameScene.onCreateScene();
		
		mClassicGameScene = new ClassicAstroidGameScene(this,this.getVertexBufferObjectManager(), this.mGameSoundManager);
		mClassicGameScene.onCreateResources();
		mClassicGameScene.onCreateScene();
		
		// Fetched on the loading thread; the reply is handed to ProcessReturn only after the
		// splash scene has been set.
		final String returnedMessage = getWebService().getMessage();
		
		Debug.d("loaded");
		
		// The scene changes run on the update thread, once the engine has its first scene.
		runOnUpdateThread(new Runnable() {
			public void run() {
				setSplashScene();
				
				getWebService().ProcessReturn(AstroidsActivity.this,returnedMessage);
			}
		});
	}

    /**
     * Pausing overlays the pause scene only during a game and always pauses sounds. onResumeGame
     * does not undo this, so the pause overlay stays until the player leaves it.
     */
    @Override
    public void onPauseGame() {
    	super.onPauseGame();
    	Debug.d(TAG, "Pausing");
    	pauseGame();
    }
    
	@Override
    public void onResumeGame(){
        super.onResumeGame();
        Debug.d(TAG, "Resuming");
    }
	
	/**
	 * Back during the logo scene is passed to the default handling. Otherwise the pause overlay is
	 * checked first, so back while paused resumes play. A classic game in state 0 returns to the
	 * mode scene, and any unlisted scene, such as a running game, is paused. Returning true
	 * consumes the key.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
	    if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN && mEngine.getScene() != mLogoScene) {
	            
	            if(mEngine.getScene().getChildScene() == mPauseScene){
	            	unPauseGame();
	            }else if(mEngine.getScene() == mClassicGameScene && mClassicGameScene.mGameState == 0){
	            	setModeScene();
	            }else if(mEngine.getScene() == mSplashScene){
	            	this.finish();
	            }else if(mEngine.getScene() == mModeScene){
	            	setSplashScene();
	            }else if(mEngine.getScene() == mOptionScene){
	            	setModeScene();
	            }else if(mEngine.getScene() == mHighScoreScene){
	            	setModeScene();
	            }else if(mEngine.getScene() == mResultScene){
	            	setHighScoresScene(false, true);
	            }else if(mEngine.getScene() == mPurchaseScene){
	            	mOptionScene.onDisplay();
	            	mEngine.setScene(mOptionScene);
	            }else{
	            	pauseGame();
	            }
        	        
	        return true;
	    } else {
	            return super.onKeyDown(pKeyCode, pEvent);
	    }
	}
	
	
	/**
	 * Any child overlay is cleared first so it does not stay attached to the previous scene.
	 */
	public void setResultsScene(){
		mEngine.getScene().clearChildScene();
		this.mResultScene.onDisplay();
		mEngine.setScene(mResultScene);
		if(mUseAds){
			this.setAdVisible(true);
		}
	}
	
	/**
	 * Here the scene is set before onDisplay runs, unlike the results scene.
	 */
	public void setHighScoresScene(boolean Scroll, boolean doStages){
		mEngine.getScene().clearChildScene();
		mEngine.setScene(mHighScoreScene);
		mHighScoreScene.onDisplay(Scroll, doStages);
	}
	
	public void setSplashScene(){
		mEngine.getScene().clearChildScene();
		mEngine.setScene(mSplashScene);
	}
	
	/**
	 * While the mode scene is null or not yet loaded, this only clears the child scene and leaves
	 * the current scene in place.
	 */
	public void setModeScene(){
		mEngine.getScene().clearChildScene();
		if(mModeScene != null){
			if(mModeScene.isLoaded){
				mModeScene.onDisplay();
				mEngine.setScene(mModeScene);
				mGameSoundManager.playSound(GameSoundManager.SOUND_NEXT_SCENE);
				
				if(mUseAds){
					this.setAdVisible(true);
				}
			}
		}
	}
	
	
	/**
	 * If a classic game is current, this restarts it with weapons package 0 and defence 3 instead
	 * of opening the options menu. Both paths play the next-scene sound.
	 */
	public void setMenuScene(){
		mEngine.getScene().clearChildScene();
		
		if(mEngine.getScene() == mClassicGameScene){
			setClassicGameScene(0,3);
		}else{
			mOptionScene.onDisplay();
			mEngine.setScene(mOptionScene);
		}
		
		mGameSoundManager.playSound(GameSoundManager.SOUND_NEXT_SCENE);
	}
	
	/**
	 * The banner is hidden before the game scene is set and started.
	 */
	public void setClassicGameScene(int weaponsPackageIndex,int selectedDefence){
		if(mUseAds){
			setAdVisible(false);
		}
		mEngine.setScene(mClassicGameScene);
		mClassicGameScene.startGameScene(weaponsPackageIndex, selectedDefence);
		
		mGameSoundManager.playSound(GameSoundManager.SOUND_NEXT_SCENE);
	}
	
	public void setStageGameScene(int weaponsPackageIndex,int selectedDefence){
		if(mUseAds){
			setAdVisible(false);
		}
		
		mEngine.setScene(mStageGameScene);
		mStageGameScene.startGameScene(weaponsPackageIndex, selectedDefence);
		
		mGameSoundManager.playSound(GameSoundManager.SOUND_NEXT_SCENE);
	}

	
	/**
	 * For any other market type the call does nothing.
	 */
	public void setPurchaseScene(){
		if(MarketType == GOOGLE){
			this.mEngine.setScene(mPurchaseScene);
		}
	}
	
	/**
	 * setChildScene with modalDraw false, modalUpdate true and modalTouch true keeps drawing the
	 * game underneath but stops its updates and touches. Sounds are paused even when no game is
	 * showing.
	 */
	public void pauseGame(){
		if(mEngine.getScene() == this.mClassicGameScene || mEngine.getScene() == this.mStageGameScene){
			mEngine.getScene().setChildScene(mPauseScene,false,true,true);
		}
		getGameSoundManager().pauseAllSounds();
	}
	
	/**
	 * Uses the same modal flags as the pause overlay.
	 */
	public void showMessage(String message){
		mEngine.getScene().setChildScene(mMessageScene,false,true,true);
		mMessageScene.MakeToast(message);
	}
	
	/**
	 * On a game scene, setChildController lets the game scene set its own child scene back;
	 * elsewhere the message child is simply cleared.
	 */
	public void removeMessage(){
		if(mEngine.getScene() == this.mClassicGameScene || mEngine.getScene() == this.mStageGameScene){
			GameControllerScene controller = (GameControllerScene) mEngine.getScene();
			controller.setChildController();
		}else{
			mEngine.getScene().clearChildScene();	
		}
	}
	
	/**
	 * Casts the current scene, so it needs a game scene to be current; the back key calls it only
	 * while the pause overlay, which is set only on game scenes, is showing.
	 */
	public void unPauseGame(){
		GameControllerScene controller = (GameControllerScene) mEngine.getScene();
		controller.setChildController();
		getGameSoundManager().unPauseAllSounds();
	}
	
	public PlayerObject getPlayerObject(){
		return mPlayerObject;
	}
	
	public GameFontManager getGameFontManager(){
		return mFontManager;
	}
	
	public GameSoundManager getGameSoundManager(){
		return mGameSoundManager;
	}
	
	public GameTextureManager getGameTextureManager(){
		return mTextureManager;
	}
	
	public AstroidWebService getWebService(){
		return mWebService;
	}
	
	public void refreshAd(){
	}
	
	/**
	 * View changes must run on the UI thread. Each call also loads the next ad before showing or
	 * hiding the banner; isHDVersion returns false, so this branch always runs.
	 */
	public void setAdVisible(final boolean showAd){
		
		this.runOnUiThread(new Runnable(){
	        @Override
	        public void run(){
	    		if(!isHDVersion()){
	    			adView.loadNextAd();
	    			adView.setVisibility(showAd ? View.VISIBLE : View.INVISIBLE);
	    		}
			}
		});
	}
	
	/**
	 * Static, so it posts through mApp instead of an instance.
	 */
	private static void toast(final String pMessage) {
		mApp.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(mApp, pMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * The pattern {0, duration} starts at once and vibrates for duration milliseconds, and -1
	 * means no repeat: vibrate(200) gives a single 200 ms buzz.
	 */
	public void vibrate(long duration){
		if(mBuzz){
			Debug.d("should vib");
			long pattern[] = { 0, duration };
			mEngine.vibrate(pattern, -1);
		}
	}
	
	public boolean enableVibrate(){
		return mEngine.enableVibrator(this);
	}
	
	/**
	 * Request code 10001 and an empty payload; the result arrives in mPurchaseFinishedListener.
	 */
	public void makePurchase(String id){
		mHelper.launchPurchaseFlow(this, id, 10001,   
		   mPurchaseFinishedListener, "");
	}
	
	/**
	 * Nulling the helper after dispose makes any late billing callback see null and stop.
	 */
	@Override
	protected void onDestroy() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Built in onSetContentView and used only on the UI thread.
	 */
	private AppLovinAdView adView;
	
	/**
	 * The surface view is added first and the banner second, so the banner is drawn on top,
	 * centred at the bottom; it starts invisible until an ad is requested.
	 */
	@Override
	protected void onSetContentView() {
		/* Build a FrameLayout holding the RenderSurfaceView and the ad banner,
		 * and set it as the content view. */
		final FrameLayout frameLayout = new FrameLayout(this);
        final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        
        //get sdk singleton
        AppLovinSdk sdk = AppLovinSdk.getInstance(this);
        
        //create the ad banner view
        adView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, this);
        adView.setVisibility(View.INVISIBLE);
		
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(mEngine, this);
		
		//the options that control where the banner is placed
		final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		 
		final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(SimpleBaseGameActivity.createSurfaceViewLayoutParams());
		
		frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		frameLayout.addView(adView, adViewLayoutParams);
		
		this.setContentView(frameLayout, frameLayoutLayoutParams);
	}
	
	/**
	 * Shows a full-screen ad through the ad SDK.
	 */
	public void showInterstitialAd() {
		if (!isHDVersion()) {
			AppLovinInterstitialAd.show(this);
		}
	}
	
	/**
	 * Always returns false, so every ad branch that checks it runs.
	 */
	private boolean isHDVersion() {
		return false;
	}
	
	/**
	 * Works the same way as setAdVisible: it runs on the UI thread, loads the next ad, then shows
	 * or hides the banner.
	 */
	public void showBannerAd(final boolean showAd){
		this.runOnUiThread(new Runnable(){
	        @Override
	        public void run(){
	    		if(!isHDVersion()){
	    			adView.loadNextAd();
	    			adView.setVisibility(showAd ? View.VISIBLE : View.INVISIBLE);
	    		}
			}
		});
	}
}
