/*
 * Declares the sign-in presenter, which SignInCallback listeners observe to hear each request's
 * outcome.
 */
package app.core

import com.alvaza.chargebao.bean.SignInBean

/** The daily sign-in: type 1 normal, 2 doubled. */
interface SignInPresenter : Observable<SignInCallback> {
    fun requestSignIn(type: Int)
    fun canShowAlert(): Boolean
}

interface SignInCallback {
    /**
     * The body is empty by default, so an implementer overrides it only when it needs the result.
     */
    fun onSignInResult(success: Boolean, type: Int, bean: SignInBean?) {}
}
