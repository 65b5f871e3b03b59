/*
 * Manager screen listing the action and trigger plugin classes found for this app, with a button
 * that opens the store to install the host app. Each list build clears the old rows and
 * instantiates every found class. It adds a row for each instance the validator accepts, then
 * toggles an empty-list message. A package add/remove receiver, registered in onResume and dropped
 * in onPause, rebuilds both lists and refreshes all rows.
 */
package com.lorlara.automateitplugin.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorlara.automateitplugin.ResourceLayoutIds;
import com.lorlara.automateitplugin.StringIds;
import com.lorlara.automateitplugin.ViewIds;
import com.lorlara.automateitplugin.internal.PluginClassFinder;
import com.lorlara.automateitplugin.internal.PluginValidator;

import java.util.ArrayList;

import plugin.base.ActionPlugin;
import plugin.base.RequiredApp;
import plugin.base.TriggerPlugin;

public final class MainActivity extends AppCompatActivity {

	/**
	 * Set only between onResume and onPause; the null check there prevents registering twice.
	 */
	private BroadcastReceiver installReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceLayoutIds.plugin_main_activity);
		((Button) findViewById(ViewIds.btnInstallAutomateIt)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The referrer resource gets this app's package name, and the market URL resource
				// gets the target package and that referrer. Any failure, such as no app handling
				// the view intent, is logged and shown as a toast.
				try {
					final String packageName = getPackageName();
					final String appReferrer = getString(StringIds.install_app_referrer, packageName);
					final String url = getString(StringIds.install_app_market_url, "AutomateIt.mainPackage", appReferrer);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (Exception ex) {
					Log.e("AutomateItPlugin", "Error launching Play Store to install AutomateIt", ex);
					Toast.makeText(MainActivity.this, StringIds.play_store_app_not_found, Toast.LENGTH_LONG).show();
				}
			}
		});

		refreshInstallButton();
		refreshTriggerList();
		refreshActionList();
	}

	final void refreshInstallButton() {
		Button btnInstallAutomateIt = (Button) findViewById(ViewIds.btnInstallAutomateIt);
		// Either package counts as installed; the button is then disabled so it cannot open the
		// store again.
		if (true == RequiredApp.isInstalled(this, "AutomateIt.mainPackage") || true == RequiredApp.isInstalled(this, "AutomateItPro.mainPackage")) {
			btnInstallAutomateIt.setText(StringIds.installed_app_button_text);
			btnInstallAutomateIt.setEnabled(false);
		} else {
			btnInstallAutomateIt.setText(StringIds.install_app_button_text);
			btnInstallAutomateIt.setEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshListItems(ViewIds.listActions);
		refreshListItems(ViewIds.listTriggers);

		// Register to hear about app installations/deinstallations so we can refresh the list
		if (installReceiver == null) {
			installReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					refreshInstallButton();
					refreshActionList();
					refreshTriggerList();
					// The rows were just rebuilt, and refreshing them sets each plugin's setup
					// button, which the constructors leave untouched.
					refreshListItems(ViewIds.listActions);
					refreshListItems(ViewIds.listTriggers);
				}
			};

			IntentFilter pkgIntentFilter = new IntentFilter();
			pkgIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			pkgIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// Package broadcasts carry a package: URI, so a filter without this scheme would match
			// none of them.
			pkgIntentFilter.addDataScheme("package");
			registerReceiver(installReceiver, pkgIntentFilter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (installReceiver != null) {
			// Unregistering can throw. The error is ignored and the field cleared so the next
			// onResume registers again.
			try { unregisterReceiver(installReceiver); }
			catch (Exception e) {}
			installReceiver = null;
		}
	}

	// Scan a linear layout for all listed plugin items and trigger their refresh method
	private void refreshListItems(int layoutId) {
		LinearLayout listView = (LinearLayout) findViewById(layoutId);
		for (int index = 0; index < listView.getChildCount(); index++) {
			// Only PluginListItem children get refresh(); other views are skipped.
			if (true == PluginListItem.class.isInstance(listView.getChildAt(index)))
				((PluginListItem) listView.getChildAt(index)).refresh();
		}
	}

	final void refreshActionList() {
		ArrayList<Class> actions = PluginClassFinder.findPluginClasses(this, ActionPlugin.class);
		LinearLayout listActions = (LinearLayout) findViewById(ViewIds.listActions);
		listActions.removeAllViews();

		if (null != actions && actions.size() > 0) {
			for (Class plugin : actions) {
				try {
					// Needs an accessible no-argument constructor. A class that fails to
					// instantiate or cast is skipped, so one bad plugin does not stop the rest of
					// the list.
					ActionPlugin actionInstance = (ActionPlugin) plugin.newInstance();
					if (true == PluginValidator.isValidAction(this, actionInstance))
						listActions.addView(new ActionListItem(this, actionInstance));
				} catch (Exception ex) {
					continue;
				}
			}
		}

		View noActions = findViewById(ViewIds.txtNoActionsAvailable);
		// Decided by the rows actually added, so the message shows even when classes were found
		// but none produced a row.
		if (listActions.getChildCount() > 0)
			noActions.setVisibility(View.GONE);
		else
			noActions.setVisibility(View.VISIBLE);
	}

	final void refreshTriggerList() {
		ArrayList<Class> triggers = PluginClassFinder.findPluginClasses(this, TriggerPlugin.class);
		LinearLayout listTriggers = (LinearLayout) findViewById(ViewIds.listTriggers);
		listTriggers.removeAllViews();

		if (null != triggers && triggers.size() > 0) {
			for (Class plugin : triggers) {
				try {
					// Same rules as the action list: failures are skipped silently and only
					// validated triggers get a row.
					TriggerPlugin triggerInstance = (TriggerPlugin) plugin.newInstance();
					if (true == PluginValidator.isValidTrigger(this, triggerInstance))
						listTriggers.addView(new TriggerListItem(this, triggerInstance));
				} catch (Exception ex) {
					continue;
				}
			}
		}

		View noTriggers = findViewById(ViewIds.txtNoTriggersAvailable);
		if (listTriggers.getChildCount() > 0)
			noTriggers.setVisibility(View.GONE);
		else
			noTriggers.setVisibility(View.VISIBLE);
	}
}
