package com.tallatro.estusolucionTranscarga.modelos

/**
 * A WMS state as the service lists it in EstadosWMSEscaneo.
 */
data class Estado(
    val idEstado: String,
    val nomEstado: String
)
