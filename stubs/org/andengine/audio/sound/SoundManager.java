// Stand-in for AndEngine (org.andengine.audio.sound.SoundManager), written for this project.
package org.andengine.audio.sound;

import java.util.ArrayList;

/** Keeps the sounds created for the engine. */
public class SoundManager {
	private final ArrayList<Sound> mSounds = new ArrayList<Sound>();

	public synchronized void add(final Sound pSound) {
		this.mSounds.add(pSound);
	}
}
