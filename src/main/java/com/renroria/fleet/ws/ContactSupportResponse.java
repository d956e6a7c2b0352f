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
 * Response wrapper of LicenseBeanDelegate.contactSupport: its result, named "return".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contactSupportResponse", propOrder = {"_return"})
public class ContactSupportResponse {

    @XmlElement(name = "return")
    protected String _return;

}
