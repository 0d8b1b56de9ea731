/*
 * Takes one ChooseResult through its single callback method, onChooseResult.
 */
package app.core;

public interface ChooseResultService {
    void onChooseResult(ChooseResult result);
}
