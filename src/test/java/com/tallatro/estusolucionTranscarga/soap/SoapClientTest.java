/*
 * Calls SoapClientLoad and SoapClientTariff against a ServicioSoap started per test and checks
 * what reaches the callback. Each helper is driven through llamar, which hands it a Respuesta and
 * blocks until onSuccess or onError counts its latch down, so asynchronous answers are checked as
 * plain values. Because @Before builds a fresh service, state changed by one test, such as a
 * loaded guide, never reaches another.
 */
package com.tallatro.estusolucionTranscarga.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallatro.estusolucionTranscarga.modelos.CiudadesD;
import com.tallatro.estusolucionTranscarga.modelos.RotuloImp;
import com.tallatro.estusolucionTranscarga.modelos.ValorTarifa;
import com.tallatro.estusolucionTranscarga.utilidades.ApiResponseCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servicio.ServicioSoap;

/** The SOAP helpers against the stand-in service, as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class SoapClientTest {
  private ServicioSoap servicio;
  private String url;

  @Before
  public void iniciar() throws Exception {
    // Built with port 0; url() is read back so tests use whichever port it reports.
    servicio = new ServicioSoap(0);
    url = servicio.url();
  }

  @After
  public void detener() {
    // Runs after every test, including unServicioCaidoEsError, which has already stopped the
    // service.
    servicio.detener();
  }

  /** What a helper answered: its result, or its error in error. */
  private static class Respuesta<T> implements ApiResponseCallback<T> {
    final CountDownLatch hecho = new CountDownLatch(1);
    T valor;
    /**
     * Starts as sin error so a test can tell onSuccess(null) from onError: after a call, valor
     * null with this text still here means success with no result.
     */
    String error = "sin error";

    @Override
    public void onSuccess(T result) {
      valor = result;
      hecho.countDown();
    }

    @Override
    public void onError(String errorMessage) {
      error = errorMessage;
      hecho.countDown();
    }
  }

  private static <T> Respuesta<T> llamar(Consumer<ApiResponseCallback<T>> llamada)
      throws InterruptedException {
    Respuesta<T> respuesta = new Respuesta<>();
    llamada.accept(respuesta);
    // Fails the test if neither callback comes within 30 seconds; the latch's countDown also makes
    // the fields written on the callback's thread visible here.
    assertTrue(respuesta.hecho.await(30, TimeUnit.SECONDS));
    return respuesta;
  }

  private static List<String> pedidos(List<RotuloImp> guias) {
    return guias.stream().map(RotuloImp::getPedido).collect(Collectors.toList());
  }

  @Test
  public void listaLasRegionales() throws Exception {
    Respuesta<ArrayList<CiudadesD>> r = llamar(c -> SoapClientLoad.fetchLstRegional(url, c));
    assertEquals(3, r.valor.size());
    // Data class equality: code, name and office must all match the first row.
    assertEquals(new CiudadesD("BOG", "Bogotá", "Puerta 1"), r.valor.get(0));
  }

  @Test
  public void listaLosCarguesDelUsuarioYUnMensajeSiNoTiene() throws Exception {
    Respuesta<ArrayList<String>> r = llamar(c -> SoapClientLoad.fetchLstLoads(7, url, c));
    assertEquals(Arrays.asList("C-100", "C-101"), r.valor);
    r = llamar(c -> SoapClientLoad.fetchLstLoads(99, url, c));
    // A user with no loads gets this one-line list on onSuccess, not an empty list or onError.
    assertEquals(Arrays.asList("No hay cargues disponibles."), r.valor);
  }

  @Test
  public void listaLasGuiasDisponiblesDeLaRegional() throws Exception {
    // A null regional gives every available guide; a code such as MED narrows them to that
    // regional.
    Respuesta<ArrayList<RotuloImp>> todas =
        llamar(c -> SoapClientLoad.fetchAvailableGuides(null, 7, url, c));
    assertEquals(Arrays.asList("G-1001", "G-1002", "G-1003"), pedidos(todas.valor));
    assertEquals(new RotuloImp(2, "G-1001", "Medellín", "Bogotá", ""), todas.valor.get(0));
    Respuesta<ArrayList<RotuloImp>> med =
        llamar(c -> SoapClientLoad.fetchAvailableGuides("MED", 7, url, c));
    assertEquals(Arrays.asList("G-1003"), pedidos(med.valor));
  }

  @Test
  public void cargaUnaGuiaQuePasaAlEscaneo() throws Exception {
    Respuesta<ArrayList<RotuloImp>> antes =
        llamar(c -> SoapClientLoad.fetchAvailableGuidesScan(null, 7, url, c));
    assertEquals(Arrays.asList("G-1004"), pedidos(antes.valor));

    // Loading G-1001 moves it from the available list to the scan list: afterwards BOG's scan list
    // holds it and BOG's available list holds only G-1002.
    Respuesta<String> r = llamar(c -> SoapClientLoad.loadGuide("G-1001", "C-100", 7, url, c));
    assertEquals("Guía G-1001 cargada en el cargue C-100", r.valor);

    Respuesta<ArrayList<RotuloImp>> bog =
        llamar(c -> SoapClientLoad.fetchAvailableGuidesScan("BOG", 7, url, c));
    assertEquals(Arrays.asList("G-1001"), pedidos(bog.valor));
    Respuesta<ArrayList<RotuloImp>> disponibles =
        llamar(c -> SoapClientLoad.fetchAvailableGuides("BOG", 7, url, c));
    assertEquals(Arrays.asList("G-1002"), pedidos(disponibles.valor));
  }

  private static Respuesta<ValorTarifa> tarifa(String destino, String cantidad, String url)
      throws InterruptedException {
    // A destination city with an empty name; destino is the code tried.
    CiudadesD ciudad = new CiudadesD(destino, "", "Puerta 1");
    return llamar(c -> SoapClientTariff.fetchTariff(ciudad, "BOG", "CO", "CO", 1, 1, "2",
        "100000", "", false, false, "1000", cantidad, 5, "0", url, "5000", c));
  }

  @Test
  public void calculaLaTarifaDelDestino() throws Exception {
    // 1500 a kilo x 2 kg x 3 + 1 % of 100000 + 5000 = 15000; 19 % taxes; 1000 off.
    assertEquals(new ValorTarifa("$15,000", "$2,850", "$17,850", "$16,850",
        "15000", "2850", "17850", "16850"), tarifa("BOG", "3", url).valor);
  }

  @Test
  public void laTarifaSinFilaEsNulaYUnaCantidadNoNumericaEsError() throws Exception {
    Respuesta<ValorTarifa> sinFila = tarifa("XXX", "3", url);
    // XXX has no tariff row: the helper calls onSuccess with null rather than onError, so error
    // keeps its initial text.
    assertNull(sinFila.valor);
    assertEquals("sin error", sinFila.error);

    Respuesta<ValorTarifa> cantidad = tarifa("BOG", "tres", url);
    assertNull(cantidad.valor);
    // A non-numeric quantity goes to onError, here with a non-null message.
    assertNotNull(cantidad.error);
  }

  @Test
  public void unServicioCaidoEsError() throws Exception {
    // Stopped before the call, so the connection fails; the assertion prints error if the text
    // differs.
    servicio.detener();
    Respuesta<ArrayList<CiudadesD>> r = llamar(c -> SoapClientLoad.fetchLstRegional(url, c));
    assertNull(r.valor);
    assertTrue(r.error, r.error.contains("Connection refused"));
  }
}
