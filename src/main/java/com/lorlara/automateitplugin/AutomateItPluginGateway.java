/*
 * Receives broadcasts from the host app and sends each one, by its "extra_msg_type" string, to one
 * of six handlers. The handlers report metadata for action and trigger plugin classes, run an
 * action, start or stop a trigger, run a plugin's initial setup, or write a logcat dump. Plugin
 * classes are either found by PluginClassFinder or named in "extra_class_name" and built by
 * reflection through their no-argument constructor. JSON field data is parsed by
 * FieldJsonConverter. Started triggers live in a static map keyed by trigger id. The map outlives
 * each receiver instance, so a later stop message in the same process can release the exact
 * instance that was started.
 */
package com.lorlara.automateitplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.lorlara.automateitplugin.internal.ActionJsonSerializer;
import com.lorlara.automateitplugin.internal.FieldJsonConverter;
import com.lorlara.automateitplugin.internal.PluginClassFinder;
import com.lorlara.automateitplugin.internal.PluginValidator;
import com.lorlara.automateitplugin.internal.TriggerJsonSerializer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import plugin.base.ActionPlugin;
import plugin.base.TriggerPlugin;

public final class AutomateItPluginGateway extends BroadcastReceiver {

    /**
     * Static, so it is shared by every receiver instance in the process. It holds at most one
     * trigger per id, because startListening releases and removes any existing entry before
     * putting the new one.
     */
    private static HashMap<Long, TriggerPlugin> listeningTriggers = new HashMap<Long, TriggerPlugin>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String msgType = intent.getStringExtra("extra_msg_type");

        Log.d("AutomateItPlugin", "AutomateItPluginGateway.onReceive {Intent=" + intent.getAction() + ", msg=" + msgType + ", Package=" + context.getPackageName() + "}");

