/*
 * Binder interface for getting a device id string from a remote service.
 * DeviceIdServiceStub.asInterface turns an IBinder into a DeviceIdService, returning the
 * in-process object when the binder holds one for the descriptor and otherwise wrapping the binder
 * in DeviceIdServiceProxy, whose getDeviceId makes one transaction and reads the string reply.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {

    /**
     * Returns the device id reported by the service.
     * @return the device id
     */
    public String getDeviceId() throws RemoteException;

    abstract class DeviceIdServiceStub extends Binder implements DeviceIdService {
        public static DeviceIdService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // The descriptor must match the interface token written in getDeviceId; a local object
            // registered under it is used directly, with no Parcel round trip.
            IInterface queryLocalInterface = obj.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if ((queryLocalInterface != null) && (queryLocalInterface instanceof DeviceIdService)) {
                return ((DeviceIdService) queryLocalInterface);
            }
            return new DeviceIdServiceProxy(obj);
        }

        public static  class DeviceIdServiceProxy  implements DeviceIdService{

            public IBinder remote;

            public DeviceIdServiceProxy(IBinder b) {
                remote = b;
            }

            @Override
            public String getDeviceId() throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");

                    // Flags 0 make this a blocking two-way call, so reply is filled when transact
                    // returns.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);

                    // Rethrows any exception the remote side wrote into the reply, before the
                    // string is read.
                    reply.readException();

                    result = reply.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

    }
}
