package com.pelnorix.astroid;

/**
 * Per-game tallies, read and written directly through public fields.
 */
public class Results {

	// Keep track of how many times player killed the various different entities.
	public long AstroidKills=0;
	public long KamiKills=0;
	public long CometKills=0;
	public long SauserKills=0;
	// Flag to mark game as success.
	public boolean Success=false;
	// Score
	public long Score=0;
	public long Bonus=0;
	public long extraBonus=0;
	// Stage number
	public int Stage=0;
	// Amount of life remaining.
	public float Life=1f;
	
	/*
	 * Function to reset results.
	 *
     */
	public void reset() {
		// Reset results.
		this.AstroidKills=0;
		this.KamiKills=0;
		this.CometKills=0;
		this.SauserKills=0;
		// Life returns to 1, meaning full; Score, Bonus, extraBonus, Stage and Success are not
		// reset here.
		this.Life=1f;
	}
}
