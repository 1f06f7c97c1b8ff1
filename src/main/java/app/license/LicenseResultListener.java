/*
 * Receives a licensing result over Binder and hands it off: the stub registers its interface name,
 * decodes transaction 1 into a response code, signed data and signature, and posts them rather
 * than handling them inside onTransact.
 */
package app.license;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.github.javiersantos.licensing.LibraryChecker;
import com.github.javiersantos.licensing.LibraryChecker$ResultListener$2;

public interface LicenseResultListener extends IInterface {
    abstract class ListenerStub extends Binder implements LicenseResultListener {
        public ListenerStub() {
            attachInterface(this, "com.android.vending.licensing.ILicenseResultListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // Reads must follow the sender's write order: interface token, one int, then two
                // strings.
                data.enforceInterface("com.android.vending.licensing.ILicenseResultListener");
                int responseCode = data.readInt();
                String signedData = data.readString();
                String signature = data.readString();
                // Concrete subclasses must be LibraryChecker.ResultListener, or this cast throws
                // ClassCastException.
                LibraryChecker.ResultListener handler = (LibraryChecker.ResultListener) this;
                handler.this$0.i.post(new LibraryChecker$ResultListener$2(handler, responseCode, signedData, signature));
                return true;
            } else if (code == 1598968902) {
                // Answers a descriptor query by writing the interface name into reply.
                reply.writeString("com.android.vending.licensing.ILicenseResultListener");
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
