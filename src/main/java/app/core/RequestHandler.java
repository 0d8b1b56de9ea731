/*
 * Abstract handler of RequestInfo objects, with one shared static instance field.
 */
package app.core;

import java.io.IOException;

public abstract class RequestHandler {

  public abstract void handle(RequestInfo requestInfo) throws IOException;

  public static RequestHandler instance;

}
