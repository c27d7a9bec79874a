/*
 * Warehouse screen where an operator captures serials, queues them with a chosen WMS state and
 * optional shipping data, and then sends the whole list. A serial can come from the hardware
 * scanner SDK (delivered over EventBus), from the ZXing camera scanner, or from typing, and every
 * path ends up writing into the same serial field. The activity only collects input and renders
 * state; the view model holds the state list, the queued items and the web call state, which are
 * observed with this activity as lifecycle owner and redrawn on each emission. One dialog field is
 * shared by the loading spinner and the error dialogs. EventBus registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.tallatro.estusolucionTranscarga.ui.wms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import com.tallatro.estusolucionTranscarga.R
import com.tallatro.estusolucionTranscarga.adapter.EstadosSpinnerAdapter
import com.tallatro.estusolucionTranscarga.databinding.WmsActivityBinding
import com.tallatro.estusolucionTranscarga.modelos.Estado
import com.google.zxing.integration.android.IntentIntegrator
import com.scanner.scannersdk.MainScannerSdk
import com.scanner.scannersdk.callback.SdkMessage
import java.nio.charset.StandardCharsets
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WMSActivity : AppCompatActivity() {

    private lateinit var binding: WmsActivityBinding
    private val viewModel: WMSViewModel by viewModels()

    /**
     * Set in onCreate and read with a safe call by the camera button; it accepts every barcode
     * format.
     */
    private var scanner: IntentIntegrator? = null
    /**
     * Holds only the most recently created dialog, and showing a new one replaces the reference.
     * That is why the observer hides the loading spinner before it builds an error dialog;
     * otherwise the spinner would stay on screen with nothing left to dismiss it.
     */
    private var alertDialog: AlertDialog? = null

    // SDK del escáner ----------------------------------------------------------------------------
    private lateinit var mainScannerSdk: MainScannerSdk

    // ID del Estado de salida de bodega
    private val ESTADO_SALIDA_BODEGA_ID = "4"
    // --------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inicializar el set de preferencias
        viewModel.setPreferences(getSharedPreferences(getString(R.string.SPREF), MODE_PRIVATE))

        // The view binding must exist before the toolbar, the listeners and the observers below
        // use it.
        binding = WmsActivityBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar's up arrow goes through the back dispatcher, so it behaves like the system
        // back action.
        binding.toolbar.root.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.toolbar.lblTextoToolbar.text = getString(R.string.wms_activity_title)


        // SDK del escáner ------------------------------------------------------------------------
        MainScannerSdk.initSdk(application)
        // Valid only after initSdk above has run with the application context.
        mainScannerSdk = MainScannerSdk.getInstence()
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // ----------------------------------------------------------------------------------------

        // Lector de QR incluido en la App para Android
        scanner = IntentIntegrator(this).setDesiredBarcodeFormats(
            IntentIntegrator.ALL_CODE_TYPES
        )

        // Poner el inputType en 'None' para NO MOSTRAR el teclado en pantalla
        binding.lblContent.inputType = InputType.TYPE_NULL

        // Pedir el foco en el campo del Serial
        binding.lblContent.requestFocus()

        // WMS ------------------------------------------------------------------------------------
        // Manejar los estados del WS Call
        setupWSCallStates()

        // Obtener y Configurar el Spinner de Estados
        setupEstadosSpinner()

        // Configurar la lista y su controlador
        setupWmsItemsListView()

        // Manejar la acción del teclado en el campo del Serial
        setupEditText()

        // Configurar los demás botones
        setupKeyBoardButton()

        binding.btnAgregarItem.setOnClickListener { agregarAlListado() }

        binding.btnEnviarTodo.setOnClickListener { enviarTodoListado() }

        binding.btnCamara.setOnClickListener { scanner?.initiateScan() }

        // ----------------------------------------------------------------------------------------
    }

    /**
     * Maps each web call state to a dialog: a spinner while loading, a retryable error when the
     * state list fails, an informational or error dialog when sending fails, and nothing on
     * success.
     */
    private fun setupWSCallStates() {
        viewModel.wsCallState.observe(this) { state ->
            when (state) {
                is WSCallState.Loading -> showLoadingAlert()

                is WSCallState.ErrorFetchingWMSStates -> {
                    hideAlertDialog()
                    // The screen cannot work without states, so the positive button fetches them
                    // again and the negative button closes the activity.
                    showErrorAlert(
                        errorMessage = state.errorMessage,
                        onPositiveButton = { viewModel.getEstadosWMS() },
                        onNegativeButton = { finish() }
                    )
                }

                is WSCallState.ErrorSendingSerial -> {
                    hideAlertDialog()
                    // The title is "Error" only when the failure is an exception and "Información"
                    // otherwise. The single button just closes the dialog, so the queued items
                    // stay for another attempt.
                    showErrorAlert(
                        title = if (state.isException()) "Error" else "Información",
                        errorMessage = state.errorMessage,
                        onPositiveButton = { hideAlertDialog() }
                    )
                }

                is WSCallState.Success -> hideAlertDialog()
            }
        }
    }

    private fun setupEstadosSpinner() {
        // Obtener la lista de estados
        viewModel.estadosWMS.observe(this) { estados ->
            binding.sprEstadosQr.adapter = EstadosSpinnerAdapter(this, estados)
        }

        // Stores each chosen state in the view model; the extra shipping fields are shown only for
        // the warehouse exit state.
        binding.sprEstadosQr.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val estado = parent.getItemAtPosition(position) as Estado
                viewModel.setSelectedState(estado)
                // The ids are compared as strings, so only an exact "4" reveals the extra data
                // block.
                if (estado.idEstado == ESTADO_SALIDA_BODEGA_ID) {
                    binding.llExtraData.visibility = View.VISIBLE
                } else {
                    binding.llExtraData.visibility = View.GONE
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // The fetch runs after the observer and the listener are attached, so its result fills the
        // spinner.
        viewModel.getEstadosWMS()
    }

    /**
     * Rebuilds the adapter on every list emission and shows the item count, so the counter label
     * always matches the list size.
     */
    private fun setupWmsItemsListView() {
        // Divisor del listView de Guías
        binding.lstGuias.divider = AppCompatResources.getDrawable(this, R.drawable.divider_listview)

        // Obtener el listado de ítems a enviar y asignarlos al adapter
        viewModel.wmsItems.observe(this) { wmsItems ->
            binding.lstGuias.adapter = WmsItemAdapter(this, wmsItems)

            binding.lblCantRotulos.text = wmsItems.size.toString()
        }
    }

    /**
     * When the keyboard was enabled with the keyboard button, Done or Next switches the field back
     * to scanner mode and hides the soft keyboard. The listener always returns true, so the action
     * is consumed and focus does not move away from the serial field.
     */
    private fun setupEditText() {
        binding.lblContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                // In scanner mode the input type is already TYPE_NULL and there is nothing to
                // undo.
                if (binding.lblContent.inputType != InputType.TYPE_NULL) {
                    binding.lblContent.inputType = InputType.TYPE_NULL // Ocultar teclado en pantalla

                    currentFocus?.also { view ->
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }

                    binding.lblContent.requestFocus()
                }
            }
            true
        }
    }

    /**
     * Toggles between scanner mode (TYPE_NULL, no soft keyboard) and typing mode (plain text with
     * the keyboard shown).
     */
    private fun setupKeyBoardButton() {
        // Botón del teclado -> Habilitar y deshabilitar el teclado en pantalla
        binding.btnKeyBoard.setOnClickListener {
            if (binding.lblContent.inputType == InputType.TYPE_NULL) {
                binding.lblContent.inputType = InputType.TYPE_CLASS_TEXT
                // Focus is requested first so that currentFocus is the serial field when the
                // keyboard is shown.
                binding.lblContent.requestFocus()
                this.currentFocus?.also { view ->
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(view, 0)
                }
            } else {
                binding.lblContent.inputType = InputType.TYPE_NULL
                this.currentFocus?.also { view ->
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
    }


    /**
     * The spinner cannot be cancelled by the user; it goes away only through hideAlertDialog when
     * a later state arrives.
     */
    private fun showLoadingAlert() {
        alertDialog = AlertDialog.Builder(this)
            .setView(ProgressBar(this))
            .setCancelable(false)
            .create()

        alertDialog?.also {
            it.show()
        }
    }

    private fun hideAlertDialog() {
        alertDialog?.dismiss()
    }

    /**
     * Each button is added only when its lambda is given, so callers choose between a one-button
     * and a two-button dialog. The dialog cannot be cancelled, so a button is the only way out.
     */
    private fun showErrorAlert(
        title: String = "Error",
        errorMessage: String,
        onPositiveButton: (() -> Unit)? = null,
        onNegativeButton: (() -> Unit)? = null
    ) {
        val builder = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(errorMessage)
            .setCancelable(false)

        // Configurar el clic positivo, si se proporciona un lambda
        onPositiveButton?.also {
            builder.setPositiveButton("Reintentar") { _, _ ->
                it.invoke()
            }
        }

        // Configurar el clic negativo, si se proporciona un lambda
        onNegativeButton?.also {
            // The dialog is dismissed before the lambda runs, for example before finish() closes
            // the screen.
            builder.setNegativeButton("Salir") { dialog, _ ->
                dialog.dismiss()
                it.invoke()
            }
        }
        alertDialog = builder.create()
        alertDialog?.also { it.show() }
    }

    // ------------------------- LISTADO Y SERIALES --------------------------------------------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // parseActivityResult gives null for results that did not come from IntentIntegrator, and
        // those are ignored; null contents mean the scan was cancelled.
        val scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, result)
        if (scan != null) {
            if (scan.contents == null) {
                Toast.makeText(this, "No hay resultados", Toast.LENGTH_LONG).show()
            } else {
                binding.lblContent.setText(scan.contents)
            }
        }
    }

    /**
     * Runs on the main thread because it writes into a view; only messages of type 101 carry a
     * read code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(sdkMessage: SdkMessage) {
        // 101: mensaje con el código leído por el escáner
        if (sdkMessage.type == 101) {

            // The raw bytes are decoded as UTF-8, then every CR and LF is removed and the result
            // is trimmed, so "ABC123\r\n" becomes "ABC123".
            var result: String = String(sdkMessage.s, StandardCharsets.UTF_8)
            result = result.replace("[\r\n]".toRegex(), "").trim()

            Log.d("scaner", result)

            binding.lblContent.setText(result)
        }
    }

    /**
     * Rejects a blank serial; otherwise it queues the item with the current form values and clears
     * the field for the next read.
     */
    private fun agregarAlListado() {
        // Obtener los datos del Serial
        val serial = binding.lblContent.text.toString().trim()

        // Validar que el serial no esté vacío
        if (serial.isEmpty()) {
            Toast.makeText(this, "No hay Serial (vacío)", Toast.LENGTH_SHORT).show()
            return
        }

        // La cantidad de empaque debe ser un número
        val cantidadEmpaque = binding.editCantidadEmpaque.text.toString().trim().toIntOrNull() ?: 0
        // An empty or non-numeric quantity becomes 0, so "12a" is stored as 0. The extra fields
        // are read and sent even when their block is hidden.
        val loteTxt = binding.lblLote.text.toString().trim()
        val blTxt = binding.lblBl.text.toString().trim()
        val remisionTxt = binding.lblRemision.text.toString().trim()
        val documentoTxt = binding.lblDocumento.text.toString().trim()
        val nitTxt = binding.lblNit.text.toString().trim()
        val ciudadDestinoTxt = binding.lblCiudadDestino.text.toString().trim()
        val direccionDestinoTxt = binding.lblDireccionDestino.text.toString().trim()

        // Agregar el ítem al listado principal
        viewModel.agregarWmsItem(
            serial, cantidadEmpaque, loteTxt, blTxt, remisionTxt, documentoTxt,
            nitTxt, ciudadDestinoTxt, direccionDestinoTxt
        )

        // Limpiar el campo y pedir el foco de nuevo para leer otro código
        binding.lblContent.setText("")
        // Focus returns to the serial field so the next hardware scan lands there.
        binding.lblContent.requestFocus()

        Toast.makeText(this, "Ítem agregado al listado", Toast.LENGTH_SHORT).show()
    }

    /**
     * Progress and failures of the send come back through wsCallState, not through a return value.
     */
    private fun enviarTodoListado() {
        // Enviar todo el listado
        viewModel.enviarTodosLosWmsItems()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so EventBus no longer delivers scanner messages
        // to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
