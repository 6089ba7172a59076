/*
 * Extends the library's ButtonSprite with a centred text label, built once in the constructor and
 * attached as a child so it moves with the button.
 */
package com.pelnorix.menu;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

/**
 * The ButtonTextSprite is an interactive {@link Sprite} with basic Button functionality and text on the button.<br>
 */
public class ButtonTextSprite extends ButtonSprite
{
	// ===========================================================
	// Constructors
	// ===========================================================

	public ButtonTextSprite(final float pX, final float pY, String message, IFont font, final ITiledTextureRegion pNormalTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
		super(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager, pOnClickListener);
		
		Text mText = new Text(0, 0, font, message, new TextOptions(HorizontalAlign.CENTER), pVertexBufferObjectManager);
		// Child coordinates are local to the button, so a 200x60 button with 120x20 text places
		// the label at (40,20).
		mText.setPosition(this.getWidth()*0.5f - mText.getWidth()*0.5f, this.getHeight()*0.5f - mText.getHeight()*0.5f);
		
		this.attachChild(mText);
	}
}
