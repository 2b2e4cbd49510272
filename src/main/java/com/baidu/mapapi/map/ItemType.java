/*
 * Item kinds whose ordinal is sent as "type", so reordering the constants changes the numbers
 * sent.
 */
package com.baidu.mapapi.map;

public enum ItemType {
    graphic,
    text,
    item,
    ground,
    popup,
    logo
}
