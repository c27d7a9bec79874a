/*
 * States WMSActivity observes for its service calls: Loading and Success carry nothing, the two
 * error classes carry the message to show.
 */
package com.tallatro.estusolucionTranscarga.ui.wms

/**
 * The state of the screen's service calls, observed by WMSActivity.
 */
sealed class WSCallState {
    /**
     * Object states: one shared instance each.
     */
    object Loading : WSCallState()
    object Success : WSCallState()
    data class ErrorFetchingWMSStates(val errorMessage: String) : WSCallState()

    /** exception is true when the call failed, false when the service answered with an error. */
    data class ErrorSendingSerial(val errorMessage: String, val exception: Boolean = false) :
        WSCallState() {
        fun isException() = exception
    }
}
