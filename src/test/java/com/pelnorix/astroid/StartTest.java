/*
 * Checks the launch sequence without the harness's launch(): the activity is only created, the
 * first scene may be the logo or the title, and the test then waits for the title carrying the
 * message child scene, compares the message text with the harness MESSAGE and taps it away.
 */
package com.pelnorix.astroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnorix.menu.LogoScene;
import com.pelnorix.menu.MessageScene;
import com.pelnorix.menu.SplashScene;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the logo, then the title with the server's message, which a touch dismisses. */
public class StartTest extends GameHarness {

	@Test
	public void startShowsLogoThenTitleAndTheServerMessage() {
		app = Robolectric.buildActivity(AstroidsActivity.class).create().get();
		// Either scene is accepted because only create() has run and no frame has been given yet.
		assertTrue(scene() instanceof LogoScene || scene() instanceof SplashScene);
		waitFor(() -> scene() instanceof SplashScene && scene().getChildScene() instanceof MessageScene);
		MessageScene message = (MessageScene) scene().getChildScene();
		assertEquals(MESSAGE, ((Text) message.getChildByIndex(2)).getText().toString());

		// The scene centre (264,160 of 528x320) dismisses the message, clearing the child scene.
		tap(264, 160);
		assertNull(scene().getChildScene());
		assertTrue(scene() instanceof SplashScene);
	}
}
