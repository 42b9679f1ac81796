/*
 * Stand-in for RongCloud IMKit's IExtensionModule (no registry serves it): a module of the chat
 * input bar. The stand-in kit has no input bar, so a module only is registered or not.
 */
package io.rong.imkit;

public interface IExtensionModule {
}
