/*
 * Loads the game's five bitmap fonts from TTF assets once, when the manager is built, and hands
 * them out through getters. Each font is drawn at a fixed size in white with antialiasing onto its
 * own 256x256 bilinear texture atlas and loaded at once, so callers get fonts that are ready to
 * draw. The activity passed in supplies the texture manager, font manager and asset manager, so it
 * must already be able to provide them when the constructor runs.
 */
package com.pelnorix.astroid;

import android.graphics.Color;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class GameFontManager {


    /** HOLDS FONTS */
    private Font mFont, mMedFont, mSmallFont, mDescFont, mTitleFont;

    /**
     * Kept only so onCreateResources can reach the engine's texture and font managers and the
     * asset store.
     */
    private SimpleBaseGameActivity mApplication; // Reference to activity

    /** Constructor */
    public GameFontManager(SimpleBaseGameActivity theApp) {

        mApplication = theApp;

        // Load ALL fonts used by game.
        onCreateResources();
    }

    public void onCreateResources() {

        // USES "VMONITOR.TTF" as base font.
        ITexture VectorFont = new BitmapTextureAtlas(mApplication.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR);
        // The trailing arguments give a 30-point size, antialiasing on and white glyphs; the same
        // pattern below differs only in size and font file.
        this.mFont = FontFactory.createFromAsset(mApplication.getFontManager(), VectorFont,
                mApplication.getAssets(), "vmonitor.ttf", 30, true, Color.WHITE);
        // Without load() this font's atlas is never handed to the texture manager.
        this.mFont.load();

        // 24pt Vector monitor font
        ITexture VectorMedFont = new BitmapTextureAtlas(mApplication.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR);
        this.mMedFont = FontFactory.createFromAsset(mApplication.getFontManager(), VectorMedFont,
                mApplication.getAssets(), "vmonitor.ttf", 24, true, Color.WHITE);
        this.mMedFont.load();

        // 16pt Vector monitor font
        ITexture VectorFontSmall = new BitmapTextureAtlas(mApplication.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR);
        this.mSmallFont = FontFactory.createFromAsset(mApplication.getFontManager(), VectorFontSmall,
                mApplication.getAssets(), "vmonitor.ttf", 16, true, Color.WHITE);
        this.mSmallFont.load();

        // Gun font - 12pt
        ITexture SpaceFont12 = new BitmapTextureAtlas(mApplication.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR);
        // The gun face is loaded twice, at 12 and 16 points, because each Font is fixed to a
        // single size.
        this.mDescFont = FontFactory.createFromAsset(mApplication.getFontManager(), SpaceFont12,
                mApplication.getAssets(), "gun.ttf", 12, true, Color.WHITE);
        this.mDescFont.load();

        // Gun font - 16pt
        ITexture SpaceFont16 = new BitmapTextureAtlas(mApplication.getTextureManager(), 256, 256,
                TextureOptions.BILINEAR);
        this.mTitleFont = FontFactory.createFromAsset(mApplication.getFontManager(), SpaceFont16,
                mApplication.getAssets(), "gun.ttf", 16, true, Color.WHITE);
        this.mTitleFont.load();
    }

    public Font getSmallFont() {
        return mSmallFont;
    }

    public Font getMedFont() {
        return mMedFont;
    }

    public Font getRegularFont() {
        return mFont;
    }

    public Font getDescFont() {
        return mDescFont;
    }

    public Font getTitleFont() {
        return mTitleFont;
    }
}
