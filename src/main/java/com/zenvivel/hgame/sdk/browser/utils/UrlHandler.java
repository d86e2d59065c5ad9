/*
 * Declares a class with no fields or methods.
 */
package com.zenvivel.hgame.sdk.browser.utils;

public class UrlHandler {
}
