/**
 * Puts the JAXB-bound types of this package under one shared XML namespace.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.common.types;

import javax.xml.bind.annotation.XmlSchema;
