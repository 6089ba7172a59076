/*
 * Large asteroid with 20 hit points that sheds a smaller pooled asteroid on every hit. When
 * finished, it plays a sound, explodes and disables itself without calling the base onFinished().
 */
package com.pelnorix.enemy;

import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.weapon.Bullet;

import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class TheBigOne extends Astroid {
	public TheBigOne(final float pX, final float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager, PhysicsWorld pPhysicsWorld, final Scene spaceScene,
			GameSoundManager pSoundManager, ITiledTextureRegion pExplosionTextureRegion) {
		super(-500, -500, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld, spaceScene, -1, pSoundManager,
				pExplosionTextureRegion);
		setHitPoints(20);
	}

	@Override
	public boolean onHit(final Bullet b, float damage)
	{
		mSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_SMALL);
		makeExplosion(.5f, b);
		// Each hit takes an asteroid from pool slot 2, enables it and fires it from this body's
		// position in a random direction at speed 3. Only after that does the base hit handling
		// run.
		Astroid roid = mSpaceScene.ASTROID_POOL[2].obtainPoolItem();
		roid.enable();
		roid.getSpaceBody().Fire(getSpaceBody().getBody().getPosition(), MathUtils.random(0, 6.28f), 3);
		mSpaceScene.mEnemies.add(roid);
		return super.onHit(b, damage);
	}

	@Override
	public void onFinished()
	{
		mSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_BIG);
		makeExplosion();
		disable();
	}

	@Override
	public void enable()
	{
		super.enable();
		setAstroidRandom();
	}
	
	public int getScore()
	{
		return 200;
	}
	
	@Override
	public int getType()
	{
		return 4;
	}
}
