/*
 * Builds the store screen: a stretched starfield background, a titled banner and a two-column grid
 * of six credit-pack buttons. Clicking a button forwards that pack's purchase ID to the activity.
 * Three parallel arrays supply each button's label, purchase ID and price, and the loop reads all
 * three with the same counter. They must therefore stay the same length and in the same order. The
 * purchase itself is left entirely to the activity's makePurchase.
 */
package com.pelnorix.menu;

import com.pelnorix.astroid.AstroidsActivity;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class PurchaseScene extends Scene {
	
	/**
	 * Entry i of this array, of the ID array and of the price array all describe the same button.
	 */
	private final String[] mButtonText = {
			"10,000\nCredits",
			"25,000\nCredits",
			"40,000\nCredits",
			"65,000\nCredits",
			"90,000\nCredits",
			"150,000\nCredits"
	};
	
	private final String[] mButtonID = {
			"ten_thousand_credit",
			"25000_credit",
			"40000_credit",
			"65000_creds",
			"90k_credits",
			"150000_credits"
	};
	
	private final String[] mButtonCost = {
			"$1.99",
			"$3.99",
			"$5.99",
			"$7.99",
			"$9.99",
			"$11.99"
	};
	
	public PurchaseScene(final AstroidsActivity theApp, final VertexBufferObjectManager vertexBufferObjectManager) {
		
		/* Load the Background Sprite Area. */
		final BitmapTextureAtlas mBackgroundTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 544, 320, TextureOptions.BILINEAR);
		final ITextureRegion mBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBackgroundTexture, theApp, "star_roid.png", 0, 0);
		mBackgroundTexture.load();
		
		// The sprite is stretched to the camera size, whatever the size of the 544x320 atlas the
		// image was loaded into.
		Sprite mBackground = new Sprite(0, 0, AstroidsActivity.CAMERA_WIDTH, AstroidsActivity.CAMERA_HEIGHT, mBackgroundRegion, theApp.getVertexBufferObjectManager());
		this.attachChild(mBackground);
		
		
		final BitmapTextureAtlas buttonTextureAtlas = new BitmapTextureAtlas(theApp.getTextureManager(), 384, 69);
		// The 384x69 image is split into two 192x69 tiles, which ButtonSprite uses as its normal
		// and pressed frames.
		final TiledTextureRegion buttonNameTextureRegion =  BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonTextureAtlas, theApp, "blank_buttons_big.png", 0, 0, 2, 1);
		buttonTextureAtlas.load();
		
		final BitmapTextureAtlas mCreditsTexture = new BitmapTextureAtlas(theApp.getTextureManager(), 32, 32, TextureOptions.BILINEAR); 
		final ITextureRegion mCreditsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCreditsTexture, theApp, "credits.png", 0, 0);
		mCreditsTexture.load();
		
		Rectangle mTitle = new Rectangle(100, 5, 328, 30, vertexBufferObjectManager);
		mTitle.setColor(Color.BLACK);
		mTitle.setAlpha(0.4f);
		attachChild(mTitle); 
		
		final Text mTitleText = new Text(200, 10, theApp.getGameFontManager().getTitleFont(), "Space Store", vertexBufferObjectManager);
		mTitleText.setColor(Color.YELLOW);
		this.attachChild(mTitleText);
		
		Font font = theApp.getGameFontManager().getDescFont();
		
		// The loop bound is fixed at 6 and must not exceed the length of any of the three arrays.
		for(int i = 0; i < 6; i++)
		{
			// Copied into a final local so each listener captures its own ID rather than the
			// changing loop counter.
			final String ID = mButtonID[i];
			// Indexes 0 to 2 fill the left column at x 35 and indexes 3 to 5 the right column at x
			// 299, in rows 80 pixels apart starting at y 60. Index 4, for example, lands at (299,
			// 140).
			final ButtonSprite thisButton = new ButtonSprite(35f + (i < 3 ? 0 : 264), 60 + ((i < 3) ? i : i-3) * 80, buttonNameTextureRegion, vertexBufferObjectManager, new ButtonSprite.OnClickListener() {
	            @Override
	            public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	            	theApp.makePurchase(ID);
	            }
	        }) ;
					
			registerTouchArea(thisButton);
			this.attachChild(thisButton);
			
			// Child positions are local to the button, so the icon, label and price move with it.
			thisButton.attachChild(new Sprite(15, 20, mCreditsRegion, vertexBufferObjectManager));
			thisButton.attachChild(new Text(60, 15, font, mButtonText[i], vertexBufferObjectManager));
			
			Text t = new Text(40, 7, font, mButtonCost[i], vertexBufferObjectManager);
			// Right-aligns the price 15 pixels in from the button's right edge; the (40, 7) passed
			// to the constructor is overwritten here.
			t.setPosition(thisButton.getWidth() - t.getWidth() - 15, 40);
			t.setColor(Color.YELLOW);
			thisButton.attachChild(t);
		}
		
		// Binding on action-down keeps later move and up events going to the button that received
		// the press, even if the finger slides off it.
		this.setTouchAreaBindingOnActionDownEnabled(true);
	}
	
	/**
	 * Empty hook: everything on this screen is fixed at construction, so nothing needs refreshing
	 * when it is shown.
	 */
	public void onDisplay() {
	}
}
