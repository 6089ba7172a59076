// Stand-in for AndEngine (org.andengine.entity.scene.menu.MenuScene), written for this project.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

/**
 * A scene of menu items. addMenuItem attaches the item and registers it as a touch area. A touch
 * on an item that the item itself does not consume is taken by the menu: ACTION_DOWN and
 * ACTION_MOVE are consumed, ACTION_UP calls the listener's onMenuItemClicked. Items are placed by
 * the caller (no layout, no animations).
 */
public class MenuScene extends CameraScene {
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private volatile IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		super(pCamera);
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		synchronized (this.mMenuItems) {
			this.mMenuItems.add(pMenuItem);
		}
		this.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	@Override
	protected boolean onAreaTouchNotConsumed(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent, final float pLocalX, final float pLocalY) {
		final boolean isMenuItem;
		synchronized (this.mMenuItems) {
			isMenuItem = this.mMenuItems.contains(pTouchArea);
		}
		if (!isMenuItem) {
			return false;
		}
		if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			return true;
		}
		if (pSceneTouchEvent.isActionUp()) {
			final IOnMenuItemClickListener listener = this.mOnMenuItemClickListener;
			return listener != null && listener.onMenuItemClicked(this, (IMenuItem) pTouchArea, pLocalX, pLocalY);
		}
		return false;
	}

	public static interface IOnMenuItemClickListener {
		public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY);
	}
}
