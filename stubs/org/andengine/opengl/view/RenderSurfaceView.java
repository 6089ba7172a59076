// Stand-in for AndEngine (org.andengine.opengl.view.RenderSurfaceView), written for this project.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

/** A plain view (no GL surface): it draws nothing and hands its touches to the engine. */
public class RenderSurfaceView extends View {
	private Engine mEngine;
	private IRendererListener mRendererListener;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
		this.mEngine = pEngine;
		this.mRendererListener = pRendererListener;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		final Engine engine = this.mEngine;
		if (engine != null) {
			engine.onTouch(this, pMotionEvent);
		}
		return true;
	}

	@Override
	protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		final IRendererListener listener = this.mRendererListener;
		if (listener != null) {
			listener.onSurfaceChanged(pWidth, pHeight);
		}
	}
}
