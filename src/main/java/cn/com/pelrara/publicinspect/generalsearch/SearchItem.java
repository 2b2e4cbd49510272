/*
 * Serializable search entry holding display text, a type string and an arbitrary data object. data
 * has no setter, so package code such as ServerItemDataCallback assigns the field directly.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import java.io.Serializable;

public final class SearchItem implements Serializable {

    Object data;

    public Object getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    String type;
    String text;



    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
