/*
 * Turns a finished Retrofit response into one posted value. A 2xx answer with no body, such as a
 * 204, still posts Error carrying that code.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import base.BaseRepository
import network.Resource
import retrofit2.Response

/** Posts a Retrofit answer as a Resource: its data, or its message and code. */
fun <T> MutableLiveData<Resource<T>>.postResponse(response: Response<T>) {
    val body = response.body()
    postValue(if (response.isSuccessful && body != null) Resource.Success(body) else Resource.Error(BaseRepository.errorMessage(response), response.code()))
}
