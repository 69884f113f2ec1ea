package com.jallezo.engine;

import com.badlogic.gdx.c.a;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.graphics.n;

/**
 * Texture data for a file whose art is stored under a key; it keeps the key and hands the file on
 * as it is.
 */
public class KeyedTextureData implements n
{
    final a file;
    final int key;

    public KeyedTextureData(a file, k pixmap, k.b format, boolean useMipMaps, int key)
    {
        this.file = file;
        this.key = key;
    }

    @Override
    public a a()
    {
        return file;
    }
}
