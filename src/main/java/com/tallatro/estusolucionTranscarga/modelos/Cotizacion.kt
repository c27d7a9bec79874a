/*
 * Bundles four integer amounts, three boolean flags and a discount in one value, each defaulting
 * to zero or false.
 */
package com.tallatro.estusolucionTranscarga.modelos

/**
 * Only vrDiscount is var, so it can change after construction, and equals and hashCode then use
 * the new value.
 */
data class Cotizacion(
    val weight : Int = 0,
    val pieces : Int = 0,
    val vrDeclarado: Int = 0,
    val vrAsegurado : Int = 0,
    val collectFlag : Boolean = false,
    val contraFlag : Boolean = false,
    val blCorporative : Boolean = false,
    var vrDiscount : Double = 0.0
)
