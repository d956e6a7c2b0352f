/*
 * JAXB binds the six protected fields directly to elements written in order from arg0 through
 * arg5; with no accessors, only JAXB or code in this package can set them.
 */
package com.renroria.fleet.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper of LicenseBeanDelegate.contactSupport: its parameters arg0..arg5.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contactSupport", propOrder = {"arg0", "arg1", "arg2", "arg3", "arg4", "arg5"})
public class ContactSupport {

    protected String arg0;
    protected String arg1;
    protected String arg2;
    protected String arg3;
    protected String arg4;
    protected String arg5;

}
