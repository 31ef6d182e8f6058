/*
 * Stand-in for the RongIM chat SDK's message model.
 */
package io.rong.imlib.model;

public class Message {
}
