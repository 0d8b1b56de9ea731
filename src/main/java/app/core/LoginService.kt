package app.core

/** The silent device login that gives every request its token. */
interface LoginService {
    fun loginWithDeviceId()

    /** The token was refused: drop it and log in again. */
    fun logout() {
        PreferenceHelper.put("access_token_key", "")
        loginWithDeviceId()
    }
}
