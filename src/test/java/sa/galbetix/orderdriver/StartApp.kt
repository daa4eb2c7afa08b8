/*
 * Follows the chain of screens the app opens at launch, building one activity at a time. Each
 * activity's next started intent, as Robolectric records it, becomes the next screen. The loop
 * ends at the first screen that starts no other, and that screen's text is printed.
 */
package sa.galbetix.orderdriver

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Not a test: start.sh runs it alone to launch the app's launcher activity under Robolectric, wait
 * past the splash and print the screen it reaches. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            println("screen: ${type.simpleName}")
            // Four seconds of main-looper time let a delayed start, such as a splash screen's,
            // fire before the next intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            intent = shadowOf(activity).nextStartedActivity
        }
        // One real second lets work off the main thread finish, and idle() then runs whatever it
        // posted.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        // If the package has no launch intent, the loop never runs and activity!! throws.
        printTexts(activity!!.window.decorView)
    }

    private fun printTexts(view: View) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown) return
        if (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty())) {
            // A view with empty text prints its hint instead, prefixed with "(hint) ".
            println("  ${view.javaClass.simpleName}: ${view.text.ifEmpty { "(hint) " + view.hint }}")
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
