// Stand-in for the flutter_background_service plugin's service; it runs no Dart isolate.
package id.flutter.flutter_background_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BackgroundService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
