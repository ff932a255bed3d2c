/*
 * Splash screen that waits three seconds, then picks the next screen from two stored flags: the
 * guide on first run, otherwise MainActivity or LoginAty depending on isLogin.
 */
package com.velretec.poverty;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

public class StartActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_start);
		// The Handler is created here on the main thread, so the delayed choice also runs on the
		// main thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
				// isFirst defaults to false and is written true once the guide is opened, so false
				// means the guide has not been shown yet.
				boolean isFirst = sharedPreferences.getBoolean("isFirst", false);
				boolean isLogin=sharedPreferences.getBoolean("isLogin", false);
				if (isFirst) {
					if (isLogin) {
						startActivity(new Intent(StartActivity.this, MainActivity.class));
						finish();
					}else {
						startActivity(new Intent(StartActivity.this, LoginAty.class));
						finish();
					}
				}else {
					startActivity(new Intent(StartActivity.this, GuideAct.class));
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("isFirst", true);
					editor.commit();
					finish();
				}

			}
		}, 3000);
	}
}
