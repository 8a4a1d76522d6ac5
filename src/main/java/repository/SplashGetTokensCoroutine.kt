package repository

import constants.AppConstants

/**
 * Coroutine class to fetch tokens in splash screen
 */
class SplashGetTokensCoroutine(val repository: SplashRepository) {

    /**
     * This method returns the tokens
     */
    suspend  fun invoke():Any?{
        // The client secret is added only here, on top of the shared default headers.
        val headers = SplashRepository.getDefaultHeaders()
        headers["AmsClientSecret"] = AppConstants.AMS_CLIENT_SECRET
        return repository.api.getTokens(headers)
    }

}
