/*
 * Pools KamiKasi enemies through AndEngine's GenericPool so they can be reused instead of rebuilt.
 * The constructor stores the texture, vertex buffer manager, physics world, scene, sound manager
 * and explosion texture, and every enemy the pool creates is built with these same shared objects.
 * The obtain and recycle hooks do no resetting, so an enemy's state carries over between uses
 * unless the enemy or its caller resets it.
 */
package com.pelnorix.astroid;

import com.pelnorix.enemy.KamiKasi;
import com.pelnorix.game.AstroidGameControllerScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class KamiKasiPool extends GenericPool<KamiKasi> {

	/** Stores vertex object (vbo) */
	private VertexBufferObjectManager mVertexBufferObjectManager;
	
	/** Reference to gameSoundManager */
	private GameSoundManager mSoundManager;
	
	/** Reference to TiledTextureRegion */
	private ITiledTextureRegion mTextureRegion;
	
	/** Reference to Physics world */ 
	private PhysicsWorld mPhysicsWorld;
	
	/** Reference to parent scene */
	private AstroidGameControllerScene mScene;

	/** Explosion texture */
	private ITiledTextureRegion mExplosionTextureRegion;

	/** Constructor */	
	public KamiKasiPool(final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager vertexBufferObjectManager, final PhysicsWorld pPhysicsWorld, final AstroidGameControllerScene spaceScene, final GameSoundManager pSoundManager, final ITiledTextureRegion expTexture) {
		this.mSoundManager=pSoundManager;
		this.mTextureRegion = pTextureRegion;
		this.mVertexBufferObjectManager = vertexBufferObjectManager;
	    this.mPhysicsWorld=pPhysicsWorld;
	    this.mScene=spaceScene;
	    this.mExplosionTextureRegion=expTexture;
	}

	@Override
	protected KamiKasi onAllocatePoolItem() {
		// GenericPool calls this only when no recycled enemy is free, so the pool grows on demand.
		final KamiKasi s=new KamiKasi(0, 0, this.mTextureRegion, this.mVertexBufferObjectManager, this.mPhysicsWorld, this.mScene, this.mSoundManager, this.mExplosionTextureRegion);
		// Gives each new enemy a reference back to the pool that made it.
		s.myPool=this;		
		return s;
	}

	/**
	 * Neither hook changes the enemy, so it comes back out of the pool in whatever state it was
	 * recycled in.
	 */
	@Override
	protected void onHandleRecycleItem(final KamiKasi pKamiKasi) {
		// Nothing to do goes off screen.
	}

	@Override
	protected void onHandleObtainItem(final KamiKasi pKamiKasi) {
		//Nothing to do handles itself.
	}
}
