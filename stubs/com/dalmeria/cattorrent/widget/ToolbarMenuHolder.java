// Stand-in for appcompat Toolbar's menu callback (no member is called through it).
package com.dalmeria.cattorrent.widget;

public interface ToolbarMenuHolder {
}
