package com.pelnorix.astroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Toast;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is the host. It creates the activity as a device would, then gives the
 * engine 30 frames a second and the UI thread its posted work for -Dstart.seconds (default 5),
 * printing each scene, toast and dialog as it appears. Run by the README's start command; the
 * test run leaves it out, as its name does not end in Test.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws InterruptedException {
		final ActivityController<AstroidsActivity> controller = Robolectric.buildActivity(AstroidsActivity.class).create();
		final AstroidsActivity activity = controller.get();
		Scene shown = activity.getEngine().getScene();
		System.out.println("scene: " + shown.getClass().getSimpleName());
		controller.start().resume().visible();
		Scene child = null;
		Toast toast = null;
		Dialog dialog = null;
		for (int frame = 0; frame < Integer.getInteger("start.seconds", 5) * 30; frame++) {
			activity.getEngine().onUpdate(1000000000L / 30);
			shadowOf(activity.getMainLooper()).idle();
			ShadowLooper.idleMainLooper();
			if (activity.getEngine().getScene() != shown) {
				shown = activity.getEngine().getScene();
				System.out.println("scene: " + shown.getClass().getSimpleName());
			}
			if (shown.getChildScene() != child) {
				child = shown.getChildScene();
				System.out.println("child scene: " + (child == null ? "none" : child.getClass().getSimpleName() + texts(child)));
			}
			if (ShadowToast.getLatestToast() != toast) {
				toast = ShadowToast.getLatestToast();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			if (ShadowDialog.getLatestDialog() != dialog) {
				dialog = ShadowDialog.getLatestDialog();
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + " " + (dialog instanceof android.app.AlertDialog ? shadowOf((android.app.AlertDialog) dialog).getMessage() : ""));
			}
			Thread.sleep(33);
		}
	}

	private static String texts(IEntity entity) {
		String texts = entity instanceof Text ? " \"" + ((Text) entity).getText() + "\"" : "";
		for (int i = 0; i < entity.getChildCount(); i++) {
			texts += texts(entity.getChildByIndex(i));
		}
		return texts;
	}
}
