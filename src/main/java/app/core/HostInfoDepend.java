/*
 * Supplies the host's distribution channel and device id as strings.
 */
package app.core;

public interface HostInfoDepend {
    String getHostChannel();

    String getHostDeviceId();
}
