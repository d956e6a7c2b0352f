/*
 * JAXB binds the fields directly, in propOrder order arg0 then arg1; with no accessors, only JAXB
 * or package code sets them.
 */
package com.renroria.fleet.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper of LicenseBeanDelegate.authenticateDevice: its parameters arg0..arg1.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authenticateDevice", propOrder = {"arg0", "arg1"})
public class AuthenticateDevice {

    protected String arg0;
    protected String arg1;

}
