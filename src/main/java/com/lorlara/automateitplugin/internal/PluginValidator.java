package com.lorlara.automateitplugin.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import plugin.base.ActionPlugin;
import plugin.base.CustomFieldView;
import plugin.base.FieldList;
import plugin.base.TriggerPlugin;
import plugin.field.CustomField;
import plugin.field.PluginField;

/**
 * This class will provide basic methods for validating plugin items.
 *
 */

public final class PluginValidator
{
	/**
	 * Returns if the given FieldList is valid. Isn't valid if it contains any null object reference,
	 * a custom field with an invalid view class, or more than one field with the same Id
	 * @param fieldList fields to be checked for validation
	 * @return if fields are valid
	 */
	public static boolean isValidFieldList(FieldList fieldList)
	{
		// Checks every field and logs every problem instead of stopping at the first one. Null and
		// empty lists are valid.
		boolean valid = true;

		if(fieldList == null)
		{
			return true;
		}

		if(fieldList.size() == 0)
		{
			return true;
		}

		Iterator<PluginField<?>> it = fieldList.iterator();
		ArrayList<Integer> idsAlreadySeen = new ArrayList<Integer>();

		while(it.hasNext())
		{
			PluginField field = it.next();
			if(field == null)
			{
				Log.e("AutomateItPlugin", "Error in field (field is null)");
				valid = false;
				continue;
			}

			//verify that if the type is custom, then THE INTERFACE IS IMPLEMENTED, AND THE CLASS IS FOUND
			if(true == CustomField.class.isInstance(field))
			{
				CustomField customField = (CustomField)field;

				try
				{
					Class<?> viewClass = Class.forName(customField.getCustomFieldView());

					if(View.class.isAssignableFrom(viewClass) == false)
					{
						Log.e("AutomateItPlugin", "Error in custom field (Id=" + field.getId() + "). Referring to view class that does not extend android.View (or any of its subclasses)");
						valid = false;
					}

					else
					{
						// Only checked once the class is known to be a View, so at most one class
						// error is logged per field.
						if(CustomFieldView.class.isAssignableFrom(viewClass) == false)
						{
							Log.e("AutomateItPlugin", "Error in custom field (Id=" + field.getId() + "). Referring to view class that does not implement CustomFieldView");
							valid = false;
						}
					}
				}
				catch (ClassNotFoundException e)
				{
					Log.e("AutomateItPlugin", "Error in custom field (Id=" + field.getId() + "). Referring to undefined view class (" + customField.getCustomFieldView() + ")");
					valid = false;
				}
			}

			// contains compares Integer values with equals, not references.
			if(true == idsAlreadySeen.contains(field.getId()))
			{
				Log.e("AutomateItPlugin", "Error in field. duplicate Id used (Id=" + field.getId() + ")");
				valid = false;
			}

			// Added even when already present, so a third copy of an Id logs a second duplicate
			// error.
			idsAlreadySeen.add(field.getId());
		}

		return valid;
	}

