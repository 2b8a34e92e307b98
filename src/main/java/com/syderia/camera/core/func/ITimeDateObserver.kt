package com.syderia.camera.core.func

interface ITimeDateObserver {
    /**
     * Single-flag callback; isVisible is the state being reported.
     */
    fun onChanged(isVisible: Boolean)
}
