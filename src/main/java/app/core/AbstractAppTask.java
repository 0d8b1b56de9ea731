/*
 * Abstract subtype of AppTask that adds no members of its own.
 */
package app.core;

public abstract class AbstractAppTask extends AppTask {
}
