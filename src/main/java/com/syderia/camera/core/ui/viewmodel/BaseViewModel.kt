/*
 * Shared ViewModel base that provides a loading flag as LiveData, a trial check wrapped around an
 * action, and dialog dismissal on the ViewModel's coroutine scope. Subclasses call showLoading and
 * hideLoading, and views observe getLoadingState.
 */
package com.syderia.camera.core.ui.viewmodel

import android.app.Activity
import android.app.Dialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lib.base.util.ktx.dismissSafely
import com.syderia.camera.core.func.TrialProcessor
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    @JvmField
    val loadingState = MutableLiveData<Boolean>()

    companion object {
        // Simple name of the companion object's class
        @JvmField
        val TAG: String = javaClass.simpleName
    }

    fun checkTrialAndDo(
        activity: Activity,
        doSth: () -> Unit,
        source: String? = null,
        extra: String? = null,
    ) {
        // If checkTrial returns true, the action is only handed to it as a callback and is not run
        // here; if it returns false, the action runs here at once.
        if (!TrialProcessor.checkTrial(activity, { doSth() }, source, extra)) {
            doSth()
        }
    }

    fun dismissDialog(dialog: Dialog) {
        // Runs on viewModelScope, so the dismissal is cancelled if the ViewModel is cleared before
        // it runs.
        viewModelScope.launch {
            dialog.dismissSafely()
        }
    }

    fun getLoadingState(): LiveData<Boolean> {
        return loadingState
    }

    fun showLoading() {
        // postValue may be called from any thread and delivers the value on the main thread; quick
        // successive posts can collapse into only the last value.
        loadingState.postValue(true)
    }

    fun hideLoading() {
        loadingState.postValue(false)
    }
}
