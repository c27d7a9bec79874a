/*
 * Holds one queued scan: its shipment details plus the id and name of its assigned WMS state.
 */
package com.tallatro.estusolucionTranscarga.ui.wms

data class WmsItem(
    val serial: String,
    val cantidad: Int,
    val lote: String,
    val bl: String,
    val remision: String,
    val documento: String,
    val nit: String,
    val ciudadDestino: String,
    val direccionDestino: String,
    val estadoId: String,
    val estadoNombre: String
)
