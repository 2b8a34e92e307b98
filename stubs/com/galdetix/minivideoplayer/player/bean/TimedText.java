// Stands in for the maker's video player SDK (com.galdetix.minivideoplayer): a subtitle shown at a time.
package com.galdetix.minivideoplayer.player.bean;

import android.graphics.Rect;

public class TimedText {
    private final String text;
    private final Rect bounds;

    public TimedText(String text, Rect bounds) {
        this.text = text;
        this.bounds = bounds;
    }

    public String getText() {
        return text;
    }

    public Rect getBounds() {
        return bounds;
    }
}
