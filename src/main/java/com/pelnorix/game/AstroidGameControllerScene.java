/*
 * Runs an asteroid-style game scene. It builds a zero-gravity Box2D world and a HUD, sends player
 * input to whichever ship is in control, and resolves contacts between ships, enemies and bullets.
 * The player flies mFireShip. Turning on the chosen defence swaps control to one of four defence
 * bodies and carries velocity and hit points across, while a 0.1 s timer drains and refills shield
 * power. Contacts arrive during the physics step but are acted on later through runOnUpdateThread.
 * The expected call order is onCreateResources, then onCreateScene, then startGameScene, which
 * calls onStartNewGame; the empty protected hooks are left for subclasses.
 */
package com.pelnorix.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.pelnorix.Ship.ArmorShip;
import com.pelnorix.Ship.CloakingShip;
import com.pelnorix.Ship.HyperShip;
import com.pelnorix.Ship.ShieldShip;
import com.pelnorix.Ship.Ship;
import com.pelnorix.astroid.AstroidPool;
import com.pelnorix.astroid.AstroidsActivity;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.astroid.SpaceBody;
import com.pelnorix.enemy.Enemy;
import com.pelnorix.weapon.Bullet;
import com.pelnorix.weapon.WeaponPackage;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;

public class AstroidGameControllerScene extends GameControllerScene {
    
    // ===========================================================
    // Constants
    // ===========================================================
    private static final int ASTROID_LEVELS = 3;
    /**
     * Sentinel for mDefenceOnState; -1 cannot clash with a defence package index, which runs 0 to
     * 3 because shipTypes has four slots.
     */
    protected static final int DEFENCE_OFF_STATE = -1;
    /**
     * Game state values for mGameState. GAME_OVER stops per-frame ship and enemy updates, and both
     * GAME_OVER and BETWEEN_SHIPS block firing and defence.
     */
    protected static final int GAME_OVER = 0;
    protected static final int GAME_STARTED = 1;
    protected static final int BETWEEN_LEVEL = 2;
    protected static final int BETWEEN_SHIPS = 3;
    
    // ===========================================================
    // Fields
    // ===========================================================
    public boolean shouldAnimate = true;
    
    /**
     * Reset to 0 by onStartNewGame, raised in onEnemyFinished and added to the player's credits in
     * onGameOver.
     */
    protected int mScore = 0;
    public int mGameState = GAME_OVER;
   
    /**
     * Holds the index of the active defence package, or DEFENCE_OFF_STATE when the fire ship is in
     * control.
     */
    private int mDefenceOnState = DEFENCE_OFF_STATE;
    /**
     * Defence chosen in startGameScene. Package 0 teleports the fire ship before the swap and is
     * limited by the 20-point shield drop rule in the shield timer.
     */
    protected int mDefencePackage = 0;

    protected int mWeaponsPackageIndex = 0;
    // Enemies currently in play
    public final ArrayList<Enemy> mEnemies = new ArrayList<Enemy>();
    
    
    /**
     * One pool per asteroid level, filled in onCreateScene with the level index passed to each
     * pool.
     */
    public AstroidPool[] ASTROID_POOL = new AstroidPool[ASTROID_LEVELS];
    //Box2D physics world
    protected PhysicsWorld mPhysicsWorld = new FixedStepPhysicsWorld(30,
			new Vector2(0, 0), false, 8, 1);
    
    /**
     * Indexed by the weaponsPackageIndex given to startGameScene. Only the onWeaponsPackageCreate
     * hook is meant to fill it, so the index must be 0 to 3 and that slot must be set.
     */
    protected WeaponPackage[] weaponsPackages = new WeaponPackage[4];
    /**
     * Defence ship bodies indexed by defence package: 0 HyperShip, 1 CloakingShip, 2 ArmorShip, 3
     * ShieldShip.
     */
    private Ship[] shipTypes = new Ship[4];
    /**
     * Shield power on a 0 to 100 scale; the meter bar width is mShieldPower * 66 / 100, so 50
     * gives a 33 px bar.
     */
    protected float mShieldPower = 100;
    /**
     * Shield power taken at the first timer tick of the current defence use; 0 means not yet
     * taken, and setDefenceOff resets it.
     */
    private float startDefense = 0;
    /**
     * Added every 0.1 s tick while defence is off, so a full refill from 0 to 100 takes 400 ticks,
     * or 40 seconds.
     */
    protected float mShieldPowerInc = .25f;
    /**
     * Subtracted every tick while defence is on; set in onStartNewGame from the defence ship's
     * active time.
     */
    private float mShieldPowerDec;
    protected float mTimeUsedDefense = 0;
    
