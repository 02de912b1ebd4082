/*
 * Drives BibleBookActivity through Robolectric in two cases. When the main app is registered in
 * the shadow package manager, every entry of the en_kjv.zip asset must appear byte for byte in the
 * files directory, and one import service must start per entry. When it is not registered, a
 * single store page opens and nothing is imported. Both cases expect the activity to be finishing.
 */
package com.draritia.awesome.book;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.draritia.awesome.constant.AppIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class BibleBookActivityTest
{
	/** The main Bible app is another program: here it is only a package-manager entry. */
	public static void installMainApp()
	{
		// Only the package name is set; launchWithMainAppImportsEveryEntry calls this first, while
		// launchWithoutMainAppOpensStorePage skips it to reach the other path.
		PackageInfo info = new PackageInfo();
		info.packageName = AppIntent.PACKAGE_AWESOMEBIBLE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void launchWithMainAppImportsEveryEntry() throws Exception
	{
		installMainApp();
		// setup() runs the lifecycle through onCreate, so extraction and service starts are done
		// before any assert below.
		BibleBookActivity activity = Robolectric.buildActivity(BibleBookActivity.class).setup().get();

		int entries = 0;
		File last = null;
		// The asset is reread as the reference: each entry's bytes must equal the file of the same
		// name under getFilesDir.
		try (ZipInputStream zis = new ZipInputStream(activity.getAssets().open("en_kjv.zip")))
		{
			// entries counts loop passes, and last ends as the file written for the final entry.
			for (ZipEntry ze; (ze = zis.getNextEntry()) != null; entries++)
			{
				last = new File(activity.getFilesDir(), ze.getName());
				assertArrayEquals(zis.readAllBytes(), Files.readAllBytes(last.toPath()));
			}
		}
		// Requiring several entries makes the per-entry service count below meaningful.
		assertTrue(entries > 1);

		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// getNextStartedService removes what it returns; this first service is checked in full,
		// and its FILE_URI must match the last entry's file.
		Intent service = app.getNextStartedService();
		assertEquals(AppIntent.ACTION_IMPORT, service.getAction());
		assertEquals("com.draritia.awesome/com.draritia.awesome.importer.ImportService",
				service.getComponent().flattenToString());
		assertEquals("King James", service.getStringExtra(AppIntent.VERSION_NAME));
		assertEquals("com.draritia.awesome.kjv", service.getStringExtra(AppIntent.PACKAGE_NAME));
		assertEquals(Uri.fromFile(last), service.getParcelableExtra(AppIntent.FILE_URI));
		// With the first taken, exactly entries minus one remain: three entries mean three starts
		// in all, then null.
		for (int i = 1; i < entries; i++)
			assertNotNull(app.getNextStartedService());
		assertNull(app.getNextStartedService());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void launchWithoutMainAppOpensStorePage()
	{
		BibleBookActivity activity = Robolectric.buildActivity(BibleBookActivity.class).setup().get();

		// Without installMainApp, the launch must start exactly one market activity and no
		// service.
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.draritia.awesome", market.getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertTrue(activity.isFinishing());
	}
}
