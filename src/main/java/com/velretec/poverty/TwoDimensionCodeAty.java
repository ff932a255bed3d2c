/*
 * Shows the twodimension screen and, on an opening where the "ishave" flag in this activity's
 * preferences is still false, inserts the bundled twodimension image into the device's media
 * store. The flag is written after a successful insert, so later openings skip the save.
 */
package com.velretec.poverty;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.bc.base.BaseAct;

public class TwoDimensionCodeAty extends BaseAct {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_twodimension);
		SharedPreferences preferences=this.getPreferences(MODE_PRIVATE);
		boolean ishave=preferences.getBoolean("ishave",false);
		if (!ishave) {
			Bitmap bmp = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.twodimension);
			// The flag is set only once the picture is saved, so a failed save is tried again.
			if (MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "title", "description") != null) {
				SharedPreferences.Editor editor=preferences.edit();
				editor.putBoolean("ishave",true);
				editor.commit();
			}
		}
	}
}