    protected Text mTextLevel;
    protected Text mTextScore;

    public Font mFont;
    public PlayerObject mPlayerObject;
    public GameSoundManager mSoundManager;

    private Sprite mShieldMeterBar;
    protected ITextureRegion mMeterBarTexture;
    protected ITextureRegion mMeterTexture;
    protected BitmapTextureAtlas mShipBitmapTextureAtlas;
    protected BitmapTextureAtlas mAstroidBitmapTextureAtlas;
    protected BitmapTextureAtlas mShieldBitmapTextureAtlas;
    protected ITiledTextureRegion mShipTextureRegion;
    protected ITiledTextureRegion mShieldTextureRegion;
    protected TiledTextureRegion mExplosionTextureRegion;
    protected TiledTextureRegion mShipThrustTextureRegion;
    protected ITextureRegion mParticleTextureRegion;
    protected TiledTextureRegion mSauserTextureRegion;
    protected TiledTextureRegion mAstroidTextureRegion;
    private TiledTextureRegion mDustExplosionTextureRegion;
    
    protected TimerHandler backgroundMusicTimerHandler;
    private TimerHandler shieldTimerHandler;
    private IUpdateHandler mUpdateHandler;
    private boolean soundToggle;
    
    /**
     * The ship that input, collisions and updates act on; it always points at either mFireShip or
     * mDefenceShip.
     */
    protected Ship mShip;
    protected Ship mFireShip;
    protected Ship mDefenceShip;
    
    // ===========================================================
    // Constructors
    // ===========================================================

    public AstroidGameControllerScene(AstroidsActivity theApp,
            VertexBufferObjectManager vertexBufferObjectManager, GameSoundManager pSoundManager)
    {
       // The player object and sound manager are kept for crediting score and for the ships and
       // pools built in onCreateScene.
       super(theApp, vertexBufferObjectManager);
       this.mPlayerObject = theApp.getPlayerObject();
       this.mSoundManager = pSoundManager;
       
    }


    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public void onCreateResources() {
        super.onCreateResources();

        // The font must be loaded before onCreateScene builds the level and score Text objects.
        mFont = this.mApplication.getGameFontManager().getRegularFont();

        BitmapTextureAtlas dustExplosionAtlas = new BitmapTextureAtlas(this.mApplication.getTextureManager(), 320, 320);
        // A 320x320 atlas split into 5x5 tiles gives 25 animation frames of 64x64 px each.
        mDustExplosionTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(dustExplosionAtlas, this.mApplication, "explosion_dust_tile.png", 0, 0, 5, 5);
        dustExplosionAtlas.load();

        //Load ship particle image
        BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(this.mApplication.getTextureManager(), 8, 1, TextureOptions.BILINEAR);
        // The particle atlas is only 8x1 px and holds the single small image used by the ships'
        // thrust particles.
        mParticleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this.mApplication, "ship_particle.png", 0, 0);
        mBitmapTextureAtlas.load();

