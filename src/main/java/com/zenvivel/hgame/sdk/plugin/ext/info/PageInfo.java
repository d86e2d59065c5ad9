package com.zenvivel.hgame.sdk.plugin.ext.info;

public class PageInfo {
}
