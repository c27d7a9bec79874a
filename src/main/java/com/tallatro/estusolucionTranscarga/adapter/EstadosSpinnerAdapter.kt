/*
 * Feeds a spinner from a list of Estado: ArrayAdapter builds each row, closed or dropped down, and
 * nombre then swaps its text for the state's nomEstado.
 */
package com.tallatro.estusolucionTranscarga.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.tallatro.estusolucionTranscarga.modelos.Estado

/**
 * Shows each state's name; getItem returns the Estado.
 */
class EstadosSpinnerAdapter(context: Context, estados: List<Estado>) :
    ArrayAdapter<Estado>(context, android.R.layout.simple_spinner_item, estados) {

    /**
     * Drop-down rows get the platform's dropdown layout; without this they reuse
     * simple_spinner_item.
     */
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        nombre(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        nombre(super.getDropDownView(position, convertView, parent), position)

    /**
     * ArrayAdapter first fills in toString, which for a data class lists every field; this
     * replaces it with nomEstado.
     */
    private fun nombre(view: View, position: Int): View {
        (view as TextView).text = getItem(position)?.nomEstado
        return view
    }
}
