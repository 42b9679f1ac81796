/*
 * Stand-in for RongCloud IMKit's DefaultExtensionModule (no registry serves it): the module the kit
 * registers by default, which the app replaces with its own.
 */
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
