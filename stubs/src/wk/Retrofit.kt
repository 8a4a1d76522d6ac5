// Names for Retrofit's request annotations: o_2 is POST, j_2 HeaderMap, a_2 Body.
package wk

typealias o_2 = retrofit2.http.POST
typealias j_2 = retrofit2.http.HeaderMap
typealias a_2 = retrofit2.http.Body
