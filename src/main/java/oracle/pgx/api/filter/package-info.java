/**
 * Sets the XML namespace used for the public filter classes' bindings.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.api.filter;

import javax.xml.bind.annotation.XmlSchema;
