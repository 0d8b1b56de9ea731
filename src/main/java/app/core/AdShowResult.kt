/*
 * Four outcomes of an ad request-or-show attempt, including still loading.
 */
package app.core

public enum class AdShowResult {

    SHOW_SUCCESS,
    SHOW_FAIL,
    LOADING,
    FAIL_REQUEST,
    ;

}
