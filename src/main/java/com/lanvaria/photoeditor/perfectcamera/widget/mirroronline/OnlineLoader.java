/*
 * Copies a file already on the device to destPath and reports the result through an optional
 * LoadListener, which must be set with setListener before download to be told anything. download
 * runs on the calling thread: it turns the url into a local path, streams the bytes across in 8 KB
 * chunks, and then calls either onLoadSuccess or onLoadFailed.
 */
package com.lanvaria.photoeditor.perfectcamera.widget.mirroronline;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fetches an online material to a local file. This build has no network: a file:// or plain local
 * path is copied to the destination, anything else fails through onLoadFailed.
 */
public class OnlineLoader {

	public interface LoadListener {
		void onLoadSuccess(String destPath);

		void onLoadFailed();
	}

	private LoadListener listener;

	public void setListener(LoadListener listener) {
		this.listener = listener;
	}

	public void download(String url, String destPath) {
		String path = url == null ? null
				: url.startsWith("file://") ? Uri.parse(url).getPath()
				: url.contains("://") ? null : url;
		// A missing path, a directory or a null destPath fails before anything is opened, so the
		// destination is left untouched.
		if (path == null || destPath == null || !new File(path).isFile()) {
			if (listener != null) {
				listener.onLoadFailed();
			}
			return;
		}
		try {
			InputStream in = new FileInputStream(path);
			try {
				OutputStream out = new FileOutputStream(destPath);
				try {
					byte[] buf = new byte[8192];
					int n;
					// read returns -1 at end of stream, which ends the loop.
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Removes whatever is at destPath so that a failed copy leaves no truncated file, then
			// reports the failure.
			new File(destPath).delete();
			if (listener != null) {
				listener.onLoadFailed();
			}
			return;
		}
		if (listener != null) {
			listener.onLoadSuccess(destPath);
		}
	}
}
