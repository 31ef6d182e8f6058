/*
 * Stand-in for the RongIM chat SDK's input extension bar, which the plugins are attached to.
 */
package io.rong.imkit;

public class RongExtension {
}
