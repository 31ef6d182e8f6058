/*
 * Stand-in for the Umeng push SDK's notification click handler type. No notification arrives
 * here, so it is never called.
 */
package com.umeng.message;

public class UmengNotificationClickHandler {
}
