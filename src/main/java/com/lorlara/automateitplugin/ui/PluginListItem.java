package com.lorlara.automateitplugin.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lorlara.automateitplugin.ResourceLayoutIds;
import com.lorlara.automateitplugin.ViewIds;

import java.util.List;

import plugin.base.RequiredApp;

/**
 * Base class for drawing an item in the triggers/actions lists.
 */
abstract class PluginListItem extends LinearLayout {

	/**
	 * @param context		UI context.
	 * @param iconImageId	ID of the icon drawable resource.
	 * @param title			Item title.
	 * @param description	Item description.
	 * @param requiredApps	List of apps this plugin needs to work.
     */
	public PluginListItem(Context context, int iconImageId, String title, String description, List<RequiredApp> requiredApps) {
		// Every item shares one inflated layout. The icon, title and description are fixed at
		// construction; only the required-apps section changes later.
		super(context);

		setOrientation(VERTICAL);
		inflate(context, ResourceLayoutIds.view_trigger_action_list_item, this);
		((ImageView) findViewById(ViewIds.imgIcon)).setImageResource(iconImageId);
		((TextView) findViewById(ViewIds.txtTitle)).setText(title);
		((TextView) findViewById(ViewIds.txtDescription)).setText(description);
		updateRequiredApps(requiredApps);
	}

	/**
	 * Set the list of required apps shown for this item. Called on construction and from {@link #refresh()}
	 * implementations. The required apps section is hidden when the list is null or empty.
	 *
	 * @param requiredApps	List of apps this plugin needs to work.
     */
	protected void updateRequiredApps(List<RequiredApp> requiredApps) {
		View header = findViewById(ViewIds.layoutRequiredApps);
		// A null or empty list hides the whole required-apps section.
		if (null != requiredApps && requiredApps.size() > 0) {
			header.setVisibility(VISIBLE);
			TableLayout appsList = (TableLayout) findViewById(ViewIds.listRequiredApps);
			// Rows are cleared first, so repeated calls from refresh never stack duplicate rows.
			appsList.removeAllViews();
			for (RequiredApp app : requiredApps) {
				appsList.addView(new RequiredAppRow(getContext(), app));
			}
		} else {
			header.setVisibility(GONE);
		}
	}

	/**
	 * Refresh the list item manually by polling the action/trigger instance and updating the items in the list.
	 * The method is called during resume of the manager activity and when packages are added or removed.
	 */
	public abstract void refresh();

}
