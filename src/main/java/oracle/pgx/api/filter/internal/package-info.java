/**
 * Places XML bindings of the internal filter classes in this namespace.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.api.filter.internal;

import javax.xml.bind.annotation.XmlSchema;
