package com.pelnorix.astroid;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.util.math.MathUtils;

/**
 * Wraps one Box2D body so it can be placed, launched, wrapped across screen edges and parked
 * offscreen; it also tracks how far the body has moved from its last launch point.
 */
public class SpaceBody {
	//The physics body being controlled
	private Body mBody;
	//Original Position of the body for keeping track of distance
	public Vector2 mOrigin = new Vector2();
	//Range on how far the body should travel
	public float mDistance = 0;

	public SpaceBody(Body pBody){
		mBody = pBody;
	}

	/**
	 * Fires the body to the given position, and set a new origin point for distance tracking. 
	 * @param pPosition : The position the item should be set at.
	 */
	public void Fire(Vector2 pPosition){
		// A positive range carries over a re-fire: distance already travelled is spent before the
		// origin moves. A range of 8 with 3 travelled leaves 5 from the new origin.
		if(mDistance > 0)
			mDistance -= distanceFromOrigin();
		mOrigin.x = pPosition.x;
		mOrigin.y = pPosition.y;
		// Only the position changes; angle and velocity are kept, so a wrapped body keeps moving
		// the same way.
		mBody.setTransform(pPosition, mBody.getAngle());

		this.isEnabled = true;
	}

	/**
	 * Fires the body to the given position, and set a new origin point for distance tracking. 
	 * @param x : The x position the item should be set at.
	 * @param y : The y position the item should be set at.
	 */
	public void Fire(float x, float y){
		// Fire copies x and y into mOrigin, and setTransform reads the vector during the call, so
		// the pooled vector can go straight back to the pool.
		Vector2 fireVector = Vector2Pool.obtain(x,y);
		Fire(fireVector);
		Vector2Pool.recycle(fireVector);
	}

	/**
	 * Fires the body to the given position, direction and velocity.
	 * @param pPosition : The position to set body.
	 * @param pDirection : The direction to set body.
	 * @param pVelocity : The speed of the body.
	 */
	public void Fire(Vector2 pPosition, float pDirection, float pVelocity){		
		Vector2 trajectory = Vector2Pool.obtain();
		vectorFromAngle(trajectory, pDirection, pVelocity);
		Vector2Pool.recycle(trajectory);
		// A distance of 0 means no range limit, since isOverDistance only checks a positive range.
		Fire(pPosition, trajectory, pDirection, 0);
	}

	/**
	 * Fires the body to the given position, sets the trajectory, rotation, and distance
	 * that the body will be allowed to travel from the origin point.
	 * 
	 * @param pPosition : The position to fire to
	 * @param pTrajectory : The vector from which to move the item via physics engine.
	 * @param pDirection : The angle in Radians the item will be set at
	 * @param pDistance : How far to allow the body to travel from origin
	 */
	public void Fire(Vector2 pPosition, Vector2 pTrajectory, float pDirection, float pDistance){
		// Enabling comes first; passing false here would park the body offscreen.
		setEnabled(true);
		mOrigin.x = pPosition.x;
		mOrigin.y = pPosition.y;
		mDistance = pDistance;
		// Spin is cleared so the body keeps the pDirection angle it is given next.
		mBody.setAngularVelocity(0);
		mBody.setTransform(pPosition, pDirection);
		mBody.setLinearVelocity(pTrajectory);
	}

	/**
	 * Fires an exploding bullet just past the edge of a circular body
	 * @param pPosition : Center position of the exploding object
	 * @param pRadius : The radius of the item exploding 
	 * @param pDirection : The angle in radians at which to fire the bullet.
	 * @param pVelocity Thrust, or velocity of the bullet
	 */
	public void FireDownRange(Vector2 pPosition, float pRadius, float pDirection, float pVelocity){
		FireDownRange(pPosition, pRadius, pDirection, pVelocity, 0);
	}

	/**
	 * Fires an exploding bullet just past the edge of a circular body
	 * @param pPosition : Center position of the exploding object
	 * @param pRadius : The radius of the item exploding 
	 * @param pDirection : The angle in radians at which to fire the bullet.
	 * @param pVelocity Thrust, or velocity of the bullet
	 * @param pDistance Max distance
	 */
	public void FireDownRange(Vector2 pPosition, float pRadius, float pDirection, float pVelocity, float pDistance){
		Vector2 trajectory = Vector2Pool.obtain();
		Vector2 bulletTakeOff = Vector2Pool.obtain();

		vectorFromAngle(trajectory, pDirection, pVelocity);
		// Example: radius 1 and direction 0 put the launch point at (0, -1.2) from the center.
		vectorFromAngle(bulletTakeOff, pDirection, pRadius + 0.2f); //Must be clear of the game object we are firing from
		bulletTakeOff.x += pPosition.x;
		bulletTakeOff.y += pPosition.y;
		Fire(bulletTakeOff, trajectory, pDirection, pDistance);

		Vector2Pool.recycle(trajectory);
		Vector2Pool.recycle(bulletTakeOff);
	}

