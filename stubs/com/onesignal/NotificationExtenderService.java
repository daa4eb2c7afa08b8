// Stand-in for the OneSignal SDK's NotificationExtenderService. A push is delivered as the SDK
// delivers it: by starting the app's subclass with the push, here as the intent extras "title",
// "body" and "data" (the additional data, a JSON object string), which this base turns into the
// OSNotificationReceivedResult passed to onNotificationProcessing.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            OSNotificationPayload payload = new OSNotificationPayload();
            payload.title = intent.getStringExtra("title");
            payload.body = intent.getStringExtra("body");
            String data = intent.getStringExtra("data");
            try {
                payload.additionalData = new JSONObject(data == null ? "{}" : data);
            } catch (JSONException e) {
                payload.additionalData = new JSONObject();
            }
            onNotificationProcessing(new OSNotificationReceivedResult(payload));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
