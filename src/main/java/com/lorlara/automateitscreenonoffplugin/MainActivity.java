/*
 * Entry screen that gates the plugin manager behind device admin rights. If the helper reports
 * admin already active, it goes straight to the manager. Otherwise the button asks for admin
 * permission and opens the manager only when the callback reports RESULT_OK.
 */
package com.lorlara.automateitscreenonoffplugin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import plugin.base.ActivityResultCallback;
import screenoff.plugin.DeviceAdminHelper;

public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		if (DeviceAdminHelper.isAdminActive(this)) {
			openPluginMain();
		} else {
			Button btnEnableAdmin = (Button) findViewById(R.id.btnEnableAdmin);
			btnEnableAdmin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DeviceAdminHelper.requestAdminPermission(MainActivity.this, new ActivityResultCallback() {
						@Override
						public void onResult(int requestCode, int resultCode, Intent data) {
							if (resultCode == RESULT_OK) {
								Log.d("MainActivity", "Admin activation success");
								openPluginMain();
							} else {
								Log.d("MainActivity", "Admin activation failed or canceled by user");
							}
						}
					});
				}
			});
		}
	}

	final void openPluginMain() {
		Intent i = new Intent(this, com.lorlara.automateitplugin.ui.MainActivity.class);
		startActivity(i);
		// Finishing this screen removes it from the back stack, so pressing Back in the manager
		// does not return to the admin prompt.
		finish();
	}
}
