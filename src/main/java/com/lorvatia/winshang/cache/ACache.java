/*
 * Stores each Serializable in a file named after the URL-encoded key, inside the ACache folder of
 * the app's cache directory. put overwrites any earlier file for that key and getAsObject reads it
 * back. I/O errors never reach the caller: a failed write only prints a stack trace and a failed
 * read returns null.
 */
package com.lorvatia.winshang.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.content.Context;

/**
 * File-backed object cache in the app's cache folder: one file per key, Java serialization.
 */
public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		// Every call makes a new instance over the same folder, so all instances share entries.
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, Serializable value) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file(key)));
			out.writeObject(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/** The object stored under key, or null when absent or unreadable. */
	public Object getAsObject(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream fin = null;
		ObjectInputStream in = null;
		try {
			fin = new FileInputStream(file);
			in = new ObjectInputStream(fin);
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			// Both streams are closed because in is still null when the ObjectInputStream header
			// read fails; closing fin after in does no harm.
			close(in);
			close(fin);
		}
	}

	private File file(String key) {
		try {
			// URL-encoding turns any key into a single file name, e.g. "a/b c" becomes "a%2Fb+c".
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
