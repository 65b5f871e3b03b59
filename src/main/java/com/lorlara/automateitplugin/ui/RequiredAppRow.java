/*
 * Table row for one app a plugin depends on, showing the app's display name and an install button
 * that opens that app's store page. The package name is stored in the button's tag and read back
 * on click to build the URL. When the app is already installed, the row shows its icon and a
 * disabled button marked as installed.
 */
package com.lorlara.automateitplugin.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlara.automateitplugin.ResourceLayoutIds;
import com.lorlara.automateitplugin.StringIds;
import com.lorlara.automateitplugin.ViewIds;

import plugin.base.RequiredApp;

/**
 * Row displaying a required app inside a plugin list item.
 */
class RequiredAppRow extends TableRow {

	public RequiredAppRow(Context context, RequiredApp app) {
		super(context);

		inflate(context, ResourceLayoutIds.view_plugin_required_app, this);

		((TextView) findViewById(ViewIds.txtRequiredAppNameAndIcon)).setText(app.getDisplayName());
		Button btnInstallApp = (Button) findViewById(ViewIds.btnInstallApp);
		btnInstallApp.setTag(app.getPackageName());
		btnInstallApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same two string resources as the host app's install button, with this
				// row's package in place of the host package.
				String appPackage = v.getTag().toString();
				final String appReferrer = getContext().getString(StringIds.install_app_referrer, getContext().getPackageName());
				final String url = getContext().getString(StringIds.install_app_market_url, appPackage, appReferrer);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// A missing store app raises ActivityNotFoundException and gets a toast; any other
				// error is only logged.
				try {
					getContext().startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					Log.e("AutomateItPlugin", "No activity found when trying to install required app. Play Store not installed?");
					Toast.makeText(getContext(), StringIds.play_store_app_not_found, Toast.LENGTH_LONG).show();
				} catch (Exception ex) {
					Log.e("AutomateItPlugin", "Unexpected error when trying to install required app", ex);
				}
			}
		});
		// An installed app gets its icon and a disabled button. Otherwise the image stays empty
		// and the button keeps its inflated text and stays enabled.
		if (true == RequiredApp.isInstalled(getContext(), app.getPackageName())) {
			// A failed icon lookup leaves the image empty, but the button is still marked
			// installed and disabled below.
			try {
				((ImageView) findViewById(ViewIds.imgAppIcon)).setImageDrawable(getContext().getPackageManager().getApplicationIcon(app.getPackageName()));
			} catch (PackageManager.NameNotFoundException ex) {
				Log.e("AutomateItPlugin", "Required app icon not found", ex);
			}
			btnInstallApp.setText(StringIds.installed_app_button_text);
			btnInstallApp.setEnabled(false);
		}
	}
}
