/*
 * Empty type with no fields, so instances carry no data.
 */
package com.zenvivel.hgame.sdk.plugin.ext.info;

public class FirebaseInfo {
}
