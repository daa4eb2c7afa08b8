/*
 * Extracts the first ApiError message from an error body that holds a JSON array. The body can
 * come from an HttpException or be passed as a string, and any failure returns "Something went
 * wrong!!".
 */
package sa.galbetix.orderdriver.data.api.impl

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.HttpException
import sa.galbetix.orderdriver.data.models.ApiError

class NetworkErrorHandling {
    companion object {
        fun getErrorMessageFromGenericResponse(httpException: HttpException): String {
            return try {
                // string() consumes the response body, so a second call for the same exception
                // cannot read it again.
                val jsonString = httpException.response()?.errorBody()!!.string()
                // The anonymous TypeToken subclass keeps the generic ArrayList<ApiError> type for
                // Gson.
                val listType = object : TypeToken<ArrayList<ApiError>>() {}.type
                val messageList = Gson().fromJson(jsonString, listType) as ArrayList<ApiError>
                // A missing body, non-array JSON, an empty array ("[]" throws
                // IndexOutOfBoundsException) or a null message all end in the catch.
                messageList[0].message!!
            } catch (e: Exception) {
                e.printStackTrace()
                "Something went wrong!!"
            }
        }

        /**
         * Parses the same way, for callers that already hold the error body as text.
         */
        fun getErrorMessageFromErrorBody(errorBody: String): String {
            return try {
                val listType = object : TypeToken<ArrayList<ApiError>>() {}.type
                val messageList = Gson().fromJson(errorBody, listType) as ArrayList<ApiError>
                messageList[0].message!!
            } catch (e: Exception) {
                e.printStackTrace()
                "Something went wrong!!"
            }
        }
    }
}
