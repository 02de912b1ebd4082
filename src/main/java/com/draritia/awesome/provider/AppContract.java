package com.draritia.awesome.provider;

import android.content.ContentUris;
import android.net.Uri;

/**
 * The main app's content provider, as far as this package names it.
 */
public class AppContract
{
	public static final class BookTable
	{
		private static final Uri CONTENT_URI = Uri.parse("content://com.draritia.awesome/books");

		public static Uri buildBookUri(long bookId)
		{
			return ContentUris.withAppendedId(CONTENT_URI, bookId);
		}
	}
}
