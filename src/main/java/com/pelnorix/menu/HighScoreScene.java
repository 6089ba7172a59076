/*
 * Shows a leaderboard of up to 20 rows of high stages or high scores, in two columns of ten.
 * onDisplay picks the mode, blanks the rows and calls displayNames. displayNames shows
 * WorkingScene as a child scene and runs displayNamesQuery on a new thread. That query starts from
 * the cached JSON and replaces it, saving it back, when the web service answers. It then posts the
 * parsed rows to the update thread, which fills the Text rows, stores the first row's rank in
 * mRank and clears the child scene. In scroll mode a vertical swipe pages through ranks 20 at a
 * time; otherwise a tap returns to the menu.
 */
package com.pelnorix.menu;

import com.pelnorix.astroid.AstroidsActivity;
import com.pelnorix.game.AstroidWebService;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import android.widget.Toast;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;
import org.json.JSONException;

public class HighScoreScene extends AstroidBackgroundScene implements IOnSceneTouchListener {
	private static final int ROWS = 20;
	private AstroidsActivity mApplication;
	private Scene mWorkingScene;
	
	private Text[] txtRow = new Text[ROWS];
	private Text[] txtName = new Text[ROWS];
	private Text[] txtScore = new Text[ROWS];
	
	private Text mTitleText;
	/**
	 * Rank of the first row shown, taken from the last successful query; paging is done relative
	 * to it.
	 */
	private int mRank = 0;
	private boolean isScrollMode = false;
	private boolean mDoStagesNotScores = false;
	private float mTouchY;
	private boolean mDoingQuery;
	
	private Rectangle mDisableRect;
	private Text mTextPress;
	
