// Stand-in for ksoap2-android (no registry reached here serves it): the envelope that carries the
// request object out and the reply's body in.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
  /** When false, each parameter is written with its xsi:type. */
  public boolean implicitTypes;
  /** When true, the parameters are written in the service namespace, as .NET services need. */
  public boolean dotNet;

  public SoapSerializationEnvelope(int version) {
    super(version);
  }

  public void setOutputSoapObject(Object soapObject) {
    bodyOut = soapObject;
  }

  /** The first child of the reply's body element, usually the method's result; null if none. */
  public Object getResponse() {
    // Several children give only the first here; ksoap2 returns them all in a Vector.
    if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
      return ((SoapObject) bodyIn).getProperty(0);
    }
    return null;
  }
}
