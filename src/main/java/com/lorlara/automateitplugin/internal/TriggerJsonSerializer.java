package com.lorlara.automateitplugin.internal;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import plugin.base.FieldList;
import plugin.base.TriggerPlugin;

/**
 * This class is used for serializing additional trigger data, to be read by AutomateIt app
 *
 * Entries are:
 * PackageName - The package name of the plugin APK
 * ClassName - The full class name of the plugin class
 * IconId - The resourceID of the plugin icon
 * SmallIconId - The resourceID of the plugin small icon
 * Title - The trigger title
 * Description - The trigger description
 * Fields - The configurable fields for this trigger
 *
 */

public final class TriggerJsonSerializer
{
	/**
	 * Writes the same keys as the action serializer, so AutomateIt can read both alike. Returns an
	 * empty string, never null, on any exception.
	 */
	public static String serializeTrigger(Context context, TriggerPlugin triggerPlugin)
	{
		try
		{
			JSONObject jObj = new JSONObject();
			jObj.put("PackageName", context.getPackageName());
			jObj.put("ClassName", triggerPlugin.getClass().getName());
			jObj.put("IconId", triggerPlugin.getIconResourceId());
			jObj.put("SmallIconId", triggerPlugin.getSmallIconResourceId());
			jObj.put("Title", triggerPlugin.getTitle(context));
			jObj.put("Description", triggerPlugin.getDescription(context));

			FieldList fields = triggerPlugin.getFields(context);
			// A null field list omits "Fields" instead of writing an empty array.
			if(fields != null)
			{
				JSONArray jsonFields = FieldJsonConverter.toJsonFields(fields);
				jObj.put("Fields", jsonFields);
			}

			return jObj.toString();
		}
		catch (Exception e)
		{
			Log.e("AutomateItPlugin", "Error serializing trigger", e);
		}

		return "";
	}
}
