/*
 * Records a tab switch as two tag strings, the previous one and the new one, both fixed in the
 * constructor and exposed by getters.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * Main Tab切换的 event
 *
 */
public class MainTabChangedEvent implements Serializable{

    public static final long serialVersionUID = 7172727825490570656L;
    public String oldTag;
    public String newTag;

    public MainTabChangedEvent(String oldTag, String newTag) {
        this.oldTag = oldTag;
        this.newTag = newTag;
    }

    public String getNewTag() {
        return newTag;
    }

    public String getOldTag() {
        return oldTag;
    }
}