        // Each comparison calls equals on the literal, so a missing (null) message type matches no
        // branch and falls through to the warning.
        if (true == "msg_type_get_actions_and_triggers".equals(msgType)) {
            // The two metadata handlers return their results in the broadcast's result extras
            // rather than through a reply intent, and they receive the receiver's context instead
            // of the application context.
            addActionsMetadata(context);
            addTriggersMetadata(context);
        } else if (true == "msg_type_do_action".equals(msgType)) {
            doAction(context.getApplicationContext(), intent.getExtras());
        } else if (true == "msg_type_start_listening".equals(msgType)) {
            startListening(context.getApplicationContext(), intent.getExtras());
        } else if (true == "msg_type_stop_listening".equals(msgType)) {
            stopListening(context.getApplicationContext(), intent.getExtras());
        } else if (true == "msg_type_perform_setup".equals(msgType)) {
            performSetup(context.getApplicationContext(), intent.getExtras());
        } else if (true == "msg_type_create_bug_report".equals(msgType)) {
            createBugReport(context.getApplicationContext(), intent.getExtras());
        } else {
            Log.w("AutomateItPlugin", "Unrecognized message received by plugin (" + msgType + ")");
        }
    }

    /**
     * Adds one JSON string per action class that instantiates and passes validation. An existing
     * list already in the result extras is extended rather than replaced. A class that fails to
     * instantiate, validate or serialize is logged and skipped, and the loop continues.
     */
    @SuppressWarnings("unchecked")
    private void addActionsMetadata(Context context) {
        ArrayList<Class<ActionPlugin>> actionClasses = PluginClassFinder.findPluginClasses(context, ActionPlugin.class);

        // A null class list leaves the result extras untouched.
        if (actionClasses != null) {
            // Passing true creates an empty Bundle when the broadcast has no result extras yet.
            Bundle extras = getResultExtras(true);

            ArrayList<String> list = extras.getStringArrayList("extra_plugins_actions_response");
            if (list == null) {
                list = new ArrayList<String>();
            }

            for (Class<ActionPlugin> clazz : actionClasses) {
                try {
                    ActionPlugin plugin = clazz.newInstance();

                    if (true == PluginValidator.isValidAction(context, plugin)) {
                        list.add(ActionJsonSerializer.serializeAction(context, plugin));
                    }
                } catch (Exception e) {
                    Log.e("AutomateItPlugin", "Error getting plugin action metadata", e);
                }
            }

            // Writing the list back is needed when it was newly created above, since the new list
            // is not in the Bundle yet.
            extras.putStringArrayList("extra_plugins_actions_response", list);
        }
    }

    /**
     * Uses the same steps as addActionsMetadata, applied to trigger classes and the triggers
     * response key.
     */
    @SuppressWarnings("unchecked")
    private void addTriggersMetadata(Context context) {
        ArrayList<Class<TriggerPlugin>> triggerClasses = PluginClassFinder.findPluginClasses(context, TriggerPlugin.class);

        if (triggerClasses != null) {
            Bundle extras = getResultExtras(true);

            ArrayList<String> list = extras.getStringArrayList("extra_plugins_triggers_response");
            if (list == null) {
                list = new ArrayList<String>();
            }

            for (Class<TriggerPlugin> clazz : triggerClasses) {
                try {
                    TriggerPlugin plugin = clazz.newInstance();

                    if (true == PluginValidator.isValidTrigger(context, plugin)) {
                        list.add(TriggerJsonSerializer.serializeTrigger(context, plugin));
                    }
                } catch (Exception e) {
                    Log.e("AutomateItPlugin", "Error getting plugin trigger metadata", e);
                }
            }

            extras.putStringArrayList("extra_plugins_triggers_response", list);
        }
    }

    /**
     * A new instance is created on every call. When no action data string is present, the plugin
     * receives null fields instead of parsed ones. Any failure, including a missing class name
     * (NullPointerException) or a class that is not an ActionPlugin (ClassCastException), is only
     * logged.
     */
    private void doAction(Context context, Bundle extras) {
        try {
            String className = extras.getString("extra_class_name");
            ActionPlugin actionPlugin = (ActionPlugin) Class.forName(className).newInstance();

            if (actionPlugin != null) {
                String actionData = extras.getString("extra_action_data");

                Log.d("AutomateItPlugin", "DoAction {data=" + actionData + "}");

                if (actionData == null) {
                    actionPlugin.doAction(context, null);
                } else {
                    actionPlugin.doAction(context, FieldJsonConverter.fromJsonFields(actionData));
                }
            }
        } catch (Exception e) {
            Log.e("AutomateItPlugin", "Error executing plugin action", e);
        }
    }

    /**
     * Releases the trigger stored under the id and removes the entry; an unknown id only performs
     * the removal. Bundle.getLong returns 0 when the extra is absent, so such a message targets id
     * 0.
     */
    private void stopListening(Context context, Bundle extras) {
        try {
            if (listeningTriggers != null) {
                long triggerId = extras.getLong("extra_trigger_id");

                TriggerPlugin triggerPlugin = listeningTriggers.get(triggerId);
                if (triggerPlugin != null) {
                    triggerPlugin.release(context);
                }

                listeningTriggers.remove(triggerId);
            }
        } catch (Exception e) {
            Log.e("AutomateItPlugin", "Error stop listening to trigger {" + e.getMessage() + "}");
        }
    }

    /**
     * The entry is put into the map only after start returns, so a trigger whose start throws is
     * never stored. Any earlier trigger under the same id has already been released and removed by
     * then.
     */
    private void startListening(Context context, Bundle extras) {
        try {
            long triggerId = extras.getLong("extra_trigger_id");

            String className = extras.getString("extra_class_name");
            TriggerPlugin triggerPlugin = (TriggerPlugin) Class.forName(className).newInstance();

            if (triggerPlugin != null) {
                String triggerData = extras.getString("extra_trigger_data");

                Log.d("AutomateItPlugin", "StartListening {data=" + triggerData + "}");

                // A trigger already listening under this id is released first.
                stopListening(context, extras);

                if (triggerData == null) {
                    triggerPlugin.start(context, triggerId);
                } else {
                    triggerPlugin.start(context, triggerId, FieldJsonConverter.fromJsonFields(triggerData));
                }

                listeningTriggers.put(triggerId, triggerPlugin);
            }
        } catch (Exception e) {
            Log.e("AutomateItPlugin", "Error start listening to trigger {" + e.getMessage() + "}");
        }
    }

    /**
     * The named class may be either an action or a trigger. Setup runs only when the plugin
     * reports that it requires it. An instance of neither type is silently ignored.
     */
    private void performSetup(Context context, Bundle extras) {
        try {
            String className = extras.getString("extra_class_name");
            Object actionOrTriggerPlugin = Class.forName(className).newInstance();

            if (true == ActionPlugin.class.isInstance(actionOrTriggerPlugin)) {
                ActionPlugin actionPlugin = (ActionPlugin) actionOrTriggerPlugin;

                if (true == actionPlugin.requiresInitialSetup(context)) {
                    actionPlugin.performInitialSetup(context);
                }
            } else if (true == TriggerPlugin.class.isInstance(actionOrTriggerPlugin)) {
                TriggerPlugin triggerPlugin = (TriggerPlugin) actionOrTriggerPlugin;

                if (true == triggerPlugin.requiresInitialSetup(context)) {
                    triggerPlugin.performInitialSetup(context);
                }
            }
        } catch (Exception e) {
            Log.e("AutomateItPlugin", "Error performing setup for item " + extras, e);
        }
    }

    /**
     * Does nothing without an output folder. The folder string is joined directly to the package
     * name, so it must end with a separator: folder "/data/logs/" and package "a.b" give
     * "/data/logs/a.b.logcat.txt". The version lookup and the logcat dump fail independently, and
     * each failure is only logged.
     */
    private void createBugReport(Context context, Bundle extras) {
        String outputFolder = extras.getString("extra_output_folder");
        if (outputFolder != null) {
            Log.i("AutomateItPlugin", "Creating bug report for plugin (" + context.getPackageName() + ")");

            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                Log.i("AutomateItPlugin", context.getPackageName() + " App Version Name: " + info.versionName);
                Log.i("AutomateItPlugin", context.getPackageName() + " App Version Code: " + info.versionCode);
            } catch (Exception e) {
                Log.e("AutomateItPlugin", "Error getting package info for plugin " + context.getPackageName(), e);
            }

            try {
                String outputFile = outputFolder + context.getPackageName() + ".logcat.txt";
                // The boolean result is ignored, so an already existing file is simply reused.
                new File(outputFile).createNewFile();

                // Runtime.exec does not wait for the process, so the file may still be filling
                // when this method returns. The -d option makes logcat dump the current buffer and
                // exit.
                Log.i("AutomateItPlugin", "createLogcatFile: " + "Getting logcat to file " + outputFile);
                // Pass the file path as one argument so it cannot add further logcat options
                Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-d", "-f", outputFile});
            } catch (Exception e) {
                Log.e("AutomateItPlugin", "Failed getting plugin logcat", e);
            }
        }
    }

}
