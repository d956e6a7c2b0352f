/*
 * JAXB binds both fields directly, writing arg0 before arg1; there are no accessors, so only JAXB
 * or package code sets them.
 */
package com.renroria.fleet.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper of LicenseBeanDelegate.authenticateLicense: its parameters arg0..arg1.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authenticateLicense", propOrder = {"arg0", "arg1"})
public class AuthenticateLicense {

    protected String arg0;
    protected String arg1;

}
