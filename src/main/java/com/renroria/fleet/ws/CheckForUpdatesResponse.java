/*
 * JAXB binds _return by field access to an element named return; the underscore is there because
 * return is a Java keyword.
 */
package com.renroria.fleet.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response wrapper of LicenseBeanDelegate.checkForUpdates: its result, named "return".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "checkForUpdatesResponse", propOrder = {"_return"})
public class CheckForUpdatesResponse {

    @XmlElement(name = "return")
    protected String _return;

}
