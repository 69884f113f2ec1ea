// Stand-in for the letter-named libGDX file handle, here for an asset of the app.
package com.badlogic.gdx.c;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class a {
	final AssetManager assets;
	public final String path;

	public a(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
	}

	/** The file's length in bytes, 0 when it cannot be read. */
	public long b() {
		long length = 0;
		try (InputStream in = assets.open(path)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) length += n;
		} catch (IOException e) {
			return 0;
		}
		return length;
	}
}
