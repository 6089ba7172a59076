/*
 * Shows a dimmed full-screen overlay with a tinted panel holding a word-wrapped message and a
 * blinking "press screen" prompt. MakeToast sets the text. Any touch-down asks the activity to
 * remove the message.
 */
package com.pelnorix.menu;

import com.pelnorix.astroid.AstroidsActivity;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class MessageScene extends Scene implements IOnSceneTouchListener {
	private AstroidsActivity mApplication;
	private Text mText;
	
	public MessageScene(AstroidsActivity theApp, VertexBufferObjectManager vertexBufferObjectManager) {
		this.mApplication = theApp;
		this.setOnSceneTouchListener(this);
		
        final Rectangle shadeRect = new Rectangle(0, 0, AstroidsActivity.CAMERA_WIDTH, AstroidsActivity.CAMERA_HEIGHT, vertexBufferObjectManager);
        shadeRect.setColor(Color.BLACK);
        shadeRect.setAlpha(0.4f);
        attachChild(shadeRect);
        // Panel inset 20 pixels from the left and top, with the message drawn 15 pixels inside it.
        final Rectangle rect = new Rectangle(20, 20, 488, 252, vertexBufferObjectManager);
        rect.setColor(new Color(0.28f, 0.27f, 0.42f));
        rect.setAlpha(0.7f);
        attachChild(rect);
        // Holds up to 1000 characters of message text.
        mText = new Text(35, 35, this.mApplication.getGameFontManager().getMedFont(), "", 1000, new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
        attachChild(mText);
        
		Text mTextPress = new Text(10,0, theApp.getGameFontManager().getTitleFont(), "PRESS SCREEN TO CONTINUE", new TextOptions(HorizontalAlign.CENTER), vertexBufferObjectManager);
		mTextPress.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mTextPress.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(1, 1, 0.3f), new AlphaModifier(1, 0.3f, 1))));
		mTextPress.setPosition((AstroidsActivity.CAMERA_WIDTH-mTextPress.getWidth())/2, 290);
		attachChild(mTextPress);
		
		// Lets the scene behind show through the translucent rectangles.
		this.setBackgroundEnabled(false);
	}

    /**
     * Wraps at most every 26 characters by turning the last space at or before each 26-character
     * mark into a newline. For example, with 40 characters and spaces at 20 and 30: the first mark
     * is 26, the space at 20 becomes a newline, and the next mark (46) is past the end, so the
     * loop stops. A line with no space stops all further wrapping.
     */
    public void MakeToast(String pMessage)
    {	
    	StringBuilder buf = new StringBuilder(pMessage);
    	int index = 0;		
    	
    	while ( (index += 26) < pMessage.length() && index != -1 ) {
    		final int lineStart = index - 26;
    		// Searches the buffer, where earlier breaks are already newlines, so an earlier space
    		// is never found again as a break.
    		index = buf.lastIndexOf(" ", index);
    		// no space left in this line to break it at (-1, none at all, is below it too)
    		if (index < lineStart) {
    			break;
    		}
    		buf = buf.replace(index, index + 1,"\n");
    	}
    	mText.setText(buf.toString());
    }

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean bConsume = false;
		
		if(pSceneTouchEvent.isActionDown()) {
			// Any touch-down dismisses the message; other actions go unconsumed.
			this.mApplication.removeMessage();	
			bConsume = true;
		} 
		return bConsume;
	}
}
