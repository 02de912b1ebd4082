/*
 * Builds intents for the bible viewer and the market, and hands data files to a separate app's
 * import service. startImporting first checks whether that app's package is installed. If it is,
 * each entry of a zip in assets is unpacked into the files directory and the service is started
 * once per entry. If it is not, the market page opens and the activity finishes.
 */
package com.draritia.awesome.constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.draritia.awesome.global.MyApplication;
import com.draritia.awesome.provider.AppContract;
import com.draritia.awesome.ui.bible.BibleActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AppIntent extends Intent
{
	public static final Uri URI_AWESOMEBIBLE_MARKET = Uri.parse("market://details?id=com.draritia.awesome");

	public static final String PACKAGE_AWESOMEBIBLE = "com.draritia.awesome";

	public static final String ACTION_IMPORT = "com.draritia.awesome.action.Import";

	/**
	 * Intent extra keys; the receiving component must read the same strings.
	 */
	public static final String BOOK_ID = "Book Id";
	public static final String VERSION_NAME = "Version Name";
	public static final String PACKAGE_NAME = "Package Name";
	public static final String FILE_URI = "File Uri";
	public static final String VERSE_INDEX = "Verse Index";
	public static final String CHAPTER_INDEX = "Chapter Index";
	public static final String HYMN_INDEX = "Hymn Index";
	public static final String APP_WIDGET_ID = "AppWidgetId";

	/**
	 * bible을 보여주는 액티비티의 intent를 얻어옴.
	 * 
	 * @param bookId
	 * @param chapterIndex
	 * @param verseIndex
	 * @return
	 */
	public static Intent getBibleViewerIntent(long bookId, int chapterIndex, int verseIndex)
	{
		Context context = MyApplication.getContext();
		Intent intent = new Intent(context, BibleActivity.class);
		intent.setData(AppContract.BookTable.buildBookUri(bookId));
		// -1 means no position, so the extra is left out rather than sent.
		if (chapterIndex != -1)
			intent.putExtra(CHAPTER_INDEX, chapterIndex);
		if (verseIndex != -1)
			intent.putExtra(VERSE_INDEX, verseIndex);
		return intent;
	}

	/**
	 * 마켓에서 데이터 패키지를 검색하는 intent를 얻어옴.
	 * 
	 * @return
	 */
	public static Intent getBooksIntent()
	{
		Intent result = new Intent();
		result.setAction(Intent.ACTION_VIEW);
		// The query combines the quoted data-package prefix and the main package name.
		result.setData(Uri.parse("market://search?q=\"AwesomeBibleData-\"|" + PACKAGE_AWESOMEBIBLE));
		return result;
	}

	/**
	 * assets의 zip 파일을 풀고 각 파일마다 임포트 서비스 시작. <br>
	 * 앱이 설치되어 있지 않으면 마켓 페이지를 엶.
	 * 
	 * @param activity
	 * @param versionName
	 * @param filenameInAssets
	 */
	public static boolean startImporting(Activity activity, String versionName, String filenameInAssets)
	{
		// Returns false both on failure and when the market is opened instead.
		if (isAwesomeBibleInstalled(activity))
		{
			// One intent is reused for every entry; only the file URI extra changes before each
			// start.
			Intent serviceIntent = new Intent(AppIntent.ACTION_IMPORT);
			serviceIntent.putExtra(AppIntent.VERSION_NAME, versionName);
			serviceIntent.putExtra(AppIntent.PACKAGE_NAME, activity.getPackageName());
			// The explicit class name in the other package makes the service run in that app.
			serviceIntent.setClassName(AppIntent.PACKAGE_AWESOMEBIBLE,
					AppIntent.PACKAGE_AWESOMEBIBLE + ".importer.ImportService");

			try (InputStream is = activity.getAssets().open(filenameInAssets);
					ZipInputStream zis = new ZipInputStream(is))
			{
				ZipEntry ze;
				File targetFile;
				File destDir = activity.getFilesDir();
				byte[] buffer = new byte[1024];
				int bytesRead;

				while ((ze = zis.getNextEntry()) != null)
				{
					// Points at the same path openFileOutput writes, since both resolve the entry
					// name under the files directory.
					targetFile = new File(destDir, ze.getName());
					// World-readable mode lets the other app's service read the file through its
					// file URI.
					try (OutputStream os = activity.openFileOutput(ze.getName(), Context.MODE_WORLD_READABLE))
					{
						// -1 marks the end of the current entry, not of the whole zip.
						bytesRead = zis.read(buffer);
						while (bytesRead != -1)
						{
							os.write(buffer, 0, bytesRead);
							bytesRead = zis.read(buffer);
						}
					}
					zis.closeEntry();

					// For a zip with three entries, the service is started three times, each time
					// with one file.
					serviceIntent.putExtra(AppIntent.FILE_URI, Uri.fromFile(targetFile));
					activity.startService(serviceIntent);
				}
			}
			catch (Exception e)
			{
				// Any failure ends the loop, and services already started for earlier entries keep
				// their files.
				Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(URI_AWESOMEBIBLE_MARKET);
			activity.startActivity(intent);
			activity.finish();
			return false;
		}
		return true;
	}

	/**
	 * Checks every installed application for an exact package-name match.
	 */
	private static boolean isAwesomeBibleInstalled(Context context)
	{
		PackageManager packageManager = context.getPackageManager();
		// Only installed packages count; an app removed with its data kept has no import service.
		List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(0);
		boolean isInstalled = false;
		int size = installedApps.size();
		for (int i = 0; i < size; i++)
		{
			ApplicationInfo appInfo = installedApps.get(i);
			if (AppIntent.PACKAGE_AWESOMEBIBLE.equals(appInfo.packageName))
			{
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}

}
