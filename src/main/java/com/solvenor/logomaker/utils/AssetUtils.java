package com.solvenor.logomaker.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.solvenor.logomaker.model.Art;
import com.solvenor.logomaker.model.Background;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The bundled design material in assets: fonts/, art/&lt;category&gt;/, background/, texture/ and
 * effect/. A Background's path is its file name inside its folder; an art path is the whole asset
 * path.
 */
public class AssetUtils {
    public static final String FONT_DIR = "fonts";
    public static final String ART_DIR = "art";
    public static final String BACKGROUND_DIR = "background";
    public static final String TEXTURE_DIR = "texture";
    public static final String EFFECT_DIR = "effect";
    private static AssetUtils sInstance;
    private final Context mContext;
    private final AssetManager mAssets;
    private final HashMap<String, Typeface> mTypefaces = new HashMap<>();

    private AssetUtils(Context context) {
        mContext = context.getApplicationContext();
        mAssets = mContext.getAssets();
    }

    public static synchronized AssetUtils getInstance(Context context) {
        // A new application (each Robolectric test has its own) gets a new instance.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new AssetUtils(context);
        }
        return sInstance;
    }

    public String[] getFonts() {
        try {
            return mAssets.list(FONT_DIR);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A font of fonts/ by file name; the default font when there is no such file.
     */
    public synchronized Typeface getTypeFace(String fontName) {
        Typeface typeface = mTypefaces.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(mAssets, FONT_DIR + "/" + fontName);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            mTypefaces.put(fontName, typeface);
        }
        return typeface;
    }

    public Drawable getArtDrawable(String assetPath) throws IOException {
        try (InputStream in = mAssets.open(assetPath)) {
            Drawable drawable = Drawable.createFromStream(in, assetPath);
            if (drawable == null) {
                throw new IOException("not an image: " + assetPath);
            }
            return drawable;
        }
    }

    /**
     * The names directly inside an asset folder (some hosts list the nested files as "sub/file").
     */
    public ArrayList<String> listDir(String assetDir) throws IOException {
        ArrayList<String> list = new ArrayList<>();
        String[] names = mAssets.list(assetDir);
        if (names != null) {
            for (String name : names) {
                String child = name.contains("/") ? name.substring(0, name.indexOf('/')) : name;
                if (!list.contains(child)) {
                    list.add(child);
                }
            }
        }
        return list;
    }

    /**
     * The arts of one category folder of art/, each with its whole asset path.
     */
    public List<Art> getArts(String directory) throws IOException {
        List<Art> list = new ArrayList<>();
        for (String file : listDir(ART_DIR + "/" + directory)) {
            list.add(new Art(ART_DIR + "/" + directory + "/" + file));
        }
        return list;
    }

    public List<Background> getBackgrounds() throws IOException {
        return listBackgrounds(BACKGROUND_DIR);
    }

    public List<Background> getTextures() throws IOException {
        return listBackgrounds(TEXTURE_DIR);
    }

    public List<Background> getEffects() throws IOException {
        return listBackgrounds(EFFECT_DIR);
    }

    public Bitmap getBackgroundBitmap(String path) throws IOException {
        return getBitmap(BACKGROUND_DIR + "/" + path);
    }

    public Bitmap getTextureBitmap(String path) throws IOException {
        return getBitmap(TEXTURE_DIR + "/" + path);
    }

    public Bitmap getEffectBitmap(String path) throws IOException {
        return getBitmap(EFFECT_DIR + "/" + path);
    }

    private List<Background> listBackgrounds(String dir) throws IOException {
        List<Background> list = new ArrayList<>();
        for (String file : listDir(dir)) {
            int dot = file.lastIndexOf('.');
            list.add(new Background(dot > 0 ? file.substring(0, dot) : file, file));
        }
        return list;
    }

    private Bitmap getBitmap(String assetPath) throws IOException {
        try (InputStream in = mAssets.open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + assetPath);
            }
            return bitmap;
        }
    }
}
