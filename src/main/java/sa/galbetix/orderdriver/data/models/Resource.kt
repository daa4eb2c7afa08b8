/*
 * Wraps a value together with a load state. The factories set the status and fill in the message
 * only for errors.
 */
package sa.galbetix.orderdriver.data.models

import sa.galbetix.orderdriver.data.models.Status.ERROR
import sa.galbetix.orderdriver.data.models.Status.LOADING
import sa.galbetix.orderdriver.data.models.Status.SUCCESS

data class Resource<T>(val status: Status, val data: T?, val message: String?) {

    companion object {

        fun <T> success(data: T): Resource<T> {
            return Resource(SUCCESS, data, null)
        }

        /**
         * An error keeps any data passed to it, so earlier data can be shown alongside the
         * message.
         */
        fun <T> error(message: String, data: T?): Resource<T> {
            return Resource(ERROR, data, message)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(LOADING, data, null)
        }

    }

}
