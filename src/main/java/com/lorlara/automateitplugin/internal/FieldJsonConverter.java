package com.lorlara.automateitplugin.internal;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import plugin.base.FieldList;
import plugin.field.PluginField;

/**
 * This class will be used to convert between FieldList and JSONArray
 *
 */

public final class FieldJsonConverter
{
	/**
	 * Returns null for a null list and an empty array for an empty list. Fields whose toJson gives
	 * null are skipped and do not use up an index. For example, with fields A, B and C where B
	 * gives null, A gets index 0 and C gets index 1.
	 */
	public static JSONArray toJsonFields(FieldList fields)
	{
		JSONArray jsonFields = null;
		if(fields != null)
		{
			jsonFields = new JSONArray();
			int i = 0;

			for(PluginField field : fields)
			{
				JSONObject jsonField = field.toJson();
				if(jsonField != null)
				{
					//add the field index as well, so we can reconstruct the same FieldList on the
					//other end
					try
					{
						jsonField.put("index", i);
					}
					catch (Exception e)
					{
						// The field is still added without an index. fromJsonFields then uses 0
						// for it.
						Log.e("AutomateItPlugin", "Error setting field index");
					}
					jsonFields.put(jsonField);
					i++;
				}
			}
		}

		return jsonFields;
	}

	/**
	 * Creates new plugin field list (FieldList) by the data given in json
	 * @param jsonFields serialized field list
	 * @return restored field list if succeeded. otherwise null will be returned
	 */
	public static FieldList fromJsonFields(String jsonFields)
	{
		if(jsonFields != null)
		{
			try
			{
				FieldList fieldList = new FieldList();
				JSONArray jsonArray = new JSONArray(jsonFields);

				for(int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// A missing or non-integer index falls back to 0.
					int index = 0;

					try
					{
						index = jsonObject.getInt("index");
					}
					catch (Exception e)
					{
						Log.w("AutomateItPlugin", "Error getting field index. using 0");
					}

					PluginField field = PluginField.fromJson(jsonObject);

					if(field != null)
					{
						// Position comes from the stored index, not from the position in the
						// array.
						fieldList.add(index, field);
					}
				}

				return fieldList;
			}
			catch (Exception e)
			{
				Log.e("AutomateItPlugin", "Error creating plugin data fields collection", e);
				return null;
			}
		}

		return null;
	}
}