	public HighScoreScene(AstroidsActivity theApp, VertexBufferObjectManager vertexBufferObjectManager)
    {
		super(theApp, vertexBufferObjectManager);
		this.mApplication = theApp;
		this.setOnSceneTouchListener(this);
		
        final Rectangle titleRect = new Rectangle(100, 5, 328, 30, vertexBufferObjectManager);
        titleRect.setColor(Color.BLACK);
        titleRect.setAlpha(0.4f);
        attachChild(titleRect);
        
        mDisableRect = new Rectangle(15, 50, 498, 220, vertexBufferObjectManager);
        mDisableRect.setColor(Color.BLACK);
        mDisableRect.setAlpha(0.4f);
        attachChild(mDisableRect);
        
    	final Font font = theApp.getGameFontManager().getTitleFont();
    	
        mTitleText = new Text(200, 10, font, "High Stages", vertexBufferObjectManager);
        mTitleText.setColor(Color.YELLOW);
        
    	attachChild(mTitleText);
    	
		mTextPress = new Text(10,0, font, "SCROLL SCREEN DOWN FOR MORE RESULTS", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		mTextPress.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mTextPress.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(1, 1, 0.3f), new AlphaModifier(1, 0.3f, 1))));
		attachChild(mTextPress);
		
		// Row spacing in pixels.
		final int size = 20;
		int i;
		
		for(i=0; i<ROWS; i++) {
			// Rows 0-9 form the left column and rows 10-19 the right one, shifted 264 pixels. For
			// example, i = 13 gives x = 20 + 264 = 284 and y = 60 + 20 * 3 = 120. The last
			// constructor argument is each Text's character capacity.
			this.txtRow[i] = new Text(20+(i < (ROWS/2) ? 0 : 264), 60+size*(i < (ROWS/2) ? i : i-(ROWS/2)), font, "", 6, vertexBufferObjectManager);
			attachChild(this.txtRow[i]);
			this.txtName[i] = new Text(50+(i <(ROWS/2) ? 0 : 264), 60+size*(i < (ROWS/2) ? i : i-(ROWS/2)), font, "", 20, vertexBufferObjectManager);
			attachChild(this.txtName[i]);
			this.txtScore[i] = new Text(240+(i < (ROWS/2) ? 0 : 264), 60+size*(i < (ROWS/2) ? i : i-(ROWS/2)), font, "", 10, vertexBufferObjectManager);
			this.txtScore[i].setColor(Color.YELLOW);
			attachChild(this.txtScore[i]);
		}
		
        // Created once and reused as the child scene shown while every query runs.
        mWorkingScene = new WorkingScene(this.mApplication, vertexBufferObjectManager);
        
    }

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean bConsume = false;
		if(!mDoingQuery) {  //don't go back to menu without finishing async query!
			if(pSceneTouchEvent.isActionDown()) {
				// Saved so the matching up event can tell the swipe direction.
				mTouchY = pSceneTouchEvent.getY();
				if(!isScrollMode) {
					// Outside scroll mode, any touch-down leaves the table.
					this.mApplication.setMenuScene();
				}
				bConsume = true;
			} else if(pSceneTouchEvent.isActionUp()) {			
				Debug.d("touch query");
				if(isScrollMode) {
					// Y grows as the finger moves down, so a downward swipe fetches the previous
					// 20 ranks; for example, mRank 21 becomes 1. An up event at the same Y as the
					// down event falls into the else branch and fetches the next page.
					if(mTouchY < pSceneTouchEvent.getY()) {
						displayNames("",mRank-20);
					} else {
						displayNames("",mRank+20);
					}
				}
				bConsume = true;
			} 
		}
		return bConsume;
	}
	
	public void onDisplay(boolean scroll, boolean doStages) {
		this.setScrollMode(scroll);
		this.setScoreMode(doStages);
		this.mTitleText.setText(doStages ? "High Stages" : "High Scores");
		this.mTextPress.setText(isScrollMode ? "SCROLL SCREEN DOWN FOR MORE RESULTS" : "PRESS SCREEN TO CONTINUE");
		// Centres the prompt horizontally after its text changes, since its width depends on the
		// text.
		mTextPress.setPosition((AstroidsActivity.CAMERA_WIDTH-mTextPress.getWidth())/2, 290-8);
		
		for(int i=0; i<ROWS; i++) {
			this.txtRow[i].setText("");
			this.txtName[i].setText("");
			this.txtScore[i].setText("");
		}
		displayNames(this.mApplication.getPlayerObject().getPlayerName(),0);	
	}

	public void displayNames(final String search_name, final int rank) {
		// In AndEngine the flags mean this scene keeps drawing but stops updating and taking
		// touches until clearChildScene runs.
		this.setChildScene(this.mWorkingScene, false, true, true);
		
        new Thread(new Runnable() {
      		@Override
      		public void run() {
    			displayNamesQuery(search_name, rank);
      		}
        } ).start();
	}
	
	//this should be called from another thread to avoid UI freeze 
	public void displayNamesQuery(final String search_name, final int rank) {
		Debug.d("do query");
		final AstroidWebService webService = this.mApplication.getWebService();
		String JSONStr = null;
		
		// The saved list is loaded first, so it is the fallback when there is no network or the
		// request fails.
		if(mDoStagesNotScores) {
			JSONStr = this.mApplication.getPlayerObject().loadHighStage();
		} else {
			JSONStr = this.mApplication.getPlayerObject().loadHighScore();
		}
		
		if(webService.isNetworkAvailable(mApplication)) {
			if(mDoStagesNotScores) {
				String tempJSONStr = webService.getHighStages(search_name, "" + rank);
				// A null reply keeps the cached string and only shows a toast; a good reply
				// overwrites the cache.
				if(tempJSONStr != null) {
					JSONStr = tempJSONStr;
					this.mApplication.getPlayerObject().saveHighStages(JSONStr);
				} else {
					this.mApplication.toastOnUIThread("Problem getting lastest high scores.  Try again later.", Toast.LENGTH_SHORT);
				}
			} else {
				String tempJSONStr = webService.getHighScores(search_name, "" + rank);

				if(tempJSONStr != null) {
					JSONStr = tempJSONStr;
					this.mApplication.getPlayerObject().saveHighScore(JSONStr);
				} else {
					this.mApplication.toastOnUIThread("Problem getting lastest high scores.  Try again later.", Toast.LENGTH_SHORT);
				}
			}
		}
		
		// Get the high scores from the JSON string
		ArrayList<HashMap<String, String>> parsed = null; 
		try {
			// On a JSONException, parsed stays null, which leads to the "Unable to get" toast
			// below.
			parsed = webService.JSONStringToArray(JSONStr);
		} catch (JSONException e) {
			Debug.d(e.getMessage());
		}
		
		// The rows are shown on the update thread, not this query thread.
		final ArrayList<HashMap<String, String>> res = parsed;
		this.mApplication.runOnUpdateThread(new Runnable() {
		@Override
		public void run() {
		if(res != null && !res.isEmpty()) {
			// The following swipe pages from this rank.
			mRank = Integer.parseInt(res.get(0).get("rank"));
			String n;
			
			for (int i = 0; i < ROWS; i++ ) {
				if(i < res.size()) {
					txtRow[i].setText(res.get(i).get("rank") + ".");
					n = res.get(i).get("gamer_name");
					
					// Caps names at 14 characters: a 17-character name becomes its first 12
					// characters plus "..".
					if(n.length() > 14) {
						n = n.substring(0,12) + "..";
					} 
					
					txtName[i].setText(n);
					// Compares the full name, not the shortened one, to highlight the current
					// player.
					final boolean isPlayer = res.get(i).get("gamer_name").equals(mApplication.getPlayerObject().getPlayerName());
					txtName[i].setColor((isPlayer) ? Color.GREEN : Color.CYAN);
					// Places the name 20 pixels after the rank text, allowing at least 30 pixels
					// for the rank. A rank 25 pixels wide gives x = 50 in the left column, which
					// matches the starting layout.
					txtName[i].setPosition((i < (ROWS/2) ? 0 : 264)+Math.max(30, txtRow[i].getWidth())+20, txtName[i].getY());
					txtScore[i].setText(res.get(i).get("level"));
					txtScore[i].setColor((isPlayer) ? Color.GREEN : Color.YELLOW);
				} else {
					txtRow[i].setText("");
					txtName[i].setText("");
					txtScore[i].setText("");
				}
				// Right-aligns the score so it ends at 240 pixels into its column, whatever the
				// width of the new text.
				txtScore[i].setPosition((i < (ROWS/2) ? 0 : 264)+240-txtScore[i].getWidth(), txtScore[i].getY());
			}
		  // Removing WorkingScene gives touches back to this scene.
		  clearChildScene();
		} else {
			mApplication.toastOnUIThread("Unable to get high score list from Server");
		    clearChildScene();
		}
		}
		});
	}	
	
	public void setScoreMode(boolean stages) {
		this.mDoStagesNotScores = stages;
	}

	public boolean getScoreMode() {
		return this.mDoStagesNotScores;
	}
	
	public void setScrollMode(boolean scroll) {
		this.isScrollMode = scroll;
	}

	public boolean getScrollMode() {
		return this.isScrollMode;
	}
}
