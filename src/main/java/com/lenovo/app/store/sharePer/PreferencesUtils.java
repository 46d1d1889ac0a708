/*
 * Keeps one static Android Context field, which no code here assigns or reads.
 */
package com.lenovo.app.store.sharePer;

import android.content.Context;

public class PreferencesUtils {
	private static Context context;
}
