package com.lorlara.automateitplugin.internal;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import plugin.base.ActionPlugin;
import plugin.base.FieldList;

/**
 * This class is used for serializing additional action data, to be read by AutomateIt app
 *
 * Entries are:
 * PackageName - The package name of the plugin APK
 * ClassName - The full class name of the plugin class
 * IconId - The resourceID of the plugin icon
 * SmallIconId - The resourceID of the plugin small icon
 * Title - The action title
 * Description - The action description
 * Fields - The configurable fields for this action
 *
 */

public final class ActionJsonSerializer
{
	/**
	 * Builds the JSON that AutomateIt reads for one action. Returns an empty string, never null,
	 * if any getter or put throws, so callers must treat "" as failure.
	 */
	public static String serializeAction(Context context, ActionPlugin actionPlugin)
	{
		try
		{
			JSONObject jObj = new JSONObject();
			jObj.put("PackageName", context.getPackageName());
			// The runtime class is used, so a subclass reports its own name.
			jObj.put("ClassName", actionPlugin.getClass().getName());
			jObj.put("IconId", actionPlugin.getActionIconResourceId());
			jObj.put("SmallIconId", actionPlugin.getActionSmallIconResourceId());
			jObj.put("Title", actionPlugin.getActionTitle(context));
			jObj.put("Description", actionPlugin.getActionDescription(context));

			FieldList fields = actionPlugin.getActionFields(context);
			// A null field list leaves the "Fields" key out entirely instead of writing an empty
			// array.
			if(fields != null)
			{
				JSONArray jsonFields = FieldJsonConverter.toJsonFields(fields);
				jObj.put("Fields", jsonFields);
			}

			return jObj.toString();
		}
		catch (Exception e)
		{
			Log.e("AutomateItPlugin", "Error serializing action", e);
		}

		return "";
	}
}
