/*
 * Empty final class with no fields or methods.
 */
package com.lorlara.automateitplugin;

public final class PluginHelper {
}
