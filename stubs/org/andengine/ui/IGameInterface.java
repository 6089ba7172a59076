// Stand-in for AndEngine (org.andengine.ui.IGameInterface), written for this project.
package org.andengine.ui;

import org.andengine.engine.options.EngineOptions;

public interface IGameInterface {
	EngineOptions onCreateEngineOptions();

	void onPauseGame();

	void onResumeGame();
}
