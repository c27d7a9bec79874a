// Stand-in for ksoap2-android (no registry reached here serves it): a small SOAP 1.2 client,
// with only the members this app calls.
package org.ksoap2;

public class SoapEnvelope {
  public static final int VER12 = 120;
  public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

  public final int version;
  /** The reply's body element, set by the transport. */
  public Object bodyIn;
  public Object bodyOut;

  public SoapEnvelope(int version) {
    this.version = version;
  }
}
