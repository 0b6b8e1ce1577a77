package com.belralio.mygym.utils;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File path of a picture picked in the gallery, one method per Android version range. A file:
 * Uri gives its own path; null when the provider knows no path.
 */
public class RealPathUtil {

	private static final String[] PROJECTION = { MediaStore.Images.Media.DATA };

	public static String getRealPathFromURI_BelowAPI11(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return firstPath(context.getContentResolver().query(uri, PROJECTION, null, null, null));
	}

	public static String getRealPathFromURI_API11to18(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		CursorLoader cursorLoader = new CursorLoader(context, uri, PROJECTION, null, null, null);
		return firstPath(cursorLoader.loadInBackground());
	}

	/**
	 * Since 4.4 the gallery may answer with a document Uri ("image:42"), whose picture is looked up
	 * by id in the media store.
	 */
	public static String getRealPathFromURI_API19(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String id = DocumentsContract.getDocumentId(uri);
			id = id.substring(id.indexOf(':') + 1);
			return firstPath(context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					PROJECTION, MediaStore.Images.Media._ID + "=?", new String[] { id }, null));
		}
		return firstPath(context.getContentResolver().query(uri, PROJECTION, null, null, null));
	}

	private static String firstPath(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		String path = null;
		if (cursor.moveToFirst()) {
			path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		}
		cursor.close();
		return path;
	}
}
