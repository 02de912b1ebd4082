/*
 * Supplies a version name and an assets zip file name to the inherited ImportActivity flow.
 */
package com.draritia.awesome.book;

import com.draritia.awesome.importer.ImportActivity;

public class BibleBookActivity extends ImportActivity
{
	@Override
	protected String getVersionName()
	{
		return "King James";
	}

	@Override
	protected String getFileName()
	{
		return "en_kjv.zip";
	}
}
