package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.settings.PageListState
import base.BaseRepository
import network.Resource
import retrofit2.Response

/** Posts a back-end call's result; safeApiCall gave it the data type of this LiveData's request. */
@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<PageListState<T>>.i(result: PageListState<*>) = postValue(result as PageListState<T>)

/** Posts a Retrofit answer as a Resource: its data, or its message and code. */
fun <T> MutableLiveData<Resource<T>>.i(response: Response<T>) {
    val body = response.body()
    postValue(if (response.isSuccessful && body != null) Resource.Success(body) else Resource.Error(BaseRepository.errorMessage(response), response.code()))
}
