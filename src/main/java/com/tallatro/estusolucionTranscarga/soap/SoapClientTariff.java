/*
 * Requests a shipping tariff from the TarifaEnvio SOAP 1.2 operation and returns the computed
 * amounts through a callback. fetchTariff copies the office and destination city from the given
 * CiudadesD, plus the remaining arguments, into the request. It sends the request on a cached
 * thread pool with a 30-second timeout. On a structured result it has parseTariffResponse read the
 * first row into a ValorTarifa. A failure at any step reaches onError with the exception message
 * or a fixed server-error text.
 */
package com.tallatro.estusolucionTranscarga.soap;

import com.tallatro.estusolucionTranscarga.modelos.CiudadesD;
import com.tallatro.estusolucionTranscarga.modelos.ValorTarifa;
import com.tallatro.estusolucionTranscarga.utilidades.ApiResponseCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapClientTariff {

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String ACTION_TARIFA_ENVIO = "TarifaEnvio";
    private static final int timeout = 30000;
    /**
     * Runs each call on an idle worker or a new one; a worker left idle for a minute ends.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Each argument becomes one request property, and strCantidad is the only one converted here,
     * with Integer.parseInt. A value such as "2.5" or an empty string therefore fails before
     * anything is sent, and the outer catch reports it through onError. A null ciudadesD fails the
     * same way.
     */
    public static void fetchTariff(
            CiudadesD ciudadesD,
            String strCiudadOri,
            String strPaisOri,
            String strPaisDes,
            int intCodProd,
            int intTienv,
            String strPeso,
            String strValorDec,
            String strValorAse,
            boolean cobro,
            boolean cont,
            String strBon,
            String strCantidad,
            int intCodClien,
            String strValorTotalPrimario,
            String urlString,
            String strValorAdic,
            final ApiResponseCallback<ValorTarifa> callback) {
        executor.execute(() -> {
            try {
                SoapObject request = new SoapObject(NAMESPACE, ACTION_TARIFA_ENVIO);

                request.addProperty("strOficina", ciudadesD.getStrOficina());
                request.addProperty("strCiudadOri", strCiudadOri);
                request.addProperty("strPaisOri", strPaisOri);
                request.addProperty("strPaisDes", strPaisDes);
                request.addProperty("intCodProd", intCodProd);
                request.addProperty("intCodTienv", intTienv);
                request.addProperty("strPeso", strPeso);
                request.addProperty("strValorDec", strValorDec);
                request.addProperty("strValorAse", strValorAse);
                // The two booleans go out under the names collectFlag and contraFlag, not under
                // their Java parameter names.
                request.addProperty("collectFlag", cobro);
                request.addProperty("contraFlag", cont);
                request.addProperty("strCiudadDest", ciudadesD.getStrCodCiuDe());
                request.addProperty("strBono", strBon);
                request.addProperty("strValorTotalPrimario", strValorTotalPrimario);
                request.addProperty("strValorAdic", strValorAdic);
                request.addProperty("intCodCli", intCodClien);
                request.addProperty("intCantidad", Integer.parseInt(strCantidad));

                //Serialization envelope
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.implicitTypes = true;
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;

                //HTTP transport
                HttpTransportSE httpTransportSE = new HttpTransportSE(urlString, timeout);

                // With debug on, the transport keeps copies of the raw request and response XML on
                // itself. Nothing here reads them, and they are lost with the local transport when
                // the task ends.
                httpTransportSE.debug = true;
                try {
                    //Calling web method
                    httpTransportSE.call(NAMESPACE + ACTION_TARIFA_ENVIO, envelope);

                    //Response processing
                    if (envelope.getResponse() instanceof SoapObject) {
                        //Getting response
                        callback.onSuccess(parseTariffResponse((SoapObject) envelope.bodyIn));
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
     * Follows the same path through the body as the list parsers and reads only the first row,
     * ignoring any others. It returns null when either nested level has no children, and that null
     * is passed to onSuccess, so callers must check for it. The eight amounts are four fields and
     * their SINSIGNO counterparts, all kept as strings.
     */
    private static ValorTarifa parseTariffResponse(SoapObject resultado) {
        SoapObject soapResult = (SoapObject) resultado.getProperty(0);

        //Resultado
        SoapObject resultResult = (SoapObject) soapResult.getProperty(1);

        if (resultResult.getPropertyCount() > 0) {

            SoapObject diffgram = (SoapObject) resultResult.getProperty(0);
            if (diffgram.getPropertyCount() > 0) {
                SoapObject eTarifa = (SoapObject) diffgram.getProperty(0);

                return new ValorTarifa(eTarifa.getProperty("SUBIMPUESTOS").toString(),
                        eTarifa.getProperty("TOTALIMPUESTOS").toString(),
                        eTarifa.getProperty("TOTALPAGAR").toString(),
                        eTarifa.getProperty("TOTALCONDESCUENTO").toString(),
                        eTarifa.getProperty("SUBIMPUESTOSSINSIGNO").toString(),
                        eTarifa.getProperty("TOTALIMPUESTOSSINSIGNO").toString(),
                        eTarifa.getProperty("TOTALPAGARSINSIGNO").toString(),
                        eTarifa.getProperty("TOTALCONDESCUENTOSINSIGNO").toString());
            }

        }
        return null;
    }

}
