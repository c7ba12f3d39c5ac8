/**
 * Binds this package's XML-mapped types to a single namespace.
 */
@XmlSchema(namespace = "http://pgx.oracle.com/api")
package oracle.pgx.common.auth;

import javax.xml.bind.annotation.XmlSchema;
