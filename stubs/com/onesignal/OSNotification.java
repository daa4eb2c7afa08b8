// Stand-in for the OneSignal SDK class of this name: the app's handlers only receive it.
package com.onesignal;

public class OSNotification {
}
