/*
 * An empty class, the request that NetworkDepend's execute methods take.
 */
package app.core;

public class NetRequest {
}
