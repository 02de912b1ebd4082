package com.draritia.awesome.ui.bible;

import android.app.Activity;

/**
 * The viewer screen that AppIntent.getBibleViewerIntent targets; viewing belongs to the main app.
 */
public class BibleActivity extends Activity
{
}
