package com.draritia.awesome.importer;

import android.app.Activity;
import android.os.Bundle;

import com.draritia.awesome.constant.AppIntent;

/**
 * Hands the zip asset that a subclass names to the main app's import service as soon as it starts.
 */
public abstract class ImportActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The activity finishes only when startImporting returns true; a false result leaves it
		// open on screen.
		if (AppIntent.startImporting(this, getVersionName(), getFileName()))
			finish();
	}

	protected abstract String getVersionName();

	protected abstract String getFileName();
}
