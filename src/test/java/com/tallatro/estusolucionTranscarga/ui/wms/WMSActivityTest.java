/*
 * Drives WMSActivity under Robolectric against a ServicioSoap built per test: abrir writes the
 * preferences the screen reads and starts it, and esperar idles the main looper while the service
 * calls are pending until their results show in the views. Most tests begin with abrirConEstados
 * so the states are loaded first. The tests reach into the service's estados and inventario to
 * change what it answers and to see what it received, and @After tears down the activity before
 * stopping the service.
 */
package com.tallatro.estusolucionTranscarga.ui.wms;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.scanner.scannersdk.callback.SdkMessage;
import com.tallatro.estusolucionTranscarga.R;
import com.tallatro.estusolucionTranscarga.databinding.ActivityListaGuiasBinding;
import com.tallatro.estusolucionTranscarga.databinding.FragmentCotizacionBinding;
import com.tallatro.estusolucionTranscarga.modelos.Estado;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servicio.ServicioSoap;

/** The WMS screen as the host starts it, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class WMSActivityTest {
  private ServicioSoap servicio;
  private ActivityController<WMSActivity> controller;
  private WMSActivity activity;

  @Before
  public void iniciar() throws IOException {
    servicio = new ServicioSoap(0);
  }

  @After
  public void detener() {
    // controller is null when a test never called abrir. servicio may by now be the one
    // unServicioCaidoMuestraErrorYReintentar rebuilt, so that one is stopped.
    if (controller != null) {
      controller.pause().stop().destroy();
    }
    servicio.detener();
  }

  /** Writes the preferences the app reads, then starts the launcher activity. */
  private void abrir(String url) {
    Application app = RuntimeEnvironment.getApplication();
    // commit writes synchronously, so both values are stored before setup runs onCreate; 7 is the
    // user id later seen as idCodUsu in inventario.
    app.getSharedPreferences(app.getString(R.string.SPREF), Context.MODE_PRIVATE).edit()
        .putString("urlColegio", url).putInt("idUsuario", 7).commit();
    // setup takes the activity through create, start and resume to visible before returning.
    controller = Robolectric.buildActivity(WMSActivity.class).setup();
    activity = controller.get();
  }

  /** Runs the main looper until the condition holds, while the service calls run. */
  private static void esperar(BooleanSupplier condicion) {
    long fin = System.currentTimeMillis() + 20_000;
    while (!condicion.getAsBoolean()) {
      if (System.currentTimeMillis() > fin) {
        fail("timed out");
      }
      // Advances the main looper's clock by 20 ms and runs what is due, letting posted results
      // land.
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }
  }

  private <T extends View> T vista(int id) {
    return activity.findViewById(id);
  }

  private Spinner estados() {
    return vista(R.id.sprEstadosQr);
  }

  private void abrirConEstados() {
    abrir(servicio.url());
    // Waits for the service's full list of four states; elEstadoCuatroMuestraLosDatosExtra relies
    // on the fourth being id 4.
    esperar(() -> estados().getCount() == 4);
  }

  private static AlertDialog dialogo() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static String titulo(AlertDialog dialogo) {
    // The androidx AlertDialog keeps its title under appcompat's alertTitle id, not the platform
    // one.
    return ((TextView) dialogo.findViewById(androidx.appcompat.R.id.alertTitle)).getText()
        .toString();
  }

  private static String mensaje(AlertDialog dialogo) {
    return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
  }

  private void agregar(String serial) {
    ((EditText) vista(R.id.lblContent)).setText(serial);
    vista(R.id.btnAgregarItem).performClick();
    // Idles the looper so work the click posts has run before the caller checks.
    shadowOf(getMainLooper()).idle();
  }

  private ListView lista() {
    return vista(R.id.lstGuias);
  }

  private String cantidad() {
    return ((TextView) vista(R.id.lblCantRotulos)).getText().toString();
  }

  @Test
  public void abreConLosEstadosDelServicio() {
    // The README's start runs this test against a service started alone, named by -DurlColegio.
    abrir(System.getProperty("urlColegio", servicio.url()));
    // && reads the dialog only after some state has arrived, then waits for it to close.
    esperar(() -> estados().getCount() > 0 && !dialogo().isShowing());
    assertEquals("Recibido en bodega", ((Estado) estados().getItemAtPosition(0)).getNomEstado());
    assertEquals("WMS", ((TextView) vista(R.id.lblTextoToolbar)).getText().toString());

    Toolbar toolbar = vista(R.id.toolbar);
    ArrayList<View> flecha = new ArrayList<>();
    // The navigation arrow has no id, so it is found by the toolbar's navigation content
    // description.
    toolbar.findViewsWithText(flecha, toolbar.getNavigationContentDescription(),
        View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    flecha.get(0).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void unServicioCaidoMuestraErrorYReintentar() throws IOException {
    // The port is kept so the restarted service answers at the URL already stored in preferences.
    int puerto = new URL(servicio.url()).getPort();
    servicio.detener();
    abrir(servicio.url());
    esperar(() -> titulo(dialogo()).equals("Error"));
    assertTrue(mensaje(dialogo()).startsWith("Error cargando los estados"));

    servicio = new ServicioSoap(puerto);
    // The positive button retries the load, now against the restarted service.
    dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    esperar(() -> estados().getCount() == 4);
  }

  @Test
  public void sinEstadosMuestraErrorYSalirCierra() {
    servicio.estados.clear();
    abrir(servicio.url());
    esperar(() -> dialogo().isShowing() && mensaje(dialogo()).equals("No se encontraron estados"));
    dialogo().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void elEstadoCuatroMuestraLosDatosExtra() {
    abrirConEstados();
    View extra = vista(R.id.llExtraData);
    assertEquals(View.GONE, extra.getVisibility());

    // Position 3 is the fourth state, id 4; the selection callback is posted, hence the wait.
    estados().setSelection(3);
    esperar(() -> extra.getVisibility() == View.VISIBLE);
    agregar("S-4");
    estados().setSelection(0);
    esperar(() -> extra.getVisibility() == View.GONE);
    agregar("S-1");

    // Newest first: S-1, added last under state 1, is at 0 and S-4 at 1.
    assertEquals("4", ((WmsItem) lista().getItemAtPosition(1)).getEstadoId());
    assertEquals("1", ((WmsItem) lista().getItemAtPosition(0)).getEstadoId());
  }

  @Test
  public void elEscanerLlenaElSerial() {
    abrirConEstados();
    // Type 101 carries a reading and the field must show it without the surrounding space, CR or
    // LF; type 102 must leave the field alone.
    EventBus.getDefault().post(new SdkMessage(101, " ABC123\r\n".getBytes(StandardCharsets.UTF_8)));
    EventBus.getDefault().post(new SdkMessage(102, "OTRO".getBytes(StandardCharsets.UTF_8)));
    // Checked with no idle, so the screen must handle the message during post.
    assertEquals("ABC123", ((EditText) vista(R.id.lblContent)).getText().toString());
  }

  @Test
  public void laCamaraLlenaElSerial() {
    abrirConEstados();
    vista(R.id.btnCamara).performClick();
    ShadowActivity shadow = shadowOf(activity);
    // Peeks the intent the camera button started for a result; the test then answers it as the
    // scan activity would.
    Intent lectura = shadow.peekNextStartedActivityForResult().intent;
    assertEquals(CaptureActivity.class.getName(), lectura.getComponent().getClassName());

    shadow.receiveResult(lectura, Activity.RESULT_OK,
        new Intent().putExtra(Intents.Scan.RESULT, "QR-77"));
    assertEquals("QR-77", ((EditText) vista(R.id.lblContent)).getText().toString());

    shadow.receiveResult(lectura, Activity.RESULT_CANCELED, null);
    assertEquals("No hay resultados", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void elBotonDelTecladoAlternaElModo() {
    abrirConEstados();
    EditText serial = vista(R.id.lblContent);
    // TYPE_NULL keeps the soft keyboard away, so the serial comes from scanner or camera; the
    // button switches to text entry and the IME done action switches back.
    assertEquals(InputType.TYPE_NULL, serial.getInputType());
    vista(R.id.btnKeyBoard).performClick();
    assertEquals(InputType.TYPE_CLASS_TEXT, serial.getInputType());
    serial.onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertEquals(InputType.TYPE_NULL, serial.getInputType());
  }

  @Test
  public void agregaAlListadoElMasNuevoPrimero() {
    abrirConEstados();
    ((EditText) vista(R.id.editCantidadEmpaque)).setText("12");
    ((EditText) vista(R.id.lblLote)).setText("L-9");
    ((EditText) vista(R.id.lblDireccionDestino)).setText("Calle 1");
    agregar("S-1");
    agregar("S-2");

    assertEquals("2", cantidad());
    WmsItem nuevo = (WmsItem) lista().getItemAtPosition(0);
    // Fields the test left untouched arrive as empty strings, quantity 12 as a number, and the
    // state is the default selection, position 0.
    assertEquals(new WmsItem("S-2", 12, "L-9", "", "", "", "", "", "Calle 1", "1",
        "Recibido en bodega"), nuevo);
    assertEquals("S-1", ((WmsItem) lista().getItemAtPosition(1)).getSerial());
    assertEquals("", ((EditText) vista(R.id.lblContent)).getText().toString());

    // A serial of only spaces counts as empty: it is rejected with a toast and the count stays at
    // 2.
    agregar("  ");
    assertEquals("No hay Serial (vacío)", ShadowToast.getTextOfLatestToast());
    assertEquals("2", cantidad());
  }

  @Test
  public void enviaTodoElListadoEnUnaLlamada() {
    abrirConEstados();
    int dialogos = ShadowDialog.getShownDialogs().size();
    vista(R.id.btnEnviarTodo).performClick();
    assertEquals(dialogos, ShadowDialog.getShownDialogs().size());

    agregar("S-1");
    agregar("S-2");
    vista(R.id.btnEnviarTodo).performClick();
    // S-3 is added while the send may still be running; either way the list must end with S-3
    // alone, so a send removes only the items it carried.
    agregar("S-3");
    esperar(() -> cantidad().equals("1"));
    // Both serials went in the one call; S-2, the newest, is first, and idCodUsu is the user id 7
    // written by abrir.
    assertEquals(2, servicio.inventario.size());
    assertEquals("S-2", servicio.inventario.get(0).get("strSerial"));
    assertEquals("7", servicio.inventario.get(0).get("idCodUsu"));
    assertEquals("S-3", ((WmsItem) lista().getItemAtPosition(0)).getSerial());
  }

  @Test
  public void unEnvioFallidoConservaElListado() {
    abrirConEstados();
    agregar("S-1");
    // With state 1 gone from the service, sending S-1 brings an Información dialog instead of an
    // Error one.
    servicio.estados.remove("1");
    vista(R.id.btnEnviarTodo).performClick();
    esperar(() -> dialogo().isShowing() && titulo(dialogo()).equals("Información"));

    // Then a stopped service gives an Error dialog; after both failures the one item is still
    // listed and the service recorded nothing.
    servicio.detener();
    dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    vista(R.id.btnEnviarTodo).performClick();
    esperar(() -> dialogo().isShowing() && titulo(dialogo()).equals("Error"));
    assertTrue(mensaje(dialogo()).startsWith("Error al enviar listado."));
    assertEquals("1", cantidad());
    assertTrue(servicio.inventario.isEmpty());
  }

  @Test
  public void inflaLaListaDeGuias() {
    abrirConEstados();
    ActivityListaGuiasBinding binding =
        ActivityListaGuiasBinding.inflate(activity.getLayoutInflater());
    // The nested toolbar binding's root is the view under the include's toolbar id.
    assertSame(binding.toolbar.getRoot(), binding.getRoot().findViewById(R.id.toolbar));
    assertSame(binding.botonEscaner, binding.getRoot().findViewById(R.id.botonEscaner));
  }

  @Test
  public void inflaElFormularioDeCotizacion() {
    abrirConEstados();
    FragmentCotizacionBinding binding =
        FragmentCotizacionBinding.inflate(activity.getLayoutInflater());
    assertSame(binding.editWeight, binding.getRoot().findViewById(R.id.editWeight));
    assertSame(binding.btnCorporative, binding.getRoot().findViewById(R.id.btnCorporative));
  }
}
