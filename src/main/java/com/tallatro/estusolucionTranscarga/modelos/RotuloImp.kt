package com.tallatro.estusolucionTranscarga.modelos

/**
 * A guide to label: its pieces (CANTIDAD), order (PEDIDO1), destination and origin.
 */
data class RotuloImp(
    val cantidad: Int,
    val pedido: String,
    val destino: String,
    val origen: String,
    val fecha: String
)
