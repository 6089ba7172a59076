/*
 * Drives a comet enemy that enters from a random screen edge and keeps its speed up while visible.
 * On each physics step, the connector turns the sprite to face its velocity and, while the comet
 * is below the target speed picked in enable, pushes it along its own velocity. A static counter
 * rises in enable and falls in disable, so it is shared across all comets. The tail sprite is a
 * child, so it moves with the comet.
 */
package com.pelnorix.enemy;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.pelnorix.astroid.GameSoundManager;
import com.pelnorix.astroid.SpaceBody;
import com.pelnorix.game.AstroidGameControllerScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Comet extends Enemy{
	private static int EnabledCount = 0;
	private float mSpeed;
	private AnimatedSprite mCometTail;

	public Comet(float pX, float pY, ITiledTextureRegion pTextureRegion,
			VertexBufferObjectManager vertexBufferObjectManager,
			PhysicsWorld pPhysicsWorld, AstroidGameControllerScene spaceScene, GameSoundManager pSoundManager, ITiledTextureRegion pExplosionTextureRegion, ITiledTextureRegion CometTailTextureRegion) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager, pPhysicsWorld, spaceScene, pSoundManager, pExplosionTextureRegion);
		this.animate(200);
		//Create comet tail;
		mCometTail = new AnimatedSprite(0, 8f, CometTailTextureRegion,vertexBufferObjectManager);

		attachChild(mCometTail);
		mCometTail.animate(200);
	}
	
	@Override
	public Body onCreateBodyFixtureDef(PhysicsWorld pPhysicsWorld){
		return PhysicsFactory.createCircleBody(
						pPhysicsWorld, 
						this, 
						BodyDef.BodyType.DynamicBody, 
						PhysicsFactory.createFixtureDef(1f, 0.5f, 0f));
	}

	@Override
	public void onRegisterBody(PhysicsWorld pPhysicsWorld){
		mBody = new SpaceBody(onCreateBodyFixtureDef(pPhysicsWorld));
		pPhysicsWorld.registerPhysicsConnector(
				new PhysicsConnector(this, mBody.getBody(), true, true){
			@Override
			public void onUpdate(float pSecondsElapsed){
				super.onUpdate(pSecondsElapsed);

				if(Comet.this.isVisible()){
					//Always move in the direction facing
					Body b = Comet.this.getSpaceBody().getBody();
					// angleFromVector adds a quarter turn to match vectorFromAngle, where angle 0
					// points along negative y; the result is converted to degrees for the sprite.
					float faceDirection =  (float) Math.toDegrees(SpaceBody.angleFromVector(b.getLinearVelocity()));
					Comet.this.setRotation(faceDirection);
					// The force equals the current velocity vector, so a stopped comet gets no
					// push; a moving one is pushed along its heading while its speed is below
					// mSpeed.
					if(SpaceBody.getMagnitude(b.getLinearVelocity()) < mSpeed)
						b.applyForce(b.getLinearVelocity(), b.getWorldCenter(), true); //Keep it going

					// Unlike the base connector, the meter follows the comet whenever it is
					// visible, not only while the bar is shown.
					Comet.this.updateMeter();
				}
			}});
	}
	
	@Override
	public void enable(){
		mSpeed = getRandomDifficultyModifier(.8f, 1.2f);		
		// Placement must come before setDirectionRandom, which fires from the body's current world
		// center.
		this.setRandomPerimeter();
		this.setDirectionRandom(mSpeed);
		EnabledCount++;
		mSoundManager.playSound(GameSoundManager.SOUND_WOOSH);
		super.enable();
	}
	
	@Override
	public void disable(){
		EnabledCount--;
		super.disable();
	}
	
	/**
	 * Called by the body when the enemy's life is 0 or below.
	 */
	@Override
	public void onFinished(){
		mSoundManager.playSound(GameSoundManager.SOUND_EXPLOSION_SMALL);
		super.onFinished();
	}
	
	@Override
	public int getScore() {
		return 40;
	}
}
