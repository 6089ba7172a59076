/*
 * Breaks into smaller pieces when destroyed: a size 0 or 1 piece takes two pieces of the next size
 * from the scene's pool and places them where it died, while a size 2 piece only explodes. Each
 * time it is enabled it starts on a random screen edge with a random heading, a speed scaled by
 * difficulty and size, and a random spin.
 */
package com.pelnorix.enemy;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.pelnorix.astroid.GameSoundManager;

import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.math.MathUtils;

public class Astroid extends Enemy {
	public Astroid(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld pPhysicsWorld, Scene pScene,
			int pSize, GameSoundManager pSoundManager,
			ITiledTextureRegion pExplosionTextureRegion
			) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld, pScene, pSize, pSoundManager,
				pExplosionTextureRegion);
	}

	@Override
	public Body onCreateBodyFixtureDef(PhysicsWorld pPhysicsWorld){
		// Circular dynamic body with density 1, elasticity 0.5 and no friction.
		return PhysicsFactory.createCircleBody(
						pPhysicsWorld, 
						this, 
						BodyDef.BodyType.DynamicBody, 
						PhysicsFactory.createFixtureDef(1f, 0.5f, 0f));
	}

	/**
	 * Called by the body when the enemy's life is 0 or below.
	 */
	@Override
	public void onFinished(){
		mSoundManager.playSound(mSize > 0 ? mSize : 0);
		if(this.getSize() != 2){
			//Now we will also need to create more Astroids for the split effect
			for(int i = 0;i < 2; i++){
				Astroid roid = mSpaceScene.ASTROID_POOL[this.getSize() + 1].obtainPoolItem();
				mSpaceScene.addEnemy(roid);
				// The new pieces copy this body's position and angle before super.onFinished
				// disables it, because disable moves the body to (-400, -400).
				roid.getSpaceBody().getBody().setTransform(getSpaceBody().getBody().getPosition(),getSpaceBody().getBody().getAngle());
			}
		}
		super.onFinished();
		stopAnimation();
	}
	
	@Override
	public int getScore() {
		// Larger pieces score more: size 0 gives 30, size 1 gives 20, size 2 gives 10.
		return (3 - mSize) * 10;
	}
	
	@Override
	public void enable(){
		super.enable();
		setAstroidRandom();
		//Animate only if there are frames to animate
		if(this.getTileCount() > 1 && mSpaceScene.shouldAnimate)
			animate(MathUtils.random(80, 200));
	}
	
	public void setAstroidRandom(){
		super.setRandomPerimeter();
		// Smaller pieces get a bonus of 1 minus their scale, so at difficulty 1 a size 2 piece
		// (scale 0.5) moves at 1.1 to 1.3.
		super.setDirectionRandom(getRandomDifficultyModifier(.6f, .8f) + (1 - getScaleX()));
		this.getSpaceBody().getBody().setAngularVelocity(MathUtils.random(-4f, 4f));	
	}

	@Override
	public int getType() {
		return 1;
	}
}
