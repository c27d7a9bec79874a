/*
 * Loads WMS states from a SOAP service, lets the user queue scanned items tagged with the selected
 * state, and sends the whole queue in one batch call. setPreferences must run first to supply the
 * endpoint and user id. getEstadosWMS then fills estadosWMS and selects the first state by
 * default, which agregarWmsItem needs before it will queue anything. Network calls run on
 * Dispatchers.IO and report progress through wsCallState. Items leave the queue only after the
 * service answers "True".
 */
package com.tallatro.estusolucionTranscarga.ui.wms

import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tallatro.estusolucionTranscarga.modelos.Estado
import fr.arnaudguyon.xmltojsonlib.XmlToJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

class WMSViewModel : ViewModel() {

    private lateinit var preferences: SharedPreferences
    private lateinit var baseUrl: String
    private var idUsuario: Int = 0
    /**
     * Null until getEstadosWMS loads at least one state or setSelectedState is called; while null,
     * agregarWmsItem drops items.
     */
    private var selectedWMSState: Estado? = null
    private val methodEstadosWMSEscaneo = "EstadosWMSEscaneo"
    private val methodBatch = "ActualizarEstadoInventarioBatch"
    private val namespace = "http://tempuri.org/"

    private val _estadosWMS = MutableLiveData<ArrayList<Estado>>()
    val estadosWMS: LiveData<ArrayList<Estado>> = _estadosWMS

    private val _wsCallState = MutableLiveData<WSCallState?>(null)
    val wsCallState: LiveData<WSCallState?> = _wsCallState

    private val _wmsItems = MutableLiveData<ArrayList<WmsItem>>(arrayListOf())
    val wmsItems: LiveData<ArrayList<WmsItem>> = _wmsItems

    /**
     * Must run before getEstadosWMS or enviarTodosLosWmsItems, because baseUrl is lateinit and
     * idUsuario stays 0 until set.
     */
    fun setPreferences(sharedPreferences: SharedPreferences) {
        preferences = sharedPreferences
        // A missing key yields an empty string rather than null.
        baseUrl = preferences.getString("urlColegio", "") ?: ""
        idUsuario = preferences.getInt("idUsuario", 0)
    }

