/*
 * Keeps a reusable pool of Astroid objects on top of AndEngine's GenericPool. The constructor
 * stores the textures, physics world, scene, size and sound manager, and every new item is built
 * from those stored values. GenericPool asks for a new item only when it has no recycled one, and
 * each new asteroid gets this pool in its myPool field.
 */
package com.pelnorix.astroid;

import com.pelnorix.enemy.Astroid;

import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class AstroidPool extends GenericPool<Astroid> {
		
		private PhysicsWorld mPhysicsWorld;
		private Scene mScene;
		private ITiledTextureRegion mTextureRegion;
		private VertexBufferObjectManager mVertexBufferObjectManager;
		private GameSoundManager mSoundManager;
		/**
		 * Passed unchanged to every Astroid this pool creates, so all items from one pool share
		 * the same size value.
		 */
		private int mSize;
		private ITiledTextureRegion mExplosionTextureRegion;
		
		public AstroidPool(ITiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, Scene spaceScene, int pSize, GameSoundManager pSoundManager, ITiledTextureRegion expTexture) {
			mSoundManager = pSoundManager;
			mTextureRegion = pTextureRegion;
			mVertexBufferObjectManager = vertexBufferObjectManager;
			mPhysicsWorld = pPhysicsWorld;
			mScene = spaceScene;
			mSize = pSize;
			mExplosionTextureRegion = expTexture;
		}

		@Override
		protected Astroid onAllocatePoolItem() {
			// Each item starts at 0,0 with the pool's shared resources.
			Astroid roid = new Astroid(0,0,mTextureRegion, this.mVertexBufferObjectManager, this.mPhysicsWorld, this.mScene, mSize, mSoundManager, mExplosionTextureRegion);
			roid.myPool = this;
			return roid;
		}
		
		/**
		 * The recycle and obtain hooks do nothing, so an item comes back out of the pool with
		 * whatever state it had when it was recycled.
		 */
		@Override
		protected void onHandleRecycleItem(final Astroid pAstroid) {
		}
		
		@Override
		protected void onHandleObtainItem(final Astroid pAstroid) {
		}
		
	}