	/**
	 * The source is shifted up to PrangeRadius on each axis, and the same radius is used again as
	 * the launch clearance.
	 */
	public void FireAtBodyRandom(Body pBody, Body pTargetBody, float PrangeRadius, float PmagSum){
		Vector2 sourcePosition = Vector2Pool.obtain(
				pBody.getWorldCenter().x + MathUtils.random(-PrangeRadius,PrangeRadius), 
				pBody.getWorldCenter().y + MathUtils.random(-PrangeRadius,PrangeRadius));
		FireAtBody(sourcePosition,pTargetBody.getWorldCenter(), PrangeRadius, PmagSum);
		Vector2Pool.recycle(sourcePosition);
	}

	public void FireAtBody(Body pBody, Body pTargetBody, float PrangeRadius, float PmagSum){
		this.FireAtBody(pBody.getWorldCenter(), pTargetBody.getWorldCenter(), PrangeRadius, PmagSum);
	}

	/**
	 * If source and target coincide, atan2(0, 0) is 0, so the heading is a quarter turn.
	 */
	public void FireAtBody(Vector2 pBody, Vector2 pTargetBody, float PrangeRadius, float PmagSum){
		//First get direction toward target body
		Vector2 headingVector = Vector2Pool.obtain(
				pTargetBody.x - pBody.x, 
				pTargetBody.y - pBody.y);
		float heading = angleFromVector(headingVector);
		Vector2Pool.recycle(headingVector);
		//Now fire just outside the actor
		FireDownRange(pBody, PrangeRadius, heading, PmagSum);
	}

	public double distanceFromOrigin(){
		//SQRT( (x2-x1)^2+(y2-y1)^2 )
		float x = mOrigin.x - mBody.getPosition().x;
		float y = mOrigin.y - mBody.getPosition().y;
		return Math.sqrt(Math.pow(x, 2)+Math.pow(y, 2));
	}

	public static double getMagnitude(Vector2 pVector2){
		// a ^ 2 + b ^ 2 = c ^ 2
		return Math.sqrt(Math.pow(pVector2.x, 2)+ Math.pow(pVector2.y, 2));
	}

	public Body getBody(){
		return mBody;
	}

	public boolean isOverDistance(){
		// A range of 0 or below never counts as over distance.
		return ( mDistance > 0 && mDistance < distanceFromOrigin());
	}

	public void reset(float x, float y){
		mBody.setLinearVelocity(0, 0);
		mBody.setAngularVelocity(0);
		mBody.setTransform(x,y,0);
	}

	/**
	 * The play field is 0..16.5 by 0..10. The checks run in sequence, so a body past a corner
	 * wraps on both axes in one call.
	 */
	public void moveBodyAcrossScreen(){

		if(!isEnabled)
			return;

		//Make it so stuff moves across, wrapping to the opposite edge
		if(mBody.getPosition().x < 0)
			this.Fire(16.5f, mBody.getPosition().y);
		if(mBody.getPosition().x > 16.5f)
			this.Fire(0,mBody.getPosition().y);
		if(mBody.getPosition().y < 0)
			this.Fire(mBody.getPosition().x,10f);
		if(mBody.getPosition().y > 10f)
			this.Fire(mBody.getPosition().x,0);
	}

	public static void copyBodyVelocity(Body pFromBody, Body pToBody){
		// Does nothing if either body is null. Position and angle are copied too, not only
		// velocity.
		if(pFromBody == null || pToBody == null)
			return;
		pToBody.setTransform(pFromBody.getPosition(), pFromBody.getAngle() );
		pToBody.setLinearVelocity(pFromBody.getLinearVelocity() );
		pToBody.setAngularVelocity(pFromBody.getAngularVelocity());
	}

	/**
	 * Converts a vector into an angle of direction for use elsewhere, like firing to angles.
	 * @param vector2 : The vector direction to convert to an angle.
	 * @return Angle : The angle at which the vector would be pointed.
	 */
	public static float angleFromVector(Vector2 vector2){
		//Offset by a quarter turn to match vectorFromAngle
		return  (float) Math.atan2(vector2.y,      vector2.x) + 1.5707964f;
	}

	/**
	 * Converts an angle of direction into a Vector.
	 * @param vector2 : The passed in vector to set.
	 * @param angle: The angle of the vector to be set
	 * @param magnitude: The magnitude of the vector.
	 */
	public static void vectorFromAngle(Vector2 vector2, float angle, float magnitude){
		// Angle 0 points toward -y: angle 0 gives (0, -m) and a quarter turn gives (m, 0).
		// angleFromVector adds a quarter turn to atan2 so the two stay inverse; (0, -1) maps back
		// to 0.
		vector2.x = (float) Math.sin(angle) * magnitude;
		vector2.y = - (float) Math.cos(angle) * magnitude;
	}

	private boolean isEnabled = false;
	/**
	 * Disabling deactivates the body and parks it at (-200, -200) with no velocity or spin.
	 */
	public void setEnabled(boolean enable) {
		isEnabled = enable;
		mBody.setActive(enable);
		if(!enable){
			this.reset(-200f, -200f);
		}
	}

	public boolean isEnabled(){
		return isEnabled;
	}
}
