/*
 * Tags libGDX file-backed texture data with an integer key that is fixed at construction. Every
 * other argument goes straight to FileTextureData, so loading behaves as for any file texture.
 */
package com.jallezo.engine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

/**
 * Texture data for a file whose art is stored under a key; it keeps the key and hands the file on
 * as it is.
 */
public class KeyedTextureData extends FileTextureData
{
    final int key;

    public KeyedTextureData(FileHandle file, Pixmap pixmap, Pixmap.Format format, boolean useMipMaps, int key)
    {
        super(file, pixmap, format, useMipMaps);
        this.key = key;
    }
}
