/*
 * An empty class, held by RequestTask as its requestContext field.
 */
package app.core;

public class RequestTaskContext {
}
