// Name for Retrofit's Response.
package uk

typealias e0_2<T> = retrofit2.Response<T>
