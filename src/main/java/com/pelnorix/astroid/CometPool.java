/*
 * Keeps a reusable pool of Comet objects on top of AndEngine's GenericPool. The constructor stores
 * the body, explosion and tail textures, the physics world, the game controller scene and the
 * sound manager, and every new comet is built from them. Each new comet gets this pool in its
 * myPool field.
 */
package com.pelnorix.astroid;

import com.pelnorix.enemy.Comet;
import com.pelnorix.game.AstroidGameControllerScene;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class  CometPool extends GenericPool<Comet> {
	
	private PhysicsWorld mPhysicsWorld;
	/**
	 * Typed as the game controller scene rather than a plain Scene, and passed to every comet.
	 */
	private AstroidGameControllerScene mScene;
	private ITiledTextureRegion mTextureRegion;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	private GameSoundManager mSoundManager;
	private ITiledTextureRegion mExplosionTextureRegion;
	private ITiledTextureRegion mTailTexture;
	
	public CometPool(ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene, GameSoundManager pSoundManager, ITiledTextureRegion expTexture, ITiledTextureRegion pTailTexture) {
		mSoundManager = pSoundManager;
		mTextureRegion = pTextureRegion;
		mVertexBufferObjectManager = vertexBufferObjectManager;
		mPhysicsWorld = pPhysicsWorld;
		mScene = spaceScene;
		mExplosionTextureRegion = expTexture;
		mTailTexture = pTailTexture;
	}

	@Override
	protected Comet onAllocatePoolItem() {
		// Each comet starts at 0,0; GenericPool calls this only when no recycled comet is
		// available.
		Comet c = new Comet(0,0,mTextureRegion, this.mVertexBufferObjectManager, this.mPhysicsWorld, this.mScene, mSoundManager, mExplosionTextureRegion, mTailTexture);
		c.myPool = this;
		return c;
	}
	
	/**
	 * Both hooks are empty, so a comet keeps the state it had when recycled.
	 */
	@Override
	protected void onHandleRecycleItem(final Comet pComet) {
		
	}
	
	@Override
	protected void onHandleObtainItem(final Comet pComet) {
		
	}
	
}
