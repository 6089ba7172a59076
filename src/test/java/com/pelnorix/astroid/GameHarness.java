package com.pelnorix.astroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelnorix.game.ClassicAstroidGameScene;
import com.pelnorix.game.PlayerObject;
import com.pelnorix.game.StagesAstroidGameScene;
import com.pelnorix.menu.MessageScene;
import com.pelnorix.menu.SplashScene;
import com.pelnorix.server.GameServer;

import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Plays the device's part for the job tests: the game server stand-in on a loopback port, the
 * activity launched as the host does, engine frames of 1/30 s with the UI thread's posted work,
 * touches on the RenderSurfaceView in scene coordinates, the back key and dialog buttons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	protected static final String MESSAGE = "Welcome, pilot";

	static {
		// The server address is read once per class loader, so one server serves the whole run.
		if (System.getProperty("astroid.server") == null) {
			try {
				System.setProperty("astroid.server", "http://127.0.0.1:" + GameServer.start(0, MESSAGE));
			} catch (java.io.IOException e) {
				throw new ExceptionInInitializerError(e);
			}
		}
	}

	protected ActivityController<AstroidsActivity> host;
	protected AstroidsActivity app;

	/** Launches the game and waits for the title scene. */
	protected AstroidsActivity launch() {
		host = Robolectric.buildActivity(AstroidsActivity.class).setup();
		app = host.get();
		waitFor(() -> scene() instanceof SplashScene);
		return app;
	}

	/** Launches the game and dismisses the server's message on the title. */
	protected void launchToTitle() {
		launch();
		waitFor(() -> scene().getChildScene() instanceof MessageScene);
		tap(264, 160);
	}

	/** Title, then player status at stage 11 (saved through PlayerObject), then the classic button. */
	protected ClassicAstroidGameScene startClassic(String name) {
		launchToTitle();
		PlayerObject player = app.getPlayerObject();
		player.setPlayerName(name);
		player.saveName();
		for (int i = 1; i < 11; i++) {
			player.advanceStage();
		}
		tap(264, 160);
		tap(140, 263);
		return (ClassicAstroidGameScene) scene();
	}

	/** The game's settings: "" for the shared ones, "_" + name for a player's. */
	protected SharedPreferences prefs(String suffix) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ADSettings" + suffix, 0);
	}

	/**
	 * Saves the player's settings ("key=value") as an earlier session would, launches, taps the input
	 * toggle the given times, then the title, STAGE and PLAY, and dismisses the stage's message.
	 */
	protected StagesAstroidGameScene playStage(String name, int toggles, String... settings) {
		prefs("").edit().putString("PlayerName", name).commit();
		SharedPreferences.Editor editor = prefs("_" + name).edit();
		for (String setting : settings) {
			editor.putInt(setting.split("=")[0], Integer.parseInt(setting.split("=")[1]));
		}
		editor.commit();
		launchToTitle();
		for (int i = 0; i < toggles; i++) {
			tap(30, 300);
		}
		tap(264, 160);
		tap(388, 263);
		tap(424, 26);
		tap(264, 160);
		return (StagesAstroidGameScene) scene();
	}

	protected Scene scene() {
		return app.getEngine().getScene();
	}

	/** One engine frame of 1/30 s, then the UI thread's posted work. */
	protected void frame() {
		app.getEngine().onUpdate(1000000000L / 30);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/** Gives frames until the condition holds (worker threads run meanwhile), at most 20 s. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			frame();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected RenderSurfaceView view() {
		ViewGroup frame = (ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof RenderSurfaceView) {
				return (RenderSurfaceView) frame.getChildAt(i);
			}
		}
		throw new AssertionError("no RenderSurfaceView");
	}

	/** A MotionEvent at scene coordinates (528x320), dispatched to the RenderSurfaceView. */
	protected void touch(int action, float x, float y) {
		View view = view();
		float scaleX = view.getWidth() > 0 ? view.getWidth() / 528f : 1;
		float scaleY = view.getHeight() > 0 ? view.getHeight() / 320f : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * scaleX, y * scaleY, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	protected void back() {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the latest dialog, e.g. AlertDialog.BUTTON_POSITIVE. */
	protected void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
