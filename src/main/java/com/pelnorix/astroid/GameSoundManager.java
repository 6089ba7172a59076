/*
 * Loads every sound effect from the mfx asset folder into an array and plays, loops, stops, pauses
 * and resumes them by integer index. The SOUND_ constants are positions shared by mSoundFileNames,
 * mSound and mState, so all three must keep the same order and length, 28 entries indexed 0 to 27.
 * mState marks which sounds were started by playSoundLooping, which lets repeated looping calls be
 * ignored and limits stopSound to those sounds. Play and stop calls do nothing while isMuteOn is
 * set, but pausing and resuming ignore it.
 */
package com.pelnorix.astroid;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

public class GameSoundManager {
	
	/**
	 * Each value is an index into mSoundFileNames; a new sound needs a new constant, its file name
	 * at the same position, and larger mSound and mState arrays.
	 */
	public static final int SOUND_EXPLOSION_BIG=0;
	public static final int SOUND_EXPLOSION_MEDIUM=1;
	public static final int SOUND_EXPLOSION_SMALL=2;
	public static final int SOUND_STANDARD_FIRE=3;
	public static final int SOUND_SUNBEAM_FIRE=4;
	public static final int SOUND_SHOTGUN_FIRE=5;
	public static final int SOUND_STARBURST_FIRE=6;
	public static final int SOUND_SHIP_THRUST=7;
	public static final int SOUND_SAUSER=8;
	public static final int SOUND_THUMP_HI=9;
	public static final int SOUND_THUMP_LOW=10;
	public static final int SOUND_EXPLOSION_SHIP=11;
	public static final int SOUND_HYPERSPACE=12;
	public static final int SOUND_SHIELD=13;
    public static final int SOUND_ENEMY_FIRE=14;
    public static final int SOUND_POWER_UP=15;
    public static final int SOUND_SELECT=16;
    public static final int SOUND_SUCCESS=17;
    public static final int SOUND_RELOAD=18;
    public static final int SOUND_GUN_FIRE=19;
    public static final int SOUND_BOSS_DEATH=20;
    public static final int SOUND_METAL_HIT=21;
    public static final int SOUND_NEXT_SCENE=22;
    public static final int SOUND_BEAST=23;
    public static final int SOUND_SWISH=24;
    public static final int SOUND_BOUNCE=25;
    public static final int SOUND_BACKGROUND=26;
    public static final int SOUND_WOOSH=27;

	
	private String[] mSoundFileNames = new String[]{"explode1.ogg",
			"explode2.ogg",
			"explode3.ogg",
			"fire.ogg",
			"sunbeam.ogg",
			"shotgun.ogg",
			"starburst.ogg",
			"thrust3.ogg",
			"lsaucer.ogg",
			"thumphi.ogg",
			"thumplo.ogg",
			"explosion.ogg",
			"hyperspace.ogg",
			"shield.ogg",
            "sfire.ogg",
            "Powerup.ogg",
            "Select.ogg",
            "Success.ogg",
            "reload.ogg",
            "gunfire.ogg",
            "BossDeath.ogg",
            "Metal_Hit.ogg",
            "next_scene.ogg",
            "beast2.ogg",
            "swish.ogg",
            "bounce.ogg",
            "background.ogg",
            "whoosh.ogg"
            };
	
	/** Sounds */
	private Sound[] mSound = new Sound[28];
	
	/** Looping state of each sound */
	private int[] mState = new int[28];
	
	// Is sound muted.
	private boolean isMuteOn=false;
	
	  private SimpleBaseGameActivity mApplication;
	  
	  
  /** Constructor */
  public GameSoundManager(SimpleBaseGameActivity theApp)  {
	  mApplication=theApp;
	  onCreateResources();
  }

  public void onCreateResources() {
    
      // The base path is static on SoundFactory, so it also applies to any later SoundFactory
      // loads made elsewhere.
      SoundFactory.setAssetBasePath("mfx/");
      // One try wraps the whole loop, so an IOException ends loading at that file and leaves its
      // slot and every later slot without a Sound.
      try {

    	for (int x=0;x<mSoundFileNames.length;x++) {
      	    this.mSound[x] = SoundFactory.createSoundFromAsset(mApplication.getSoundManager(), this.mApplication, mSoundFileNames[x]);
    	}
      } catch (final IOException e) {
         Debug.e(e);
      }
  }
  
  public void playSound(int sound) {
	  if (!isMuteOn) {
		// Looping is cleared first because a sound last started by playSoundLooping keeps its
		// looping flag; mState is not changed here.
		this.mSound[sound].setLooping(false);
		this.mSound[sound].play();
	  }
  }

  public void stopSound(int sound) {
	  if (!isMuteOn) {
		// Only sounds marked as looping in mState are stopped; a one-shot started by playSound is
		// left to finish.
		if (this.mState[sound]!=0) {
			this.mSound[sound].stop();
			this.mState[sound]=0;
		}
	  }
 }

  public void playSoundLooping(int sound) {
	  // Skipped while the sound is already marked looping, so calling this on every frame starts
	  // it once until stopSound clears the mark.
	  if ((!isMuteOn) && (this.mState[sound]!=1)) {
		this.mSound[sound].setLooping(true);
		this.mSound[sound].play();
		this.mState[sound]=1;
	  }
  }
  
  public void pauseAllSounds() {
	  // Goes over every slot, whatever the mute flag or looping state.
	  for (int x=0;x<mSoundFileNames.length;x++) {
    	    this.mSound[x].pause();
	  }
  }

  public void unPauseAllSounds() {
	  for (int x=0;x<mSoundFileNames.length;x++) {
  	    this.mSound[x].resume();
	  }
  }

}
