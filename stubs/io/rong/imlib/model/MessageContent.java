/*
 * Stand-in for RongCloud IMLib's MessageContent (no registry serves it): the base of the message
 * types in io.rong.message.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
