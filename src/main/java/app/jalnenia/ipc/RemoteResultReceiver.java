package app.jalnenia.ipc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class RemoteResultReceiver implements Parcelable {
    public static final Parcelable.Creator<RemoteResultReceiver> CREATOR = new Parcelable.Creator<RemoteResultReceiver>() {

        @Override // android.os.Parcelable.Creator
        public RemoteResultReceiver createFromParcel(Parcel parcel) {
            return new RemoteResultReceiver(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public RemoteResultReceiver[] newArray(int i) {
            return new RemoteResultReceiver[i];
        }
    };
    final boolean closed;
    IResultCallback callback;
    final Handler handler;

    @Override // android.os.Parcelable
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    class ResultStub extends IResultCallback.ResultCallbackStub {
        ResultStub() {
        }

        @Override
        public void onResult(int resultCode, Bundle resultData) {
            Handler handler = RemoteResultReceiver.this.handler;
            if (handler != null) {
                // With a handler, delivery moves to the handler's thread; without one,
                // onResultReceived runs on the binder thread.
                handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                RemoteResultReceiver.this.onResultReceived(resultCode, resultData);
            }
        }
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int i, Bundle bundle) {
            this.resultCode = i;
            this.resultData = bundle;
        }

        @Override
        public void run() {
            RemoteResultReceiver.this.onResultReceived(this.resultCode, this.resultData);
        }
    }

    /**
     * Does nothing by default; subclasses override it to receive results.
     */
    protected void onResultReceived(int i, Bundle bundle) {
    }

    RemoteResultReceiver(Parcel parcel) {
        this.closed = false;
        // An unparceled copy has no handler and forwards only through the remote callback.
        this.handler = null;
        this.callback = IResultCallback.ResultCallbackStub.asInterface(parcel.readStrongBinder());
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // The lock lets concurrent writes create at most one stub, so every parcel of this object
        // carries the same binder.
        synchronized (this) {
            IResultCallback iResultCallback = this.callback;
            if (iResultCallback == null) {
                iResultCallback = new ResultStub();
                this.callback = iResultCallback;
            }
            out.writeStrongBinder(iResultCallback.asBinder());
        }
    }
}
