/*
 * Unchecked exception for ad errors, created with or without a message.
 */
package app.core

public class AdRuntimeException : RuntimeException {

    public constructor() : super()

    public constructor(s: String) : super(s)

}
