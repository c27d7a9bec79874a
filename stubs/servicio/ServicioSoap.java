// Stand-in for the app's SOAP web service (not to be had here): answers, in SOAP 1.2, the methods
// the app calls, computing each reply from the request over the small seed data set below.
// Start it alone with: java stubs/servicio/ServicioSoap.java 8095
package servicio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serves SOAP 1.2 over HTTP on the loopback address, starting as soon as it is constructed, so
 * url() and detener() can be used right away. For each request, atender takes the first element
 * inside the Body as the method and that method's child elements as text parameters, then
 * dispatches on the method name. It wraps the reply in a MethodResponse/MethodResult pair, or
 * answers with a soap:Fault and status 500 when any step throws. Replies with rows are written as
 * a DataSet diffgram holding one Table per row. All state is kept in memory and seeded in the
 * constructor, so a guide that CargarGuia puts in a load moves from ListaGuiasDestino to
 * ListaGuiasDestinoEscaneo only while this server runs.
 */
public class ServicioSoap {
  private static final String NAMESPACE = "http://tempuri.org/";

  /** The WMS states, id to name. */
  public final Map<String, String> estados = new LinkedHashMap<>();
  /** Every InventarioItem that ActualizarEstadoInventarioBatch accepted, field to value. */
  public final List<Map<String, String>> inventario = new ArrayList<>();
  /** CODREG, NOMREG, PUERTA_EMBARQUE and the rate per kilo to that regional. */
  private final List<String[]> regionales = new ArrayList<>();
  /** CODCARGUE and the user whose open load it is. */
  private final List<String[]> cargues = new ArrayList<>();
  private final List<Guia> guias = new ArrayList<>();
  private final HttpServer server;

  private static class Guia {
    final String pedido, cantidad, destino, origen, usuario, codReg;
    /** The load the guide is in, waiting to be scanned; null while it is in none. */
    String cargue;

    Guia(String pedido, String cantidad, String destino, String origen, String usuario,
        String codReg, String cargue) {
      this.pedido = pedido;
      this.cantidad = cantidad;
      this.destino = destino;
      this.origen = origen;
      this.usuario = usuario;
      this.codReg = codReg;
      this.cargue = cargue;
    }
  }

