package com.tallatro.estusolucionTranscarga.modelos

/**
 * A regional from ListaRegional: its code (CODREG), name (NOMREG) and office (PUERTA_EMBARQUE).
 */
data class CiudadesD(
    val strCodCiuDe: String,
    val strNomCiuDe: String,
    val strOficina: String
)
