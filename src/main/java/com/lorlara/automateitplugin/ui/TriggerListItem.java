/*
 * Shows one trigger plugin as a list row, in the same way as the action row. The base item is
 * built from the trigger's icon, title, description and required apps, and refresh() re-reads the
 * required apps and shows the setup button only while the trigger reports that it needs initial
 * setup.
 */
package com.lorlara.automateitplugin.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.lorlara.automateitplugin.ViewIds;

import plugin.base.TriggerPlugin;

/**
 * List item view for triggers.
 */
final class TriggerListItem extends PluginListItem {
	TriggerPlugin trigger;

	/**
	 * @param context		UI context to use.
	 * @param trigger	Trigger instance to use for the initialization.
     */
	public TriggerListItem(Context context, TriggerPlugin trigger) {
		super(context,
				trigger.getIconResourceId(),
				trigger.getTitle(context),
				trigger.getDescription(context),
				trigger.getRequiredApps());

		this.trigger = trigger;
	}

	@Override
	public void refresh() {
		updateRequiredApps(trigger.getRequiredApps());

		ImageButton btnSetup = (ImageButton) findViewById(ViewIds.btnSetup);
		if (null == trigger || false == trigger.requiresInitialSetup(getContext())) {
			btnSetup.setVisibility(GONE);
		} else {
			btnSetup.setVisibility(VISIBLE);
			// Each refresh that shows the button sets a new listener, replacing the earlier one.
			btnSetup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					trigger.performInitialSetup(getContext());
				}
			});
		}
	}
}