	/**
	 * Validate a given action
	 * @param context application context object
	 * @param action action to be checked for validation
	 * @return if action is valid
	 */
	public static boolean isValidAction(Context context, ActionPlugin action)
	{
		// Title, description and both icons are all checked and logged. The field list is checked
		// only when all of those pass.
		boolean valid = true;
		String title = action.getActionTitle(context);
		// A whitespace-only title counts as empty.
		if((title == null) || (title.trim().length() == 0))
		{
			valid = false;
			Log.e("AutomateItPlugin", "Invalid Action (" + action.getClass().getName() + "): Action title is null or zero-length");
		}

		String description = action.getActionDescription(context);
		if((description == null) || (description.trim().length() == 0))
		{
			valid = false;
			Log.e("AutomateItPlugin", "Invalid Action (" + action.getClass().getName() + "): Action description is null or zero-length");
		}

		try
		{
			//valid must be 48x48 (mdpi)
			Drawable icon = context.getResources().getDrawable(action.getActionIconResourceId());
			// The expected size is 48 dp converted to pixels and truncated. Density 2.0 gives 96
			// px, 1.5 gives 72 and 0.75 gives 36.
			int requiredSize = (int)(48.0f * context.getResources().getDisplayMetrics().density);
			// Each side may differ by at most 1 px. A drawable with no intrinsic size reports -1
			// and fails.
			if((Math.abs(icon.getIntrinsicHeight() - requiredSize) > 1) || (Math.abs(icon.getIntrinsicWidth() - requiredSize) > 1))
			{
				valid = false;
				Log.e("AutomateItPlugin", "Invalid Action (" + action.getClass().getName() + "): Action icon is in wrong size (should be 48x48 for mdpi resolution");
			}
		}
		catch(Exception e)
		{
			valid = false;
			Log.e("AutomateItPlugin", "Invalid Action (" + action.getClass().getName() + "): Action icon can't be found in plugin resources");
		}

		try
		{
			//valid must be 30x30 (mdpi)
			Drawable icon = context.getResources().getDrawable(action.getActionSmallIconResourceId());
			// The expected size is 30 dp in pixels, truncated. Density 1.5 gives 45 px and 0.75
			// gives 22 (from 22.5).
			int requiredSize = (int)(30.0f * context.getResources().getDisplayMetrics().density);

			if((Math.abs(icon.getIntrinsicHeight() - requiredSize) > 1) || (Math.abs(icon.getIntrinsicWidth() - requiredSize) > 1))
			{
				valid = false;
				Log.e("AutomateItPlugin", "Invalid Action (" + action.getClass().getName() + "): Action small icon is in wrong size (should be 30x30 for mdpi resolution");
			}
		}
		catch(Exception e)
		{
			valid = false;
			Log.e("AutomateItPlugin", "Invalid Action (" + action.getClass().getName() + "): Action small icon can't be found in plugin resources");
		}

		if(true == valid)
		{
			// This overwrites valid, so field errors are never logged for an action that already
			// failed.
			valid = isValidFieldList(action.getActionFields(context));
		}

		return valid;
	}



	/**
	 * Validate a given trigger
	 * @param context application context object
	 * @param trigger trigger to be checked for validation
	 * @return if trigger is valid
	 */
	public static boolean isValidTrigger(Context context, TriggerPlugin trigger)
	{
		// Same checks and order as isValidAction, using the trigger getters.
		boolean valid = true;

		String title = trigger.getTitle(context);
		if((title == null) || (title.trim().length() == 0))
		{
			valid = false;
			Log.e("AutomateItPlugin", "Invalid Trigger (" + trigger.getClass().getName() + "): Trigger title is null or zero-length");
		}

		String description = trigger.getDescription(context);
		if((description == null) || (description.trim().length() == 0))
		{
			valid = false;
			Log.e("AutomateItPlugin", "Invalid Trigger (" + trigger.getClass().getName() + "): Trigger description is null or zero-length");
		}

		try
		{
			//valid must be 48x48 (mdpi)
			Drawable icon = context.getResources().getDrawable(trigger.getIconResourceId());
			// 48 dp in pixels, truncated, with a tolerance of ±1 px per side.
			int requiredSize = (int)(48.0f * context.getResources().getDisplayMetrics().density);
			if((Math.abs(icon.getIntrinsicHeight() - requiredSize) > 1) || (Math.abs(icon.getIntrinsicWidth() - requiredSize) > 1))
			{
				valid = false;
				Log.e("AutomateItPlugin", "Invalid Trigger (" + trigger.getClass().getName() + "): Trigger icon is in wrong size (should be 48x48 for mdpi resolution");
			}
		}
		catch(Exception e)
		{
			valid = false;
			Log.e("AutomateItPlugin", "Invalid Trigger (" + trigger.getClass().getName() + "): Trigger icon can't be found in plugin resources");
		}

		try
		{
			//valid must be 30x30 (mdpi)
			Drawable icon = context.getResources().getDrawable(trigger.getSmallIconResourceId());
			// 30 dp in pixels, truncated. Density 3.0 gives 90 px.
			int requiredSize = (int)(30.0f * context.getResources().getDisplayMetrics().density);

			if((Math.abs(icon.getIntrinsicHeight() - requiredSize) > 1) || (Math.abs(icon.getIntrinsicWidth() - requiredSize) > 1))
			{
				valid = false;
				Log.e("AutomateItPlugin", "Invalid Trigger (" + trigger.getClass().getName() + "): Trigger small icon is in wrong size (should be 30x30 for mdpi resolution");
			}
		}
		catch(Exception e)
		{
			valid = false;
			Log.e("AutomateItPlugin", "Invalid Trigger (" + trigger.getClass().getName() + "): Trigger small icon can't be found in plugin resources");
		}

		if(true == valid)
		{
			// Field errors are checked and logged only when every earlier check passed.
			valid = isValidFieldList(trigger.getFields(context));
		}

		return valid;
	}

}
