// Stand-in for AndEngine (org.andengine.entity.text.Text), written for this project.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Text measured from its font size: width = longest line length x size x 0.6, height = lines x
 * line height (size x 1.2) + (lines - 1) x leading. Lines are split at '\n'. The capacity is the
 * initial text's length unless given; a longer setText throws OutOfCharactersException.
 */
public class Text extends RectangularShape {
	private final IFont mFont;
	private final int mCharactersMaximum;
	private final TextOptions mTextOptions;
	private CharSequence mText;
	private float mLeading = 0;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), new TextOptions(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		this.mFont = pFont;
		this.mCharactersMaximum = pCharactersMaximum;
		// The options' alignment is kept but never read here, unlike AndEngine, which uses it to
		// place shorter lines left, centred or right.
		this.mTextOptions = (pTextOptions != null) ? pTextOptions : new TextOptions();
		this.setText(pText);
	}

	public CharSequence getText() { return this.mText; }

	public void setLeading(final float pLeading) {
		this.mLeading = pLeading;
		this.measure();
	}

	public void setText(final CharSequence pText) throws OutOfCharactersException {
		final CharSequence text = (pText != null) ? pText : "";
		if (text.length() > this.mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum: '" + this.mCharactersMaximum + "' required: '" + text.length() + "'.");
		}
		this.mText = text;
		this.measure();
	}

	private void measure() {
		final String text = this.mText.toString();
		final String[] lines = text.split("\n", -1);
		int longest = 0;
		for (final String line : lines) {
			longest = Math.max(longest, line.length());
		}
		final float size = this.mFont.getSize();
		// Width is estimated as 0.6 of the font size per character of the longest line, whereas
		// AndEngine sums the advances of the font's real glyphs.
		final float width = longest * size * 0.6f;
		final float height = lines.length * this.mFont.getLineHeight() + (lines.length - 1) * this.mLeading;
		this.setSize(width, height);
	}
}
