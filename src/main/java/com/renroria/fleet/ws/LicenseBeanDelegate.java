/*
 * Declares the SOAP port contract for the license service: four operations, each taking strings
 * and returning one string. JAX-WS wraps each call in the request and response wrapper classes
 * named in the annotations, in the service namespace. Parameters go on the wire by position as
 * arg0, arg1 and so on, with no namespace. The Java parameter names therefore never reach the
 * server, and reordering them changes the meaning of a call.
 */
package com.renroria.fleet.ws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "LicenseBeanDelegate", targetNamespace = "http://beans.ws.eskyeye.com/")
public interface LicenseBeanDelegate {


    /**
     * The version is sent as arg0 and the key as arg1; ServiceCall.getFleetVersionURL returns this
     * reply directly to its caller.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "checkForUpdates", targetNamespace = "http://beans.ws.eskyeye.com/", className = "com.renroria.fleet.ws.CheckForUpdates")
    @ResponseWrapper(localName = "checkForUpdatesResponse", targetNamespace = "http://beans.ws.eskyeye.com/", className = "com.renroria.fleet.ws.CheckForUpdatesResponse")
    public String checkForUpdates(
        @WebParam(name = "arg0", targetNamespace = "")
        String currentVersion,
        @WebParam(name = "arg1", targetNamespace = "")
        String activationKey);

    /**
     * ServiceCall counts the reply as success only when it equals its key-validated constant; any
     * other string means rejection.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "authenticateLicense", targetNamespace = "http://beans.ws.eskyeye.com/", className = "com.renroria.fleet.ws.AuthenticateLicense")
    @ResponseWrapper(localName = "authenticateLicenseResponse", targetNamespace = "http://beans.ws.eskyeye.com/", className = "com.renroria.fleet.ws.AuthenticateLicenseResponse")
    public String authenticateLicense(
        @WebParam(name = "arg0", targetNamespace = "")
        String activationKey,
        @WebParam(name = "arg1", targetNamespace = "")
        String softwareKey);

    /**
     * Takes the device serial before the activation key, the reverse of
     * ServiceCall.isValidDevice's own parameters, so callers must swap them as ServiceCall does.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "authenticateDevice", targetNamespace = "http://beans.ws.eskyeye.com/", className = "com.renroria.fleet.ws.AuthenticateDevice")
    @ResponseWrapper(localName = "authenticateDeviceResponse", targetNamespace = "http://beans.ws.eskyeye.com/", className = "com.renroria.fleet.ws.AuthenticateDeviceResponse")
    public String authenticateDevice(
        @WebParam(name = "arg0", targetNamespace = "")
        String deviceSerialId,
        @WebParam(name = "arg1", targetNamespace = "")
        String activationKey);

    /**
     * Takes six positional strings; ServiceCall fills the first two from the application config
     * and ignores the returned string.
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "contactSupport", targetNamespace = "http://beans.ws.eskyeye.com/", className = "com.renroria.fleet.ws.ContactSupport")
    @ResponseWrapper(localName = "contactSupportResponse", targetNamespace = "http://beans.ws.eskyeye.com/", className = "com.renroria.fleet.ws.ContactSupportResponse")
    public String contactSupport(
        @WebParam(name = "arg0", targetNamespace = "")
        String activationKey,
        @WebParam(name = "arg1", targetNamespace = "")
        String softwareKey,
        @WebParam(name = "arg2", targetNamespace = "")
        String name,
        @WebParam(name = "arg3", targetNamespace = "")
        String emailId,
        @WebParam(name = "arg4", targetNamespace = "")
        String subject,
        @WebParam(name = "arg5", targetNamespace = "")
        String query);

}
