/*
 * Abstract Service whose onBind returns null, so a bind request gets no binder and subclasses
 * serve only as started services.
 */
package app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's own services (MyService): started services that nothing binds to.
 */
public abstract class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
