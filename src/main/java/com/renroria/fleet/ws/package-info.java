/**
 * Makes the service namespace the default for JAXB-bound elements in this package.
 */
@XmlSchema(namespace = "http://beans.ws.eskyeye.com/")
package com.renroria.fleet.ws;

import javax.xml.bind.annotation.XmlSchema;
