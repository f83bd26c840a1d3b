/*
 * Android Service with an empty constructor; onBind returns null, so clients cannot bind to it.
 */
package link.cardsanddice.solitaire.setvices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class MusicService extends Service {
    public MusicService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
