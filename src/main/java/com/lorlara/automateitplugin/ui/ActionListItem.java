/*
 * Shows one action plugin as a list row. The base item is built from the action's icon, title,
 * description and required apps, and refresh() later re-reads the required apps and shows the
 * setup button only while the action reports that it needs initial setup.
 */
package com.lorlara.automateitplugin.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.lorlara.automateitplugin.ViewIds;

import plugin.base.ActionPlugin;

/**
 * List item view for actions.
 */
final class ActionListItem extends PluginListItem {
	ActionPlugin action;

	/**
	 * @param context	UI context to use.
	 * @param action	Action instance to use for the initialization.
     */
	public ActionListItem(Context context, ActionPlugin action) {
		super(context,
				action.getActionIconResourceId(),
				action.getActionTitle(context),
				action.getActionDescription(context),
				action.getRequiredApps());

		this.action = action;
	}

	@Override
	public void refresh() {
		updateRequiredApps(action.getRequiredApps());

		ImageButton btnSetup = (ImageButton) findViewById(ViewIds.btnSetup);
		// The click listener is set only when the button is shown, and each such refresh replaces
		// the earlier listener.
		if (null == action || false == action.requiresInitialSetup(getContext()))
			btnSetup.setVisibility(GONE);
		else {
			btnSetup.setVisibility(VISIBLE);
			btnSetup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					action.performInitialSetup(getContext());
				}
			});
		}
	}
}
