/*
 * fetch blocks its thread while the binder arrives on the ServiceConnection callback, which hands
 * it over through a LinkedBlockingQueue. Android calls onServiceConnected on the main thread, so a
 * fetch run there waits out the full timeout.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Binds the service that the intent names, asks it through the fetcher and unbinds. Gives null when
 * the service can't be bound, doesn't connect within three seconds or fails.
 */
public class ServiceQuery {
    public interface Fetcher<S, R> {
        S asInterface(IBinder binder);

        R query(S service) throws Exception;
    }

    private final Context context;
    private final Intent intent;
    /**
     * Raw type: fetch hands back query's result as Object, and the unchecked calls are suppressed
     * on fetch.
     */
    private final Fetcher fetcher;

    public ServiceQuery(Context context, Intent intent, Fetcher fetcher) {
        this.context = context;
        this.intent = intent;
        this.fetcher = fetcher;
    }

    @SuppressWarnings("unchecked")
    public Object fetch() {
        // Made per call, so binders from separate fetches never mix.
        LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            // Null on timeout; an interrupt during the wait is caught below and also gives null.
            IBinder binder = binders.poll(3, TimeUnit.SECONDS);
            return binder == null ? null : fetcher.query(fetcher.asInterface(binder));
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every exit, including the early return after bindService answered false.
            context.unbindService(connection);
        }
    }
}
