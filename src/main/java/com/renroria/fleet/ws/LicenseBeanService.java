/*
 * Builds the JAX-WS client for the license service. A static initialiser resolves the WSDL
 * location once, when the class loads. The no-argument constructor builds the Service from that
 * location, and getLicenseBeanPort returns a proxy that implements LicenseBeanDelegate.
 */
package com.renroria.fleet.ws;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "LicenseBeanService", targetNamespace = "http://beans.ws.eskyeye.com/", wsdlLocation = "http://wsdl-host.example/licenseServer/LicenseBeanPort?wsdl")
public class LicenseBeanService
    extends Service
{

    private final static URL LICENSEBEANSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(com.renroria.fleet.ws.LicenseBeanService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = com.renroria.fleet.ws.LicenseBeanService.class.getResource(".");
            // An absolute spec overrides the context URL, so baseUrl only matters when the
            // location is relative.
            url = new URL(baseUrl, "http://wsdl-host.example/licenseServer/LicenseBeanPort?wsdl");
        } catch (MalformedURLException e) {
            // On a malformed URL the location stays null and only warnings are logged; the
            // no-argument constructor then passes that null on.
            logger.warning("http://wsdl-host.example/licenseServer/LicenseBeanPort?wsdl");
            logger.warning(e.getMessage());
        }
        LICENSEBEANSERVICE_WSDL_LOCATION = url;
    }

    public LicenseBeanService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public LicenseBeanService() {
        super(LICENSEBEANSERVICE_WSDL_LOCATION, new QName("http://beans.ws.eskyeye.com/", "LicenseBeanService"));
    }

    @WebEndpoint(name = "LicenseBeanPort")
    public LicenseBeanDelegate getLicenseBeanPort() {
        // The port QName must name a port in the WSDL for getPort to build the proxy.
        return super.getPort(new QName("http://beans.ws.eskyeye.com/", "LicenseBeanPort"), LicenseBeanDelegate.class);
    }

}
