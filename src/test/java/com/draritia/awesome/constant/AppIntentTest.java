/*
 * Checks three AppIntent helpers under Robolectric. It covers the failure path of startImporting
 * when the asset is absent and the market search intent from getBooksIntent. It also checks how
 * getBibleViewerIntent turns a book id and an optional chapter and verse into a content URI and
 * extras.
 */
package com.draritia.awesome.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draritia.awesome.book.BibleBookActivityTest;
import com.draritia.awesome.ui.bible.BibleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppIntentTest
{
	@Test
	public void missingAssetShowsErrorAndImportsNothing()
	{
		BibleBookActivityTest.installMainApp();
		// Any started activity serves as the Context; BibleActivity has no behaviour of its own
		// here.
		Activity activity = Robolectric.buildActivity(BibleActivity.class).setup().get();

		// With the main app installed, only opening the asset can fail, so false is returned and
		// the exception text, class name first, is toasted.
		assertFalse(AppIntent.startImporting(activity, "King James", "missing.zip"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
		// No import service may start once the file cannot be opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void booksIntentSearchesTheMarket()
	{
		Intent intent = AppIntent.getBooksIntent();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=\"AwesomeBibleData-\"|com.draritia.awesome", intent.getDataString());
	}

	@Test
	public void bibleViewerIntentLeavesOutMissingPositions()
	{
		// Book 7 becomes the last segment of the books content URI, and chapter 2 and verse 5
		// become int extras.
		Intent intent = AppIntent.getBibleViewerIntent(7, 2, 5);
		assertEquals(BibleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("content://com.draritia.awesome/books/7", intent.getDataString());
		// A default of -1 makes a missing extra fail the check instead of passing as zero.
		assertEquals(2, intent.getIntExtra(AppIntent.CHAPTER_INDEX, -1));
		assertEquals(5, intent.getIntExtra(AppIntent.VERSE_INDEX, -1));

		// Passing -1 for chapter or verse means no position, so those extras are left out
		// entirely.
		intent = AppIntent.getBibleViewerIntent(7, -1, -1);
		assertFalse(intent.hasExtra(AppIntent.CHAPTER_INDEX));
		assertFalse(intent.hasExtra(AppIntent.VERSE_INDEX));
	}
}