    fun getEstadosWMS() {
        // Assigned with value, so this must be called on the main thread; the results below come
        // from the IO thread and therefore use postValue.
        _wsCallState.value = WSCallState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val request = SoapObject(namespace, methodEstadosWMSEscaneo)
            val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12)
            envelope.implicitTypes = true
            envelope.setOutputSoapObject(request)
            envelope.dotNet = true
            // Timeout is 30000 ms.
            val transport = HttpTransportSE(baseUrl, 30000)
            transport.debug = true
            try {
                transport.call(namespace + methodEstadosWMSEscaneo, envelope)
                val response = envelope.response.toString()
                // XmlToJson turns a single ENV_ESTADOWMS element into a JSONObject and repeated
                // elements into a JSONArray, so both shapes are handled below.
                val xmlToJson = XmlToJson.Builder(response).build().toJson()
                val newDataSet = xmlToJson?.optJSONObject("NewDataSet")
                if (newDataSet != null && newDataSet.has("ENV_ESTADOWMS")) {
                    val estados = newDataSet.get("ENV_ESTADOWMS")
                    val estadosList = arrayListOf<Estado>()
                    if (estados is JSONArray) {
                        for (i in 0 until estados.length()) {
                            val estado = estados.getJSONObject(i)
                            // getString throws if ID or NOMBRE is missing; the catch below reports
                            // this as a loading error.
                            estadosList.add(Estado(estado.getString("ID"), estado.getString("NOMBRE")))
                        }
                    } else if (estados is JSONObject) {
                        estadosList.add(Estado(estados.getString("ID"), estados.getString("NOMBRE")))
                    }
                    if (estadosList.isNotEmpty()) {
                        _estadosWMS.postValue(estadosList)
                        // Every successful reload resets the selection to the first state,
                        // replacing any choice made through setSelectedState.
                        selectedWMSState = estadosList[0]
                        _wsCallState.postValue(WSCallState.Success)
                    } else {
                        _wsCallState.postValue(WSCallState.ErrorFetchingWMSStates("No se encontraron estados"))
                    }
                } else {
                    _wsCallState.postValue(WSCallState.ErrorFetchingWMSStates("No se encontraron estados"))
                }
            } catch (e: Exception) {
                _wsCallState.postValue(WSCallState.ErrorFetchingWMSStates("Error cargando los estados\nError: ${e.message}"))
                Log.d(javaClass.name, e.message ?: "")
                e.printStackTrace()
            }
        }
    }

    fun setSelectedState(state: Estado) {
        selectedWMSState = state
    }

    fun agregarWmsItem(
        serial: String,
        cantidad: Int,
        lote: String,
        bl: String,
        remision: String,
        documento: String,
        nit: String,
        ciudadDestino: String,
        direccionDestino: String
    ) {
        // With no selected state, the item is discarded without any feedback.
        val state = selectedWMSState ?: return
        val item = WmsItem(
            serial = serial,
            cantidad = cantidad,
            lote = lote,
            bl = bl,
            remision = remision,
            documento = documento,
            nit = nit,
            ciudadDestino = ciudadDestino,
            direccionDestino = direccionDestino,
            estadoId = state.idEstado,
            estadoNombre = state.nomEstado
        )
        val currentList = _wmsItems.value ?: arrayListOf()
        // The newest item goes first. The list held by the LiveData is mutated in place, then
        // posted again so observers are notified.
        currentList.add(0, item)
        _wmsItems.postValue(currentList)
    }

    fun enviarTodosLosWmsItems() {
        // A copy is sent, so items added on the main thread during the send do not change it.
        val currentList = ArrayList(_wmsItems.value ?: arrayListOf())
        if (currentList.isEmpty()) return
        _wsCallState.value = WSCallState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val success = enviarItemsBatch(currentList)
                if (success) {
                    _wsCallState.postValue(WSCallState.Success)
                    // Only the sent items leave the queue, and only after a successful batch, so
                    // items added during the send stay and failed items stay to resend.
                    withContext(Dispatchers.Main) {
                        // Items are matched by identity (===), not data-class equality. A second
                        // scan with identical fields added during the send is a different
                        // instance, so it stays queued.
                        _wmsItems.value?.removeAll { item -> currentList.any { it === item } }
                        // removeAll changed the list in place, so the same list is reassigned to
                        // notify observers.
                        _wmsItems.value = _wmsItems.value
                    }
                } else {
                    _wsCallState.postValue(WSCallState.ErrorSendingSerial("El servicio devolvió un error en la respuesta batch"))
                }
            } catch (e: Exception) {
                _wsCallState.postValue(WSCallState.ErrorSendingSerial("Error al enviar listado.\nError: ${e.message}", true))
                Log.d(javaClass.name, e.message ?: "")
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds one items element holding an InventarioItem per entry and makes a blocking call.
     * Transport and SOAP errors propagate to enviarTodosLosWmsItems, which catches them. The
     * result is true only when the response text equals "True", ignoring case; a null response
     * becomes "" and gives false.
     */
    private fun enviarItemsBatch(itemList: List<WmsItem>): Boolean {
        val request = SoapObject(namespace, methodBatch)
        val itemsObj = SoapObject(namespace, "items")
        for (item in itemList) {
            val inventarioObj = SoapObject(namespace, "InventarioItem")
            inventarioObj.addProperty("idPrd", 1)
            inventarioObj.addProperty("idEst", item.estadoId)
            inventarioObj.addProperty("strSerial", item.serial)
            // Taken from setPreferences; it stays 0 if that method was never called.
            inventarioObj.addProperty("idCodUsu", idUsuario)
            inventarioObj.addProperty("intCantidad", item.cantidad)
            inventarioObj.addProperty("strLote", item.lote)
            inventarioObj.addProperty("strBl", item.bl)
            inventarioObj.addProperty("strRemision", item.remision)
            inventarioObj.addProperty("strDocumento", item.documento)
            inventarioObj.addProperty("strNit", item.nit)
            inventarioObj.addProperty("strCiudadDestino", item.ciudadDestino)
            inventarioObj.addProperty("strDireccionDestino", item.direccionDestino)
            itemsObj.addSoapObject(inventarioObj)
        }
        request.addSoapObject(itemsObj)
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12)
        envelope.dotNet = true
        envelope.setOutputSoapObject(request)
        val transport = HttpTransportSE(baseUrl, 30000)
        transport.debug = true
        transport.call(namespace + methodBatch, envelope)
        val resp = envelope.response?.toString() ?: ""
        return resp.equals("True", ignoreCase = true)
    }
}
