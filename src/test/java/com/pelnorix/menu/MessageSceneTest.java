/*
 * Passes sentences to MessageScene.MakeToast and compares its third child's text with the expected
 * wrapping. Example: "the quick brown fox jumps " is 26 characters, so the line breaks at its last
 * space. A word longer than the limit is never split, and when no space precedes it the word stays
 * whole on its line.
 */
package com.pelnorix.menu;

import static org.junit.Assert.assertEquals;

import com.pelnorix.astroid.GameHarness;

import org.andengine.entity.text.Text;
import org.junit.Test;

/** Rule of MessageScene.MakeToast: lines break about every 26 characters at the last space. */
public class MessageSceneTest extends GameHarness {

	@Test
	public void makeToastBreaksAtTheLastSpaceBeforeEach26CharactersAndKeepsLongWords() {
		launch();
		MessageScene message = new MessageScene(app, app.getVertexBufferObjectManager());
		String[][] cases = {
			{"Short message", "Short message"},
			{"the quick brown fox jumps over the lazy dog", "the quick brown fox jumps\nover the lazy dog"},
			{"Enemies will get stronger with each stage.  Make sure to upgrade your Warhead to take them out in one shot!",
				"Enemies will get stronger\nwith each stage.  Make\nsure to upgrade your\nWarhead to take them out\nin one shot!"},
			{"Supercalifragilisticexpialidocious-and-more", "Supercalifragilisticexpialidocious-and-more"},
			{"go Supercalifragilisticexpialidocious", "go\nSupercalifragilisticexpialidocious"},
		};
		for (String[] c : cases) {
			message.MakeToast(c[0]);
			assertEquals(c[1], ((Text) message.getChildByIndex(2)).getText().toString());
		}
	}
}
