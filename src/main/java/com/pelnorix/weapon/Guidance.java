package com.pelnorix.weapon;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.pelnorix.astroid.SpaceBody;

import org.andengine.extension.physics.box2d.util.Vector2Pool;

/**
 * Static steering helpers for homing bullets. The steering force is the same for every bullet.
 */
public class Guidance {
	
	
	private static float mSteeringForce  = 0.1f;
	
	
	/**
	 * Strict less-than on the straight-line distance between body origins, in physics world units.
	 */
	public static boolean isLockOn( Body bullet, Body target, float pLockOnDistance ) {
        // find the distance from bullet to target to see if bullet has locked on
        return distanceFromBody( bullet, target ) < pLockOnDistance;
    }
 
    private static double distanceFromBody( Body bullet, Body target ) {

        float leg1 = bullet.getPosition().x - target.getPosition().x ;
        float leg2 = bullet.getPosition().y - target.getPosition().y ;
        return Math.sqrt(Math.pow(leg1, 2) + Math.pow(leg2, 2));
    }
 
    public static void applyGuidanceForce( Body bullet, Body target ) {
  
    	// get center of bullet
    	Vector2 bulletPosition = bullet.getWorldCenter();
    	// get distance to target from bullet
    	Vector2 distanceToTarget = Vector2Pool.obtain(target.getWorldCenter().x-bulletPosition.x,target.getWorldCenter().y-bulletPosition.y);
    	// get target angle from bullet
    	float angleBetweenTarget = SpaceBody.angleFromVector(distanceToTarget);
        
        // get normal vector from angle
    	SpaceBody.vectorFromAngle(distanceToTarget, angleBetweenTarget, mSteeringForce);
        // apply force at bullet center
        bullet.applyForce(distanceToTarget, bulletPosition, true);
       
    	Vector2Pool.recycle(distanceToTarget); 
    } 
    
}
