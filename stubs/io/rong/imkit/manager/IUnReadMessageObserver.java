/*
 * Stand-in for RongCloud IMKit's IUnReadMessageObserver (no registry serves it): told the unread
 * total of the observed conversation types when it changes.
 */
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {

    void onCountChanged(int count);
}
