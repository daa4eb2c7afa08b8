/*
 * Small Activity helpers for showing toasts, resolving colors and getting ViewModels through a
 * given factory.
 */
package sa.galbetix.orderdriver.utils

import android.app.Activity
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

fun Activity.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
  // Uses the application context rather than the activity itself.
  Toast.makeText(applicationContext, message, duration).show()
}

fun Activity.getColorRes(@ColorRes id: Int): Int {
  return ContextCompat.getColor(this.applicationContext, id)
}

/**
 * reified lets the ViewModel class come from the call site's type. The provider is scoped to this
 * activity, so repeated calls return the same instance.
 */
inline fun <reified VM : ViewModel> AppCompatActivity.viewModelOf(
  factory: ViewModelProvider.Factory
): VM {
  val viewModelProvider = ViewModelProvider(this, factory)
  return viewModelProvider.get(VM::class.java)
}
