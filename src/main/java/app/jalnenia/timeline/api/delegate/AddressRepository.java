/*
 * Routes each address operation to the one AddressApi given at construction and keeps a single
 * shared instance of itself. Factory.create builds that instance on the first call under a class
 * lock, and later calls return the same object whatever AddressApi they pass. Every method returns
 * the delegate's value untouched, so a coroutine suspension marker or a finished Result goes
 * straight back to the caller.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.data.bean.CommonAddress;
import app.jalnenia.timeline.data.bean.LatlonRange;
import app.jalnenia.timeline.api.AddressApi;
import app.jalnenia.timeline.api.result.Result;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AddressRepository implements AddressApi {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Volatile so that the unlocked null check in create sees a fully built repository once one is
     * published. It is null until create or setInstance runs.
     */
    private static volatile AddressRepository instance;

    public static final AddressRepository getInstance() {
        return instance;
    }

    /**
     * This is public, so any code can replace or clear the shared object; after it is set to null,
     * the next create builds a new one.
     */
    public static final void setInstance(AddressRepository addressRepository) {
        instance = addressRepository;
    }
    private final AddressApi localApi;

    /**
     * Does no null check itself; only Factory.create rejects a null delegate.
     */
    public AddressRepository(AddressApi localApi) {
        this.localApi = localApi;
    }

    @Override
    public Object deleteAddress(CommonAddress commonAddress, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.deleteAddress(commonAddress, continuation);
    }

    @Override
    public Object fetchAddress(String id, Continuation<? super Result<? extends CommonAddress>> continuation) {
        return this.localApi.fetchAddress(id, continuation);
    }

    @Override
    public Object queryNearbyAddresses(CommonAddress commonAddress, Continuation<? super Result<? extends List<? extends CommonAddress>>> continuation) {
        return this.localApi.queryNearbyAddresses(commonAddress, continuation);
    }

    @Override
    public Object fetchAddressCatalog(Continuation<? super Result<? extends List<? extends CommonAddress>>> continuation) {
        return this.localApi.fetchAddressCatalog(continuation);
    }

    @Override
    public Object fetchAddressList(Continuation<? super Result<? extends List<? extends CommonAddress>>> continuation) {
        return this.localApi.fetchAddressList(continuation);
    }

    @Override
    public Object queryAddressesInRange(LatlonRange latlonRange, Continuation<? super Result<? extends List<? extends CommonAddress>>> continuation) {
        return this.localApi.queryAddressesInRange(latlonRange, continuation);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final AddressRepository create(AddressApi localApi) {
            Intrinsics.checkNotNullParameter(localApi, "localApi");
            // The outer read skips the lock once an instance exists; the inner read stops two
            // threads that both saw null from each constructing one.
            if (AddressRepository.getInstance() == null) {
                synchronized (AddressRepository.class) {
                    if (AddressRepository.getInstance() == null) {
                        AddressRepository.setInstance(new AddressRepository(localApi));
                    }
                }
            }
            AddressRepository instance = AddressRepository.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
