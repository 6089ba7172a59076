/*
 * Builds a tiled button sprite that shows a text label and, when tapped, opens an Android dialog
 * with an edit field so the player can type a value. The dialog is built on the activity's UI
 * thread, prefilled with mDefault, and uses masked input in password mode. Its OK and Cancel
 * buttons report only through the OnTextChangeListener; the label and mValue change only when
 * setText is called, so a listener that wants the label updated must call it. setText masks
 * password values with asterisks and recentres the label when the sprite was built with the -1
 * offsets.
 */
package com.pelnorix.astroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class InputText extends ButtonSprite implements ButtonSprite.OnClickListener {

	private Text mText; // Text Displayed
	/**
	 * The unmasked value last passed to setText; null until setText is first called.
	 */
	private String mValue; // Text input
	
	/**
	 * True when the label was built with an x offset of -1, meaning it is recentred inside the
	 * button on each setText.
	 */
	private boolean mCenter=false;
	private String mMessage;
	private String mTitle;
	private boolean mIsPassword;
	private BaseGameActivity mContext;
	/**
	 * Prefills the dialog's edit field; replaced by the accepted text after OK when a listener is
	 * set.
	 */
	private String mDefault; // Default value
	
	private OnTextChangeListener mOnClickListener; 

	public InputText(float pX, float pY, String sDefault,  String title, String message, TiledTextureRegion texture, Font font, int textOffsetX, int textOffsetY, VertexBufferObjectManager vbo, BaseGameActivity context, OnTextChangeListener pOnClickListener) {
		// *note* passed null for click listener really much better off calling 'this'
		super(pX, pY, texture, vbo, null);
		this.mDefault=sDefault;
		this.mMessage=message;
		this.mTitle=title;
		this.mContext=context;
		
		// The 256 is the most characters this label is built to hold.
		this.mText=new Text(textOffsetX, textOffsetY, font, "", 256, vbo);
		// Only the x offset is checked; the shorter constructors pass -1 for both, so the label
		// sits at -1,-1 until the first setText centres it.
		mCenter=(textOffsetX==-1);
		this.mOnClickListener=pOnClickListener;
		
		// Add Text element to sprite.
		this.attachChild(mText);
		
		// Set listener to this object.
		this.setOnClickListener(this);
	}
	
	public InputText(float pX, float pY, String sDefault,  String title, String message, TiledTextureRegion texture, Font font, VertexBufferObjectManager vbo, BaseGameActivity context) {
		this(pX, pY, sDefault, title, message, texture, font, -1, -1, vbo, context, null);
	}

	public InputText(float pX, float pY, String sDefault,  String title, String message, TiledTextureRegion texture, Font font, VertexBufferObjectManager vbo, BaseGameActivity context, OnTextChangeListener pOnClickListener) {
		this(pX, pY, sDefault, title, message, texture, font, -1, -1, vbo, context, pOnClickListener);
	}

	public String getText() {
		return mValue;
	}

	public boolean isPassword() {
		return this.mIsPassword;
	}

	public void setTextVisible(boolean visible) {
		this.mText.setVisible(visible);
	}
	
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		this.showTextInput();
	}

	public void setPassword(boolean isPassword) {
		this.mIsPassword=isPassword;
	}
	
	/**
	 * Will set text for button.
	 * NOTE: If this is a password then it will be set to * for characters
	 * @param text
	 */
	public void setText(String text) {
		this.mValue=text;
		
		String s=text;
		if ((isPassword())&&(text.length()>0)) {
			// Builds a zero-padded number as long as the text and swaps each 0 for *, so "abc"
			// gives "000" and then "***"; empty text skips this and shows nothing.
			s=String.format("%0" + text.length() + "d", 0);
			s=s.replace("0", "*");
		}
		this.mText.setText(s);
		
		// Check for auto centering
		if (this.mCenter) {
			// Centres by taking half the label size from half the button size, e.g. a 120 wide
			// button and a 40 wide label put the label at x 40.
			this.mText.setPosition((this.getWidth()/2)-(this.mText.getWidth()/2),(this.getHeight()/2)-(this.mText.getHeight()/2));
		}
	}
	
	/**
	 * Shows the input dialog on the UI thread.
	 */
	public void showTextInput() {

		// Android dialogs and views must be built on the UI thread, so all dialog work is posted
		// there.
		this.mContext.runOnUiThread(new Runnable(){
			public void run() {
				
				  AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
				  
				  alert.setTitle(mTitle);
				  alert.setMessage(mMessage);
	
				  final EditText editText = new EditText(mContext);
				  editText.setTextSize(20);
				  editText.setText(mDefault);
				  editText.setGravity(Gravity.CENTER_HORIZONTAL);
				  
				  if (isPassword()) {
					  // Adding the password variation to the text class hides typed characters in
					  // the field.
					  editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				  }
				  
				  alert.setView(editText);
				  alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton) {
					   if (mOnClickListener!=null) {
						   // The accepted text becomes the next default, so reopening the dialog
						   // shows it; with no listener nothing is stored.
						   mDefault=editText.getText().toString();
						   mOnClickListener.onChange(InputText.this, editText.getText().toString(), true);
					   }
				  }
				  });
				  
				  alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int whichButton) {
						   if (mOnClickListener!=null) {
							   // Cancel reports an empty string with ok false, so listeners should
							   // test the flag before using the text.
							   mOnClickListener.onChange(InputText.this, "", false);
						   }
					  }
				  });
				  
				  final AlertDialog dialog=alert.create();
				  
				  // Focus and the soft keyboard are requested in onShow so the field is already in
				  // a visible window when they are asked for.
				  dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			            @Override
			            public void onShow(DialogInterface d) {
			            	editText.requestFocus();
			            	InputMethodManager imm=(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			            	imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			            }
			        });
				  
				  dialog.show();
			}
		});
        
	}
	
	 //===========================================================
	 // INTERFACES
	 //===========================================================
	public static interface OnTextChangeListener {

    	/**
    	 * A listener for after an input field has been changed.
    	 * @param pInputText - The InputText object that was selected.
    	 * @param text - The string value set after the change.
    	 * @param ok - If true then change was accepted.
    	 */
		public void onChange(final InputText pInputText, final String text, final boolean ok);
	}

	public void setDefault(String mDefault) {
		this.mDefault = mDefault;
	}

	public String getDefault() {
		return mDefault;
	}
}