  public ServicioSoap(int port) throws IOException {
    estados.put("1", "Recibido en bodega");
    estados.put("2", "Almacenado");
    estados.put("3", "En alistamiento");
    estados.put("4", "Salida de bodega");
    regionales.add(new String[] {"BOG", "Bogotá", "Puerta 1", "1500"});
    regionales.add(new String[] {"MED", "Medellín", "Puerta 2", "1800"});
    regionales.add(new String[] {"CAL", "Cali", "Puerta 3", "2100"});
    cargues.add(new String[] {"C-100", "7"});
    cargues.add(new String[] {"C-101", "7"});
    cargues.add(new String[] {"C-200", "9"});
    guias.add(new Guia("G-1001", "2", "Medellín", "Bogotá", "7", "BOG", null));
    guias.add(new Guia("G-1002", "1", "Cali", "Bogotá", "7", "BOG", null));
    guias.add(new Guia("G-1003", "5", "Bogotá", "Medellín", "7", "MED", null));
    guias.add(new Guia("G-1004", "3", "Cali", "Medellín", "7", "MED", "C-101"));
    guias.add(new Guia("G-2001", "4", "Bogotá", "Cali", "9", "CAL", null));
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::atender);
    server.start();
  }

  public String url() {
    return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
        + server.getAddress().getPort() + "/";
  }

  public void detener() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    ServicioSoap servicio = new ServicioSoap(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
    System.out.println("Servicio SOAP en " + servicio.url());
  }

  private void atender(HttpExchange exchange) throws IOException {
    int status = 200;
    String cuerpo;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      Element body = hijos(factory.newDocumentBuilder()
          .parse(exchange.getRequestBody()).getDocumentElement()).get(0);
      Element metodo = hijos(body).get(0);
      String nombre = metodo.getLocalName();
      Map<String, String> p = new LinkedHashMap<>();
      for (Element parametro : hijos(metodo)) {
        p.put(parametro.getLocalName(), parametro.getTextContent());
      }
      cuerpo = resultado(nombre, switch (nombre) {
        case "EstadosWMSEscaneo" -> escapar(estadosXml());
        case "ActualizarEstadoInventarioBatch" -> String.valueOf(actualizarInventario(metodo));
        case "ListaRegional" -> dataSet(listaRegional());
        case "ListaCarguesDestino" -> dataSet(listaCargues(p.get("intIdUsuario")));
        case "ListaGuiasDestino" -> dataSet(listaGuias(p, false));
        case "ListaGuiasDestinoEscaneo" -> dataSet(listaGuias(p, true));
        case "CargarGuia" -> escapar(
            cargarGuia(p.get("IdUsuario"), p.get("DocumentoReferencia"), p.get("strCodCargue")));
        case "TarifaEnvio" -> dataSet(tarifa(p));
        default -> throw new IllegalArgumentException("Método desconocido: " + nombre);
      });
    } catch (Exception e) {
      status = 500;
      cuerpo = "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code>"
          + "<soap:Reason><soap:Text xml:lang=\"es\">" + escapar(String.valueOf(e.getMessage()))
          + "</soap:Text></soap:Reason></soap:Fault>";
    }
    byte[] respuesta = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
        + "\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>" + cuerpo
        + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
    exchange.sendResponseHeaders(status, respuesta.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(respuesta);
    }
  }

  private String estadosXml() {
    StringBuilder xml = new StringBuilder("<NewDataSet>");
    estados.forEach((id, nombre) -> xml.append("<ENV_ESTADOWMS><ID>").append(id)
        .append("</ID><NOMBRE>").append(escapar(nombre)).append("</NOMBRE></ENV_ESTADOWMS>"));
    return xml.append("</NewDataSet>").toString();
  }

  /** Records every item, or none when one names an unknown state or has an empty serial. */
  private boolean actualizarInventario(Element metodo) {
    List<Map<String, String>> items = new ArrayList<>();
    for (Element lista : hijos(metodo)) {
      for (Element item : hijos(lista)) {
        Map<String, String> campos = new LinkedHashMap<>();
        hijos(item).forEach(campo -> campos.put(campo.getLocalName(), campo.getTextContent()));
        if (!estados.containsKey(campos.get("idEst"))
            || campos.getOrDefault("strSerial", "").trim().isEmpty()) {
          return false;
        }
        items.add(campos);
      }
    }
    inventario.addAll(items);
    return true;
  }

  private List<Map<String, String>> listaRegional() {
    List<Map<String, String>> filas = new ArrayList<>();
    for (String[] r : regionales) {
      filas.add(fila("CODREG", r[0], "NOMREG", r[1], "PUERTA_EMBARQUE", r[2]));
    }
    return filas;
  }

  private List<Map<String, String>> listaCargues(String usuario) {
    List<Map<String, String>> filas = new ArrayList<>();
    for (String[] c : cargues) {
      if (c[1].equals(usuario)) {
        filas.add(fila("CODCARGUE", c[0]));
      }
    }
    return filas;
  }

  /** The user's guides in no load yet, or with enCargue those in a load waiting to be scanned. */
  private List<Map<String, String>> listaGuias(Map<String, String> p, boolean enCargue) {
    List<Map<String, String>> filas = new ArrayList<>();
    String codReg = p.get("strCodReg");
    for (Guia g : guias) {
      if (g.usuario.equals(p.get("intIdUsuario")) && (g.cargue != null) == enCargue
          && (codReg == null || g.codReg.equals(codReg))) {
        filas.add(fila("CANTIDAD", g.cantidad, "PEDIDO1", g.pedido, "DESTINO", g.destino,
            "ORIGEN", g.origen));
      }
    }
    return filas;
  }

  private String cargarGuia(String usuario, String pedido, String codCargue) {
    Guia guia = guias.stream().filter(g -> g.pedido.equals(pedido) && g.usuario.equals(usuario))
        .findFirst().orElse(null);
    if (guia == null) {
      return "La guía " + pedido + " no existe";
    }
    if (cargues.stream().noneMatch(c -> c[0].equals(codCargue) && c[1].equals(usuario))) {
      return "El cargue " + codCargue + " no existe";
    }
    if (guia.cargue != null) {
      return "La guía " + pedido + " ya está en el cargue " + guia.cargue;
    }
    guia.cargue = codCargue;
    return "Guía " + pedido + " cargada en el cargue " + codCargue;
  }

  /**
   * Freight is the destination's rate per kilo times the weight and the pieces; insurance is 1 %
   * of the insured value, or of the declared one when none is insured; collect adds 10 % of the
   * freight and contra-delivery 2 % of the value. Taxes are 19 %, and the bonus comes off the
   * total. No row for an unknown destination.
   */
  private List<Map<String, String>> tarifa(Map<String, String> p) {
    List<Map<String, String>> filas = new ArrayList<>();
    for (String[] r : regionales) {
      if (!r[0].equals(p.get("strCiudadDest"))) {
        continue;
      }
      double flete = Double.parseDouble(r[3]) * numero(p.get("strPeso"))
          * numero(p.get("intCantidad"));
      double valor = numero(p.get("strValorAse")) > 0 ? numero(p.get("strValorAse"))
          : numero(p.get("strValorDec"));
      double recargos = ("true".equals(p.get("collectFlag")) ? 0.10 * flete : 0)
          + ("true".equals(p.get("contraFlag")) ? 0.02 * valor : 0);
      long sub = Math.round(flete + 0.01 * valor + numero(p.get("strValorAdic")) + recargos);
      long impuestos = Math.round(0.19 * sub);
      long total = sub + impuestos;
      long conDescuento = Math.max(0, total - Math.round(numero(p.get("strBono"))));
      filas.add(fila("SUBIMPUESTOS", conSigno(sub), "TOTALIMPUESTOS", conSigno(impuestos),
          "TOTALPAGAR", conSigno(total), "TOTALCONDESCUENTO", conSigno(conDescuento),
          "SUBIMPUESTOSSINSIGNO", String.valueOf(sub),
          "TOTALIMPUESTOSSINSIGNO", String.valueOf(impuestos),
          "TOTALPAGARSINSIGNO", String.valueOf(total),
          "TOTALCONDESCUENTOSINSIGNO", String.valueOf(conDescuento)));
    }
    return filas;
  }

  private static double numero(String texto) {
    return texto == null || texto.isBlank() ? 0 : Double.parseDouble(texto.trim());
  }

  private static String conSigno(long valor) {
    return String.format(Locale.ROOT, "$%,d", valor);
  }

  private static Map<String, String> fila(String... camposYValores) {
    Map<String, String> fila = new LinkedHashMap<>();
    for (int i = 0; i < camposYValores.length; i += 2) {
      fila.put(camposYValores[i], camposYValores[i + 1]);
    }
    return fila;
  }

  /** A .NET DataSet: the schema, then the diffgram holding NewDataSet's rows, or empty. */
  private static String dataSet(List<Map<String, String>> filas) {
    StringBuilder xml = new StringBuilder("<xs:schema id=\"NewDataSet\" xmlns:xs="
        + "\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"NewDataSet\"/></xs:schema>"
        + "<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
    if (!filas.isEmpty()) {
      xml.append("<NewDataSet xmlns=\"\">");
      for (Map<String, String> fila : filas) {
        xml.append("<Table>");
        fila.forEach((campo, valor) -> xml.append('<').append(campo).append('>')
            .append(escapar(valor)).append("</").append(campo).append('>'));
        xml.append("</Table>");
      }
      xml.append("</NewDataSet>");
    }
    return xml.append("</diffgr:diffgram>").toString();
  }

  private static String resultado(String metodo, String contenido) {
    return "<" + metodo + "Response xmlns=\"" + NAMESPACE + "\"><" + metodo + "Result>"
        + contenido + "</" + metodo + "Result></" + metodo + "Response>";
  }

  private static List<Element> hijos(Node padre) {
    List<Element> hijos = new ArrayList<>();
    for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        hijos.add((Element) n);
      }
    }
    return hijos;
  }

  private static String escapar(String texto) {
    return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
