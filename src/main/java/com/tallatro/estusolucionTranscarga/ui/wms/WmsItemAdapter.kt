/*
 * Backs the WMS list with WmsItem rows in the platform two-line layout.
 */
package com.tallatro.estusolucionTranscarga.ui.wms

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * One row per item: its serial and its state's name.
 */
class WmsItemAdapter(context: Context, items: List<WmsItem>) :
    ArrayAdapter<WmsItem>(context, android.R.layout.simple_list_item_2, android.R.id.text1, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        // !! throws if the list holds a null item.
        val item = getItem(position)!!
        // super.getView put toString into text1; both lines are rewritten each call, so recycled
        // rows keep nothing stale.
        view.findViewById<TextView>(android.R.id.text1)?.text = item.serial
        view.findViewById<TextView>(android.R.id.text2)?.text = item.estadoNombre
        return view
    }
}
