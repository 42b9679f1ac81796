/*
 * Stand-in for RePlugin's PluginInfo (not served): an installed plug-in.
 */
package com.qihoo360.replugin.model;

public class PluginInfo {
}
