package com.renroria.fleet.ws;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.renroria.fleet.ws package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _CheckForUpdates_QNAME = new QName("http://beans.ws.eskyeye.com/", "checkForUpdates");
    private final static QName _ContactSupport_QNAME = new QName("http://beans.ws.eskyeye.com/", "contactSupport");
    private final static QName _ContactSupportResponse_QNAME = new QName("http://beans.ws.eskyeye.com/", "contactSupportResponse");
    private final static QName _AuthenticateDeviceResponse_QNAME = new QName("http://beans.ws.eskyeye.com/", "authenticateDeviceResponse");
    private final static QName _AuthenticateLicense_QNAME = new QName("http://beans.ws.eskyeye.com/", "authenticateLicense");
    private final static QName _AuthenticateDevice_QNAME = new QName("http://beans.ws.eskyeye.com/", "authenticateDevice");
    private final static QName _CheckForUpdatesResponse_QNAME = new QName("http://beans.ws.eskyeye.com/", "checkForUpdatesResponse");
    private final static QName _AuthenticateLicenseResponse_QNAME = new QName("http://beans.ws.eskyeye.com/", "authenticateLicenseResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.renroria.fleet.ws
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AuthenticateDeviceResponse }
     * 
     */
    public AuthenticateDeviceResponse createAuthenticateDeviceResponse() {
        return new AuthenticateDeviceResponse();
    }

    /**
     * Create an instance of {@link CheckForUpdates }
     * 
     */
    public CheckForUpdates createCheckForUpdates() {
        return new CheckForUpdates();
    }

    /**
     * Create an instance of {@link CheckForUpdatesResponse }
     * 
     */
    public CheckForUpdatesResponse createCheckForUpdatesResponse() {
        return new CheckForUpdatesResponse();
    }

    /**
     * Create an instance of {@link AuthenticateLicense }
     * 
     */
    public AuthenticateLicense createAuthenticateLicense() {
        return new AuthenticateLicense();
    }

    /**
     * Create an instance of {@link ContactSupportResponse }
     * 
     */
    public ContactSupportResponse createContactSupportResponse() {
        return new ContactSupportResponse();
    }

    /**
     * Create an instance of {@link AuthenticateLicenseResponse }
     * 
     */
    public AuthenticateLicenseResponse createAuthenticateLicenseResponse() {
        return new AuthenticateLicenseResponse();
    }

    /**
     * Create an instance of {@link AuthenticateDevice }
     * 
     */
    public AuthenticateDevice createAuthenticateDevice() {
        return new AuthenticateDevice();
    }

    /**
     * Create an instance of {@link ContactSupport }
     * 
     */
    public ContactSupport createContactSupport() {
        return new ContactSupport();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CheckForUpdates }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://beans.ws.eskyeye.com/", name = "checkForUpdates")
    public JAXBElement<CheckForUpdates> createCheckForUpdates(CheckForUpdates value) {
        return new JAXBElement<CheckForUpdates>(_CheckForUpdates_QNAME, CheckForUpdates.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ContactSupport }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://beans.ws.eskyeye.com/", name = "contactSupport")
    public JAXBElement<ContactSupport> createContactSupport(ContactSupport value) {
        return new JAXBElement<ContactSupport>(_ContactSupport_QNAME, ContactSupport.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ContactSupportResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://beans.ws.eskyeye.com/", name = "contactSupportResponse")
    public JAXBElement<ContactSupportResponse> createContactSupportResponse(ContactSupportResponse value) {
        return new JAXBElement<ContactSupportResponse>(_ContactSupportResponse_QNAME, ContactSupportResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AuthenticateDeviceResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://beans.ws.eskyeye.com/", name = "authenticateDeviceResponse")
    public JAXBElement<AuthenticateDeviceResponse> createAuthenticateDeviceResponse(AuthenticateDeviceResponse value) {
        return new JAXBElement<AuthenticateDeviceResponse>(_AuthenticateDeviceResponse_QNAME, AuthenticateDeviceResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AuthenticateLicense }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://beans.ws.eskyeye.com/", name = "authenticateLicense")
    public JAXBElement<AuthenticateLicense> createAuthenticateLicense(AuthenticateLicense value) {
        return new JAXBElement<AuthenticateLicense>(_AuthenticateLicense_QNAME, AuthenticateLicense.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AuthenticateDevice }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://beans.ws.eskyeye.com/", name = "authenticateDevice")
    public JAXBElement<AuthenticateDevice> createAuthenticateDevice(AuthenticateDevice value) {
        return new JAXBElement<AuthenticateDevice>(_AuthenticateDevice_QNAME, AuthenticateDevice.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CheckForUpdatesResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://beans.ws.eskyeye.com/", name = "checkForUpdatesResponse")
    public JAXBElement<CheckForUpdatesResponse> createCheckForUpdatesResponse(CheckForUpdatesResponse value) {
        return new JAXBElement<CheckForUpdatesResponse>(_CheckForUpdatesResponse_QNAME, CheckForUpdatesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AuthenticateLicenseResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://beans.ws.eskyeye.com/", name = "authenticateLicenseResponse")
    public JAXBElement<AuthenticateLicenseResponse> createAuthenticateLicenseResponse(AuthenticateLicenseResponse value) {
        return new JAXBElement<AuthenticateLicenseResponse>(_AuthenticateLicenseResponse_QNAME, AuthenticateLicenseResponse.class, null, value);
    }

}
