/*
 * Calls a SOAP 1.2 web service to load a guide against a load and to list guides, load codes and
 * regionals, running each call on a cached thread pool. Every public method builds a request with
 * its operation name under the shared namespace and wraps it in a .NET-style envelope. It posts
 * the envelope to the caller's URL with a 30-second timeout and answers through the callback on
 * the worker thread. List results go through private parsers that walk a fixed nesting of the
 * response body and turn each row into a model object or a string. A failure at any step ends in
 * onError with the exception message or a fixed server-error text.
 */
package com.tallatro.estusolucionTranscarga.soap;

import com.tallatro.estusolucionTranscarga.modelos.CiudadesD;
import com.tallatro.estusolucionTranscarga.modelos.RotuloImp;
import com.tallatro.estusolucionTranscarga.utilidades.ApiResponseCallback;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapClientLoad {
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME_REGIONAL = "ListaRegionales";
    private static final String METHOD_NAME_LOAD = "ListaCarguesDestino";
    private static final String METHOD_NAME_GUIDE_AVAILABLE = "ListaGuiasDestino";
    private static final String METHOD_NAME_REGIONAL_GROUP = "ListaRegional";
    private static final String METHOD_NAME_LOAD_GUIDE = "CargarGuia";
    private static final String METHOD_NAME_GUIDE_SCAN = "ListaGuiasDestinoEscaneo";
    /**
     * Timeout in milliseconds given to each HttpTransportSE, so 30000 is 30 seconds.
     */
    private static final int timeout = 30000;
    /**
     * Runs each call on an idle worker or a new one; a worker left idle for a minute ends.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Sends the user id, guide reference and load code to CargarGuia and returns the response as
     * text. Callbacks run on the pool thread, not the caller's, so any work that must run on a
     * particular thread has to be moved there by the callback itself.
     */
    public static void loadGuide(String strPedido, String strCodCargue, int intCodUsu, String urlString, final ApiResponseCallback<String> callback) {
        // Concurrent calls run in parallel, so their callbacks may arrive in any order.
        executor.execute(() -> {
            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_LOAD_GUIDE);
                request.addProperty("IdUsuario", intCodUsu);

                request.addProperty("DocumentoReferencia", strPedido);
                request.addProperty("strCodCargue", strCodCargue);

                //Serialization envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                // implicitTypes leaves type attributes off the properties, and dotNet switches to
                // the encoding a .NET service expects. Both are set before the call, because the
                // envelope is written only when the call is made.
                envelope.implicitTypes = true;
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;

                //HTTP transport
                HttpTransportSE httpTransportSE = new HttpTransportSE(urlString, timeout);
                // The inner catch covers transport and response failures, and the outer one covers
                // failures while building the request. Both report the exception message, which
                // can be null.
                try {
                    //Calling web method
                    httpTransportSE.call(NAMESPACE+METHOD_NAME_LOAD_GUIDE, envelope);

                    //Response processing
                    if (envelope.getResponse() != null) {
                        //Getting response
                        callback.onSuccess(String.valueOf(envelope.getResponse()));
                    } else {
                        // getResponse() is null when the body has no child at all. Any other
                        // value, including a primitive, is turned into text with String.valueOf. A
                        // SOAP fault makes getResponse() throw, so it reaches the catch below
                        // instead.
                        callback.onError("Error de respuesta del servidor");
                    }

                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }

            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
        });

    }
    /**
     * Lists a user's guides from ListaGuiasDestino, optionally limited to one regional code. A
     * null code leaves that parameter out of the request entirely.
     */
    public static void fetchAvailableGuides(String strCodReg, int idUsuario, String urlString, final ApiResponseCallback<ArrayList<RotuloImp>> callback) {
        executor.execute(() -> {
            try {

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GUIDE_AVAILABLE);
                request.addProperty("intIdUsuario", idUsuario);
                if(strCodReg!=null) {
                    request.addProperty("strCodReg", strCodReg);
                }
                //Serialization envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.implicitTypes = true;
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;

                //HTTP transport
                HttpTransportSE httpTransportSE = new HttpTransportSE(urlString, timeout);
                try {
                    //Calling web method
                    httpTransportSE.call(NAMESPACE+METHOD_NAME_GUIDE_AVAILABLE, envelope);

                    //Response processing
                    if (envelope.getResponse() instanceof SoapObject) {
                        //Getting response
                        callback.onSuccess(parseAvailableGuidesResponse((SoapObject) envelope.bodyIn));
                    } else {
                        // Only a structured first child counts as success, so a missing or
                        // primitive result lands here. On success the parser receives the whole
                        // body, bodyIn, and steps into its first child itself.
                        callback.onError("Error de respuesta del servidor");
                    }

                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }

            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * Builds the same request and uses the same parser as fetchAvailableGuides, but sends it to
     * ListaGuiasDestinoEscaneo.
     */
    public static void fetchAvailableGuidesScan(String strCodReg, int idUsuario, String urlString, final ApiResponseCallback<ArrayList<RotuloImp>> callback) {
        executor.execute(() -> {
            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GUIDE_SCAN);
                request.addProperty("intIdUsuario", idUsuario);
                if (strCodReg != null) {
                    request.addProperty("strCodReg", strCodReg);
                }

                //Serialization envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.implicitTypes = true;
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;

                //HTTP transport
                HttpTransportSE httpTransportSE = new HttpTransportSE(urlString, timeout);

                try {
                    //Calling web method
                    httpTransportSE.call(NAMESPACE + METHOD_NAME_GUIDE_SCAN, envelope);

                    //Response processing
                    if (envelope.getResponse() instanceof SoapObject) {
                        //Getting response
                        callback.onSuccess(parseAvailableGuidesResponse((SoapObject) envelope.bodyIn));

                    } else {
                        callback.onError("Error de respuesta del servidor");
                    }

                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }

            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
        });
    }


    /**
     * Walks from the body to its first child, then to that child's second child, then to its first
     * child, whose children are one row each. For every row it reads CANTIDAD as an int, reads
     * PEDIDO1, DESTINO and ORIGEN as text, and leaves the last field empty. A result whose second
     * child has no children gives an empty list. A missing property, a node that is not a
     * structure or a non-numeric CANTIDAD throws, and the calling method turns that into onError.
     */
    private static ArrayList<RotuloImp> parseAvailableGuidesResponse(SoapObject resultado) {
        ArrayList<RotuloImp> listRotulos = new ArrayList<>();

        SoapObject soapResult = (SoapObject) resultado.getProperty(0);

        //Resultado
        SoapObject resultResult = (SoapObject) soapResult.getProperty(1);

        if (resultResult.getPropertyCount() > 0) {
            SoapObject diffgram = (SoapObject) resultResult.getProperty(0);

            for (int i = 0; i < diffgram.getPropertyCount(); i++) {
                SoapObject eRotulo = (SoapObject) diffgram.getProperty(i);
                // For a row with CANTIDAD "3" the first constructor argument is 3, while "3.0" or
                // an empty value throws NumberFormatException.
                RotuloImp rotuloImp = new RotuloImp(Integer.parseInt(eRotulo.getProperty("CANTIDAD").toString()), eRotulo.getProperty("PEDIDO1").toString(), eRotulo.getProperty("DESTINO").toString(), eRotulo.getProperty("ORIGEN").toString(), "");
                listRotulos.add(rotuloImp);
            }
        }
        return listRotulos;
    }

    /**
     * Asks ListaCarguesDestino for the load codes open to a user and returns them as a list of
     * CODCARGUE strings.
     */
    public static void fetchLstLoads(int idUsuario, String urlString, final ApiResponseCallback<ArrayList<String>> callback) {
        executor.execute(() -> {
            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_LOAD);
                request.addProperty("intIdUsuario", idUsuario);

                //Serialization envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.implicitTypes = true;
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;

                //HTTP transport
                HttpTransportSE httpTransportSE = new HttpTransportSE(urlString, timeout);
                try {
                    //Calling web method
                    httpTransportSE.call(NAMESPACE + METHOD_NAME_LOAD, envelope);

                    //Response processing
                    if (envelope.getResponse() instanceof SoapObject) {
                        //Getting response
                        callback.onSuccess(parseLoadsResponse((SoapObject) envelope.bodyIn));
                    } else {
                        callback.onError("Error de respuesta del servidor");
                    }

                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }

            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
        });

    }

    /**
     * Fetches the regional list from ListaRegional, sending no parameters, and returns it as
     * CiudadesD entries.
     */
    public static void fetchLstRegional(String urlString, final ApiResponseCallback<ArrayList<CiudadesD>> callback) {
        executor.execute(() -> {
            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_REGIONAL_GROUP);

                //Serialization envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.implicitTypes = true;
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;

                //HTTP transport
                HttpTransportSE httpTransportSE = new HttpTransportSE(urlString, timeout);
                try {
                    //Calling web method
                    httpTransportSE.call(NAMESPACE +METHOD_NAME_REGIONAL_GROUP, envelope);

                    //Response processing
                    if (envelope.getResponse() instanceof SoapObject) {
                        //Getting response
                        callback.onSuccess(parseRegionalResponse((SoapObject) envelope.bodyIn));
                    } else {
                        callback.onError("Error de respuesta del servidor");
                    }

                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }

            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * Follows the same path through the body as parseAvailableGuidesResponse and maps the CODREG,
     * NOMREG and PUERTA_EMBARQUE of each row into a CiudadesD.
     */
    private static ArrayList<CiudadesD> parseRegionalResponse(SoapObject resultado) {
        ArrayList<CiudadesD> listCiudades = new ArrayList<>();

        SoapObject soapResult = (SoapObject) resultado.getProperty(0);

        //Resultado
        SoapObject resultResult = (SoapObject) soapResult.getProperty(1);

        if (resultResult.getPropertyCount() > 0) {
            SoapObject diffgram = (SoapObject) resultResult.getProperty(0);

            for (int i = 0; i < diffgram.getPropertyCount(); i++) {
                SoapObject eRegional = (SoapObject) diffgram.getProperty(i);
                CiudadesD ciudadesD = new CiudadesD(
                        eRegional.getProperty("CODREG").toString(),
                        eRegional.getProperty("NOMREG").toString(),
                        eRegional.getProperty("PUERTA_EMBARQUE").toString()
                );

                listCiudades.add(ciudadesD);
            }
        } else {
            // With no rows the list is not empty. It holds one entry with a blank code, a blank
            // gate and a message as the name. A caller that shows the list shows the message, but
            // a caller that needs a real code has to check for the blank.
            CiudadesD ciudadesD = new CiudadesD("", "No hay ciudades disponibles o tarifas registradas.", "");
            listCiudades.add(ciudadesD);
        }
        return listCiudades;
    }

    private static ArrayList<String> parseLoadsResponse(SoapObject resultado) {
        ArrayList<String> listCargues = new ArrayList<>();

        SoapObject soapResult = (SoapObject) resultado.getProperty(0);

        //Resultado
        SoapObject resultResult = (SoapObject) soapResult.getProperty(1);

        if (resultResult.getPropertyCount() > 0) {
            SoapObject diffgram = (SoapObject) resultResult.getProperty(0);

            for (int i = 0; i < diffgram.getPropertyCount(); i++) {
                SoapObject eCargue = (SoapObject) diffgram.getProperty(i);

                String strCodCargue = eCargue.getProperty("CODCARGUE").toString();
                listCargues.add(strCodCargue);
            }
        } else {
            // With no rows the list holds this message as its only element, in the slot a load
            // code would take. Callers cannot tell it apart from a code by type alone.
            listCargues.add("No hay cargues disponibles.");
        }
        return listCargues;
    }
}
