/*
 * An empty result type, handed to ChooserDepend.ResultCallback and ChooseResultService.
 */
package app.core;

public class ChooseResult {
}
