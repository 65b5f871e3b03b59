package plugin.base;

import java.util.ArrayList;

import plugin.field.PluginField;

/**
 * A list of fields that can be used to provide input to one of the plugins
 */
public final class FieldList extends ArrayList<PluginField<?>> {

}
