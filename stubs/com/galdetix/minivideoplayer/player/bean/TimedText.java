// Stands in for the maker's video player SDK (com.galdetix.minivideoplayer): a subtitle shown at a time.
package com.galdetix.minivideoplayer.player.bean;

import android.graphics.Rect;

public class TimedText {

    public TimedText(String text, Rect bounds) {
    }
}
