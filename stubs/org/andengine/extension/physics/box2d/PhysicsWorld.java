// Stand-in for AndEngine Box2D extension's PhysicsWorld, written for this project.
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Wraps a libGDX Box2D World. As an update handler it steps the world by the frame time and then
 * updates its registered PhysicsConnectors (which move the shapes onto their bodies).
 */
public class PhysicsWorld implements IUpdateHandler {
	static {
		Box2D.init();
	}

	protected final World mWorld;
	protected final int mVelocityIterations;
	protected final int mPositionIterations;
	private final ArrayList<PhysicsConnector> mPhysicsConnectors = new ArrayList<PhysicsConnector>();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		mWorld = new World(pGravity, pAllowSleep);
		mVelocityIterations = pVelocityIterations;
		mPositionIterations = pPositionIterations;
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		synchronized (mPhysicsConnectors) {
			mPhysicsConnectors.add(pPhysicsConnector);
		}
	}

	public void setContactListener(final ContactListener pListener) {
		mWorld.setContactListener(pListener);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		synchronized (mWorld) {
			onStep(pSecondsElapsed);
		}
		final PhysicsConnector[] connectors;
		synchronized (mPhysicsConnectors) {
			connectors = mPhysicsConnectors.toArray(new PhysicsConnector[mPhysicsConnectors.size()]);
		}
		for (final PhysicsConnector connector : connectors) {
			connector.onUpdate(pSecondsElapsed);
		}
	}

	/** Advances the world for the frame time; FixedStepPhysicsWorld splits it into fixed steps. */
	protected void onStep(final float pSecondsElapsed) {
		mWorld.step(pSecondsElapsed, mVelocityIterations, mPositionIterations);
	}

	@Override
	public void reset() {
	}
}
