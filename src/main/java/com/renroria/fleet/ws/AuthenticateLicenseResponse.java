/*
 * JAXB writes _return by field access as an element named return, a name that a Java field cannot
 * have because it is a keyword.
 */
package com.renroria.fleet.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response wrapper of LicenseBeanDelegate.authenticateLicense: its result, named "return".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authenticateLicenseResponse", propOrder = {"_return"})
public class AuthenticateLicenseResponse {

    @XmlElement(name = "return")
    protected String _return;

}
