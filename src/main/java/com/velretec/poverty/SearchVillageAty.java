/*
 * Only shows the search_village_aty layout, with no logic or listeners.
 */
package com.velretec.poverty;

import android.app.Activity;
import android.os.Bundle;

public class SearchVillageAty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_village_aty);
	}
}
