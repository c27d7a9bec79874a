// Stand-in for ksoap2-android (no registry reached here serves it): posts a SOAP 1.2 request over
// HttpURLConnection and reads the reply with the platform's XmlPullParser.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
  private final String url;
  private final int timeout;
  /** When true, the last request and reply are kept in requestDump and responseDump. */
  public boolean debug;
  public String requestDump;
  public String responseDump;

  public HttpTransportSE(String url, int timeout) {
    this.url = url;
    this.timeout = timeout;
  }

  /**
   * Sends envelope.bodyOut and sets envelope.bodyIn to the reply's body element. A SOAP Fault or
   * an HTTP error throws with its text.
   */
  public void call(String soapAction, SoapSerializationEnvelope envelope)
      throws IOException, XmlPullParserException {
    SoapObject request = (SoapObject) envelope.bodyOut;
    // The envelope is always written as SOAP 1.2 here, whatever envelope.version holds; ksoap2
    // writes the SOAP version that the envelope names.
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
        .append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV12)
        .append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
        .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><v:Body>");
    String tag = (envelope.dotNet ? "" : "n0:") + request.getName();
    xml.append('<').append(tag).append(envelope.dotNet ? " xmlns=\"" : " xmlns:n0=\"")
        .append(request.getNamespace()).append("\">");
    writeProperties(xml, request, envelope.implicitTypes);
    xml.append("</").append(tag).append('>');
    byte[] body = xml.append("</v:Body></v:Envelope>").toString().getBytes(StandardCharsets.UTF_8);

    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setConnectTimeout(timeout);
    connection.setReadTimeout(timeout);
    connection.setDoOutput(true);
    connection.setRequestMethod("POST");
    connection.setRequestProperty("Content-Type",
        "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
    try (OutputStream out = connection.getOutputStream()) {
      out.write(body);
    }
    int status = connection.getResponseCode();
    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
    byte[] reply = in == null ? new byte[0] : readAll(in);
    connection.disconnect();
    if (debug) {
      requestDump = new String(body, StandardCharsets.UTF_8);
      responseDump = new String(reply, StandardCharsets.UTF_8);
    }
    Object bodyIn;
    try {
      bodyIn = parseBody(reply);
    } catch (XmlPullParserException e) {
      if (status >= 400) {
        throw new IOException("HTTP request failed, HTTP status: " + status);
      }
      throw e;
    }
    // A Fault is thrown here as an IOException. ksoap2 instead stores it in bodyIn as a SoapFault,
    // and getResponse then throws it.
    if (bodyIn instanceof SoapObject && "Fault".equals(((SoapObject) bodyIn).getName())) {
      throw new IOException(faultText((SoapObject) bodyIn));
    }
    if (status >= 400) {
      throw new IOException("HTTP request failed, HTTP status: " + status);
    }
    envelope.bodyIn = bodyIn;
  }

  private static void writeProperties(StringBuilder xml, SoapObject object, boolean implicitTypes) {
    for (int i = 0; i < object.getPropertyCount(); i++) {
      String name = object.getPropertyName(i);
      Object value = object.getProperty(i);
      xml.append('<').append(name);
      if (value instanceof SoapObject) {
        xml.append('>');
        writeProperties(xml, (SoapObject) value, implicitTypes);
      } else if (value == null) {
        xml.append(" i:nil=\"true\">");
      } else {
        if (!implicitTypes) {
          String type = value instanceof Integer ? "int"
              : value instanceof Boolean ? "boolean" : "string";
          xml.append(" i:type=\"d:").append(type).append('"');
        }
        xml.append('>').append(escape(value.toString()));
      }
      xml.append("</").append(name).append('>');
    }
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    in.close();
    return out.toByteArray();
  }

  /** The first element inside the envelope's Body, read as a tree. */
  private static Object parseBody(byte[] reply) throws IOException, XmlPullParserException {
    XmlPullParser parser = Xml.newPullParser();
    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
    parser.setInput(new ByteArrayInputStream(reply), "UTF-8");
    while (parser.next() != XmlPullParser.END_DOCUMENT) {
      if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
        parser.nextTag();
        return read(parser);
      }
    }
    throw new XmlPullParserException("No SOAP Body in the reply");
  }

  /**
   * An element with child elements becomes a SoapObject, a text element a SoapPrimitive, and an
   * empty element a SoapObject with no properties.
   */
  private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
    String namespace = parser.getNamespace();
    String name = parser.getName();
    SoapObject object = null;
    StringBuilder text = new StringBuilder();
    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.getEventType() == XmlPullParser.START_TAG) {
        if (object == null) {
          object = new SoapObject(namespace, name);
        }
        String child = parser.getName();
        object.addProperty(child, read(parser));
      } else if (parser.getEventType() == XmlPullParser.TEXT) {
        text.append(parser.getText());
      }
    }
    if (object != null) {
      return object;
    }
    String value = text.toString();
    return value.trim().isEmpty() ? new SoapObject(namespace, name)
        : new SoapPrimitive(value);
  }

  private static String faultText(SoapObject fault) {
    try {
      return ((SoapObject) fault.getProperty("Reason")).getProperty("Text").toString();
    } catch (RuntimeException e) {
      return fault.toString();
    }
  }
}