        BitmapTextureAtlas explosionAtlas = new BitmapTextureAtlas(this.mApplication.getTextureManager(), 320, 320);
        // Same 5x5 layout as the dust explosion, taken from a different image.
        mExplosionTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(explosionAtlas, this.mApplication, "explosion_tile.png", 0, 0, 5, 5);
        explosionAtlas.load();
    }

    @Override
    public void onCreateScene() {
            
            //Add physics world to scene
            this.registerUpdateHandler(mPhysicsWorld);
            // Registering the physics world as an update handler is what advances the simulation
            // each frame.
            this.setOnSceneTouchListener(this);

            //Set collision listener
            this.mPhysicsWorld.setContactListener(new ContactListener()
            {
                    @Override      
                    public void beginContact(Contact contact) {
                            //Something collided
                            
                            final Object a = contact.getFixtureA().getBody().getUserData();
                            final Object b = contact.getFixtureB().getBody().getUserData();
                            
                            if(a instanceof Enemy && b instanceof Bullet)
                            {
                                handleBulletEnemyContact((Enemy)a, (Bullet)b);
                            }
                            
                            if(b instanceof Enemy && a instanceof Bullet)
                            {
                                handleBulletEnemyContact((Enemy)b, (Bullet)a);
                            }
                            
                            // The instanceof Ship test matches the fire ship and every defence
                            // ship subclass alike.
                            if(a instanceof Ship && b instanceof Bullet)
                            {
                                handleShipBulletContact((Bullet)b);
                            }
                            
                            if(b instanceof Ship && a instanceof Bullet)
                            {
                                handleShipBulletContact((Bullet)a);
                            }
                            
                            if(a instanceof Enemy && b instanceof Ship)
                            {
                                handleShipEnemyContact((Enemy)a);
                            }
                            
                            if(b instanceof Enemy && a instanceof Ship)
                            {
                                handleShipEnemyContact((Enemy)b);
                            }
                    }

                    @Override
                    public void endContact(Contact contact) {
                    }

                    @Override
                    public void preSolve(Contact contact, Manifold oldManifold) {
                    }

                    @Override
                    public void postSolve(Contact contact, ContactImpulse impulse) {
                    }
            });
            
           
            // The meter and bar are attached before super.onCreateScene, so they sit under any
            // children that call adds and under the level and score text.
            this.setBackground(new Background(0.0f,0.0f,0.0f));
    
            
            //Load shield meter image
            BitmapTextureAtlas mMeterTextureAtlas = new BitmapTextureAtlas(this.mApplication.getTextureManager(), 72, 16, TextureOptions.BILINEAR);
            mMeterTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMeterTextureAtlas, this.mApplication, "meter.png", 0, 0);
            mMeterTextureAtlas.load();

            // Meter frame at (150, 296); the bar below is inset 3 px and 4 px and is at most 66 px
            // wide, inside the 72 px frame.
            final Sprite mShieldMeter = new Sprite(150,296,mMeterTexture, mVertexBufferObjectManager);
            this.attachChild(mShieldMeter);
            
            //Load shield meter bar
            BitmapTextureAtlas mMeterBarTextureAtlas = new BitmapTextureAtlas(this.mApplication.getTextureManager(), 72, 16, TextureOptions.BILINEAR);
            mMeterBarTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMeterBarTextureAtlas, this.mApplication, "meter_bar_blue.png", 0, 0);
            mMeterBarTextureAtlas.load();
            
            mShieldMeterBar = new Sprite(153,300,mMeterBarTexture, mVertexBufferObjectManager);
            this.attachChild(mShieldMeterBar);
            
            super.onCreateScene();
            
            mTextLevel = new Text(224, 0,mFont,"LEVEL 1", 10, mVertexBufferObjectManager);
            this.attachChild(mTextLevel);
            
            mTextScore = new Text(10, 0,mFont,"0", 15, mVertexBufferObjectManager);
            this.mTextScore.setLeading(10);
            this.attachChild(mTextScore);
            
            // Pools are built after the texture regions and physics world exist, because each pool
            // receives them.
            for(int i=0; i < ASTROID_LEVELS; i++)
            {
                ASTROID_POOL[i] = new AstroidPool(mAstroidTextureRegion, mVertexBufferObjectManager, mPhysicsWorld, this, i, mSoundManager, mDustExplosionTextureRegion);
            }
            
            // Weapons packages must exist before ships are made, and both arrays must be filled
            // before startGameScene indexes them.
            onWeaponsPackageCreate();
            onShipTypeCreate();
            
            //Calls every 2 seconds
            backgroundMusicTimerHandler =new TimerHandler(2f, true, new ITimerCallback()
            {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler)
                {
                    // Alternate between the two background sounds
                    soundToggle = !soundToggle;
                    // The toggle flips before each play, so the sounds alternate hi, low, hi every
                    // two seconds.
                    AstroidGameControllerScene.this.mSoundManager.playSound(soundToggle ? GameSoundManager.SOUND_THUMP_HI : GameSoundManager.SOUND_THUMP_LOW);
                }
            });
       
            // Shield timer, ticking every 0.1 s once onStartNewGame registers it.
            shieldTimerHandler = new TimerHandler(.1f, true, new ITimerCallback()   
            {
                @Override
                public void onTimePassed(final TimerHandler pTimerHandler)   
                {
                    // Draining and the time counter only run while defence is on and power
                    // remains.
                    if(mDefenceOnState != DEFENCE_OFF_STATE && mShieldPower > 0) {
                        mTimeUsedDefense += .1f;
                        
                        mShieldPower -= mShieldPowerDec; 
                        // startDefense is taken after the first subtraction. For example, with 100
                        // power and a drain of 5, it becomes 95.
                        if(startDefense == 0)
                        {
                            startDefense = mShieldPower;
                        }
                    }
                    if(mDefenceOnState == DEFENCE_OFF_STATE && mShieldPower < 100)
                    {
                        mShieldPower += mShieldPowerInc; 
                    }
                    
                    if(mShieldPower > 100) { 
                        mShieldPower = 100;   
                    }
                    
                    // Defence turns off when power runs out, or, for package 0 only, once power
                    // has fallen more than 20 below startDefense. With startDefense 95 and a drain
                    // of 5, power reads 75 (a drop of 20) and stays on, then 70 (a drop of 25)
                    // turns it off.
                    if((mDefenceOnState != DEFENCE_OFF_STATE && mShieldPower <= 0) || (startDefense != 0 && (startDefense - mShieldPower) > 20 && mDefencePackage == 0)) {
                         setDefenceOff();   
                    }
                    
                    // Clamped after the auto-off check, so a tick that overshoots below zero still
                    // triggers setDefenceOff before the meter shows 0.
                    if (mShieldPower <= 0) { 
                        mShieldPower = 0;
                    } 
                    mShieldMeterBar.setWidth(mShieldPower * 66f/100f);
                }  
                
            });
            
            // Per-frame updates for the controlled ship and every enemy, skipped while the state
            // is GAME_OVER.
            mUpdateHandler = new IUpdateHandler() {
                @Override
                public void onUpdate(final float pSecondsElapsed) {
                    if(mGameState != GAME_OVER)
                    {
                        mShip.update();

                        for(Enemy body : mEnemies)
                        {
                            body.update();
                        }
                    }
                }

                @Override
                public void reset() {
                }
            };
    }
    
    @Override
    public void onDirection(float x, float y) {
               //Rotate spaceship to touched point
                float finalX = mShip.getX() - x;
                float finalY = mShip.getY() - y;
                
                double angle = Math.atan2(finalX, finalY);
                
                mShip.setAngularRotTo(-angle);
    }

    @Override
    public void onDirection(float turnPercent) {
        // These input callbacks act on mShip, so they steer whichever body is in control, defence
        // ship included.
        mShip.setAngularRot(turnPercent);
        
    }

    @Override
    public void onLeft(boolean isPressed) {  
        mShip.rotLeft(isPressed);
    }

    @Override
    public void onRight(boolean isPressed) {
        mShip.rotRight(isPressed);
        
    }

    @Override
    public void onThrust(boolean isPressed) {
        mShip.applyThrust(isPressed);
        
    }
    
    @Override
    public void onDefend(boolean isPressed) {
                         
        // A press in a playable state turns defence on. Any other call, including a release, turns
        // it off, but only for packages other than 0; package 0 ends through the shield timer or a
        // touch instead.
        if(isPressed && mGameState != GAME_OVER && mGameState != BETWEEN_SHIPS)
        {
            // Package 0 moves the fire ship to a random spot, converted from pixels to metres with
            // the default ratio. The spot is kept between 20 and 507 px across and 30 and 289 px
            // down, and the defence ship takes up that body state in setDefenceOn.
            if(mDefencePackage == 0) {
                // make sure the turret can fit in the play area
                mFireShip.getShipBody().getBody().setTransform(MathUtils.random(20, 507) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT
                        , MathUtils.random(30, 289) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT
                        , mFireShip.getShipBody().getBody().getAngle());
            } 
            
            setDefenceOn(mDefencePackage);                                                    

        }
        else if(mDefencePackage != 0)
        {
            setDefenceOff(); 
        }
    }

    @Override
    public void onFire(boolean isPressed) {
        if(isPressed && mGameState != GAME_OVER && mGameState != BETWEEN_SHIPS) {
            // Outside a playable state the fire call is forced to false, so holding the button
            // cannot keep firing.
            mShip.fireBullet(isPressed);
        } else {
            mShip.fireBullet(false);     
        }
        
    }
    
    public void startGameScene(int weaponsPackageIndex, int selectedDefence)
    {
        // Both indices must be 0 to 3; the defence ship is given the fire ship's weapons package
        // so both bodies fire the same bullets.
        mDefencePackage = selectedDefence;
        mWeaponsPackageIndex = weaponsPackageIndex;
        
        mFireShip.setWeaponsPackage(weaponsPackages[weaponsPackageIndex]);
        
        // Pick the selected shield as main shield;
        mDefenceShip = shipTypes[selectedDefence];
        mDefenceShip.setWeaponsPackage(mFireShip.getWeaponsPackage());

        onStartNewGame();
    }
    
    protected void onWeaponsPackageCreate()
    {
        // Over-ride for weapons!        
    }
    
    protected void onShipTypeCreate()
    {
        // The fire ship starts at (264, 160). The defence bodies are made at negative x, away from
        // the play area, until setDefenceOn enables one.
        mFireShip = new Ship(
                264, 160,
                mShipTextureRegion, mVertexBufferObjectManager,
                mPhysicsWorld, this, mSoundManager,
                mShipThrustTextureRegion,
                mParticleTextureRegion);
        
        shipTypes[0] = new HyperShip(
                -100, 0,                                  
                mShipTextureRegion, mVertexBufferObjectManager,
                mPhysicsWorld, this, mSoundManager,
                mShipThrustTextureRegion,
                mParticleTextureRegion);
        shipTypes[1] = new CloakingShip(
                -200, 0,                                  
                mShipTextureRegion, mVertexBufferObjectManager, 
                mPhysicsWorld, this,mSoundManager,
                mShipThrustTextureRegion,
                mParticleTextureRegion);
        shipTypes[2] = new ArmorShip(
                -150, 0,                                  
                mShipTextureRegion, mVertexBufferObjectManager, 
                mPhysicsWorld, this,mSoundManager,
                mShipThrustTextureRegion,
                mParticleTextureRegion);
        shipTypes[3] = new ShieldShip(
                -50, 0,                                  
                mShieldTextureRegion, mVertexBufferObjectManager, 
                mPhysicsWorld, this,mSoundManager,
                mShipThrustTextureRegion,
                mParticleTextureRegion);
        
        // The fire ship starts in control; setDefenceOn and setDefenceOff swap mShip between it
        // and mDefenceShip.
        mShip = mFireShip;
    }
    
    public void onStartNewGame()
    {
        Debug.w("Set speed " + mShip.getWeaponsPackage().getBulletSpeed());
        // If a game is still running, it is ended first so its score is credited, and its enemies
        // are disabled before the reset.
        if(mGameState != GAME_OVER)
        {
            onGameOver(false);
            
            clearEnemies();   
            
        }
        
        setChildController();

        this.mTimeUsedDefense = 0;         
       
        this.mScore = 0;
        this.mShieldPower = 100;
             
        this.mShieldMeterBar.setWidth(66f);
           
        // The per-tick drain depends on the selected defence ship, so it is recomputed for each
        // new game.
        this.mShieldPowerDec = 10L / this.mDefenceShip.getDefenceActiveTime();
        
        this.mTextScore.setText(String.valueOf(mScore));
        
        mGameState = GAME_STARTED;
        
        this.mShip.resetShip();
        
        // Called after resetShip so that a defence body left in control from the last game is
        // swapped back to the fire ship.
        setDefenceOff();
        
        //Register sound, shield and update handlers
        this.registerUpdateHandler(this.backgroundMusicTimerHandler);
        // Unregistering first keeps a repeated new game from registering the same handler twice
        // and running it twice per frame.
        this.unregisterUpdateHandler(this.shieldTimerHandler);
        this.registerUpdateHandler(this.shieldTimerHandler);
        this.unregisterUpdateHandler(this.mUpdateHandler);
        this.registerUpdateHandler(this.mUpdateHandler);
    }
    
    public void addEnemy(Enemy e) {
        Debug.d("added for total of " + mEnemies.size());
        // Make sure there aren't too many!
        if(mEnemies.size() < 30) {
            // Add
            e.enable();
            mEnemies.add(e);
         }
         else {
             e.myPool.recyclePoolItem(e);
             Debug.d("recycle total of " + mEnemies.size());
         }
    }
    
    
    public void onGameOver(boolean isSuccess)
    {
        // Setting GAME_OVER stops ship and enemy updates and blocks input; the shield timer stays
        // registered.
        mGameState = GAME_OVER;
      
        unregisterUpdateHandler(this.backgroundMusicTimerHandler);
        
        this.mPlayerObject.addToCredits(this.mScore);
    }

    // ===========================================================
    // Methods
    // ===========================================================
    
    private void handleBulletEnemyContact(final Enemy e, final Bullet b)
    {
        // Must run this on the UpdateThread to make Physics Happy!!!
        this.mApplication.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                        // Check again to make sure the enemy wasn't already hit
                        if(b.getSpaceBody().isEnabled() && e.getSpaceBody().isEnabled()
                                        && !b.isEnemyBullet()) {
                                        onEnemyHit(e);
                                        // onHit returns true when the enemy is destroyed, and only
                                        // then is the enemy scored and removed.
                                        if(e.onHit(b, getDamageToEnemy(b))) {
                                                // Did we hit last enemy?
                                                onEnemyFinished(e);
                                        }
                        }
            }
        });
    }
    
    protected float getDamageToEnemy(Bullet b) {
        return b.getDamage();
    }
    
    private void handleShipEnemyContact(final Enemy e) {
        // Must run this on the UpdateThread to make Physics Happy!!!
        this.mApplication.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // Check again: another contact queued in the same step may already have destroyed
                // the enemy or the ship.
                if(!e.getSpaceBody().isEnabled() || !mShip.getSpaceBody().isEnabled())
                        return;
                // The ship takes the enemy's damage, and the hit points left decide in onShipHit
                // whether the ship is finished.
                onShipHit(mShip.onHit(e.getDamage()));
                               
                if(mShip instanceof ArmorShip) {
                    // Ram happens if we are armor ship!
                        onEnemyHit(e);
                        
                        // For a ram, the first bullet of the ship's weapons package is used as the
                        // damage source, so that package must hold at least one bullet.
                        Bullet b = mShip.getWeaponsPackage().getBullets().get(0);
                        
                        if(e.onHit(b, getDamageToEnemy(b))) {
                                // Did we hit last enemy?
                                onEnemyFinished(e);
                        }
                }
                
            }
        });
    }
    
    private void handleShipBulletContact(final Bullet b)
    {
        // Must run this on the UpdateThread to make Physics Happy!!!
        this.mApplication.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                        // Check again to make sure the bullet wasn't already used
                        if(b.getSpaceBody().isEnabled() && b.isEnemyBullet()) {
                                        onShipHit(mShip.onHit(b.getDamage()));
                                        b.hitObject(.2f);
                                        b.disable();       
                        }
            }
        });
    }
    
    protected void onShipHit(float percentLeft)
    {
        this.mShip.playHitSound();
        this.mApplication.vibrate(50);
        // percentLeft comes from Ship.onHit; zero or less ends the ship, and a partial hit only
        // plays a sound and vibrates.
        if(percentLeft <= 0)
        {
            onShipFinished();
        }
    }

    protected void onShipFinished() {
        // The ship is disabled before exploding so that further queued contacts fail their enabled
        // checks.
        this.mShip.disable();
        this.mShip.explode();
        mSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_SHIP);
        this.mApplication.vibrate(120);
    }

    protected void onEnemyHit(Enemy e)
    {
    }
    
    
    protected void onEnemyFinished(Enemy body)
    {
        this.mScore += body.getScore();
        
        this.mTextScore.setText(String.valueOf(mScore));
        
        // When the last enemy is removed, the onKilledEnemies hook fires; clearEnemies empties the
        // list without calling it.
        this.mEnemies.remove(body);
        
        // Update the enemy count
        if(this.mEnemies.size() == 0)
        {
            onKilledEnemies();
        }
    }

    protected void onKilledEnemies()
    {
    }


    public void clearEnemies() {    
        // Each enemy is disabled before the list is cleared so none stays active in the physics
        // world.
        for(Enemy body : mEnemies)
        {
            body.disable();
        }
        mEnemies.clear();
    }


    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
       
        if(mDefenceOnState == DEFENCE_OFF_STATE) {
            // Only a touch-down above y 250 in a playable state turns defence on; package 0 also
            // needs at least 30 shield power and moves the fire ship to the touched point in
            // metres.
            if(pSceneTouchEvent.isActionDown() && mGameState != GAME_OVER && mGameState != BETWEEN_SHIPS && pSceneTouchEvent.getY() < 250)
            {
                // check to make sure we have enough booster power left
                if(mDefencePackage == 0) {
                    if(mShieldPower < 30) {  
                        return false;   
                    } 
                    // move the ship to the touched point
                    mFireShip.getShipBody().getBody().setTransform(pSceneTouchEvent.getX() / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT
                                            , pSceneTouchEvent.getY() / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT
                                            , mFireShip.getShipBody().getBody().getAngle());
                } 
                
                setDefenceOn(mDefencePackage);                                                    
    
            }
        } else {
            // While defence is on, any touch-down anywhere turns it off.
            if(pSceneTouchEvent.isActionDown())
            {
                setDefenceOff();
                
            }
        }


        // Always returns false, so touches are never consumed here.
        return false;
        
    }
    
    public void setDefenceOn(int defenceOption) {
        Debug.d("Enemies left: " + mEnemies.size());
        
        // Does nothing if a defence is already on, so repeated presses cannot swap bodies again.
        if(mDefenceOnState == DEFENCE_OFF_STATE) {
        
            mDefenceOnState = defenceOption;
            
            // Sync origin ship with defence body
            SpaceBody.copyBodyVelocity(mFireShip.getSpaceBody().getBody(),
                    mDefenceShip.getSpaceBody().getBody());
            
            // Get the current state of hit points from the main ship
            mDefenceShip.setTotalHitPoints(mShip.getTotalHitPoints());
            // Hit points and the tile index are copied from the fire ship, so damage carries over
            // to the defence body.
            mDefenceShip.setHitPoints(mShip.getHitPoints());
            mDefenceShip.setTileIndex(mFireShip.getCurrentTileIndex());
            
            mFireShip.disable();
            mDefenceShip.enable();
               
            // Swap ship to defence body
            mShip = mDefenceShip;
        }
        
    }

    public void setDefenceOff() {
        
            // Cleared on every call, even when defence was already off, so the next use takes a
            // fresh starting level.
            startDefense = 0;

            if(mDefenceOnState != DEFENCE_OFF_STATE) { 
                // Sync defence body with weapons body
                SpaceBody.copyBodyVelocity(mShip.getSpaceBody().getBody(),
                        mFireShip.getSpaceBody().getBody());
                
                // Get the current state of hit points from the defence ship
                mFireShip.setTotalHitPoints(mShip.getTotalHitPoints());
                // Hit points flow back, so damage taken while defended stays with the fire ship.
                mFireShip.setHitPoints(mShip.getHitPoints());
                
                // Make defence object invisible
                mDefenceShip.disable();

                // Make weapons visible
                mFireShip.enable();
                   
                // Swap ship back to weapons body
                mShip = mFireShip;
                
                // The state is reset last, after the bodies are swapped, so the swap above only
                // runs when a defence was on.
                mDefenceOnState = DEFENCE_OFF_STATE;
            }
            
    }

    public Ship getShip() {
        // While defence option 1 is active, report the firing ship
        return mDefenceOnState == 1 ? mFireShip : mShip;
    }
}
