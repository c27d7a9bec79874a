package com.tallatro.estusolucionTranscarga.modelos

/**
 * The amounts of a TarifaEnvio reply, as the service writes them: with the currency sign, then the
 * same four without it.
 */
data class ValorTarifa(
    val subImpuestos: String,
    val totalImpuestos: String,
    val totalPagar: String,
    val totalConDescuento: String,
    val subImpuestosSinSigno: String,
    val totalImpuestosSinSigno: String,
    val totalPagarSinSigno: String,
    val totalConDescuentoSinSigno: String
)
