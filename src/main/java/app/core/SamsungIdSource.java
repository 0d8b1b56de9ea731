/*
 * Gives ServiceIdSource what it needs to read one device id from another app's service: the
 * package to check, an explicit Intent for its DeviceIdService class, and a fetcher that wraps the
 * bound IBinder and calls getDeviceId.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

/** The device id that Samsung's device-id service gives. */
public class SamsungIdSource extends ServiceIdSource<DeviceIdService> {
    public static final String PACKAGE = "com.samsung.android.deviceidservice";

    public SamsungIdSource() {
        super(PACKAGE);
    }

    @Override
    public Intent createIntent(Context context) {
        return new Intent().setClassName(PACKAGE, PACKAGE + ".DeviceIdService");
    }

    @Override
    public ServiceQuery.Fetcher<DeviceIdService, String> createQuery() {
        return new ServiceQuery.Fetcher<DeviceIdService, String>() {
            @Override
            public DeviceIdService asInterface(IBinder binder) {
                return DeviceIdService.DeviceIdServiceStub.asInterface(binder);
            }

            @Override
            public String query(DeviceIdService service) throws RemoteException {
                // A RemoteException leaves this method; when run through ServiceQuery.fetch, it is
                // caught and the result becomes null.
                return service.getDeviceId();
            }
        };
    }
}
