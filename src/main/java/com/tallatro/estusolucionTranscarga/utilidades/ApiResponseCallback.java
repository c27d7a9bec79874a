/*
 * SoapClientTest ends each helper call on whichever of the two arrives first.
 */
package com.tallatro.estusolucionTranscarga.utilidades;

/**
 * The answer of a SOAP helper call: the result, or the error's message, which may be null.
 */
public interface ApiResponseCallback<T> {
    void onSuccess(T result);

    void onError(String errorMessage);
}
