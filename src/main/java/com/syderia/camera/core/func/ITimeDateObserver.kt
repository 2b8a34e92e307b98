package com.syderia.camera.core.func

interface ITimeDateObserver {
    /**
     * Single-flag callback; timeChanged tells whether the shown minute (HH:mm) changed.
     */
    fun onChanged(timeChanged: Boolean)
}
