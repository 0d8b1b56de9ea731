/*
 * Receives a slice of a byte array, given by offset and length.
 */
package app.core;

public interface ByteSink {
    void write(byte[] buffer, int offset, int length);
}
