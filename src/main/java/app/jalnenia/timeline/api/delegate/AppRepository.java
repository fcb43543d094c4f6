/*
 * Splits account operations across two AccountApi delegates. Login, verification code, IP lookup,
 * upgrade check and password change go to the remote one, while account update and logout go to
 * the local one. A single shared instance is built lazily by Factory.create and reused afterwards.
 * Suspending methods hand back the delegate's return value unchanged.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.data.bean.AppUpgrade;
import app.jalnenia.timeline.data.bean.IpAddress;
import app.jalnenia.timeline.data.bean.Token;
import app.jalnenia.timeline.data.bean.User;
import app.jalnenia.timeline.api.AccountApi;
import app.jalnenia.timeline.api.result.Result;

import okhttp3.ResponseBody;
import retrofit2.Call;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppRepository implements AccountApi {
    public static final Factory FACTORY = new Factory(null);
    /**
     * Published once by create; volatile makes the fully constructed object visible to the
     * unlocked first check.
     */
    private static volatile AppRepository instance;

    public static final AppRepository getInstance() {
        return instance;
    }

    public static final void setInstance(AppRepository appRepository) {
        instance = appRepository;
    }
    private final AccountApi remoteApi;
    private final AccountApi localApi;

    /**
     * Order is remote first, then local; swapping them at a call site would send logout and
     * account updates to the remote delegate.
     */
    public AppRepository(AccountApi remoteApi, AccountApi localApi) {
        this.remoteApi = remoteApi;
        this.localApi = localApi;
    }

    @Override
    public Object login(Double latitude, Double longitude, Continuation<? super Result<Token>> continuation) {
        return this.remoteApi.login(latitude, longitude, continuation);
    }

    /**
     * Not suspending: the retrofit Call comes back unexecuted, so the caller must execute or
     * enqueue it before any request is sent.
     */
    @Override
    public Call<ResponseBody> requestVerifyCode(String target) {
        return this.remoteApi.requestVerifyCode(target);
    }

    @Override
    public Object fetchIpAddress(Continuation<? super Result<IpAddress>> continuation) {
        return this.remoteApi.fetchIpAddress(continuation);
    }

    @Override
    public Object checkUpgrade(Continuation<? super Result<AppUpgrade>> continuation) {
        return this.remoteApi.checkUpgrade(continuation);
    }

    @Override
    public Object updateAccount(User user, Continuation<? super Result<Unit>> continuation) {
        return this.localApi.updateAccount(user, continuation);
    }

    @Override
    public Object changePassword(String password, Continuation<? super Result<Unit>> continuation) {
        return this.remoteApi.changePassword(password, continuation);
    }

    @Override
    public Object logout(Continuation<? super Result<Unit>> continuation) {
        return this.localApi.logout(continuation);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Both delegates must be non-null even when an instance already exists, yet once it exists
         * both are ignored and the first pair stays in use.
         */
        public final AppRepository create(AccountApi remoteApi, AccountApi localApi) {
            Intrinsics.checkNotNullParameter(remoteApi, "remoteApi");
            Intrinsics.checkNotNullParameter(localApi, "localApi");
            if (AppRepository.getInstance() == null) {
                synchronized (AppRepository.class) {
                    if (AppRepository.getInstance() == null) {
                        AppRepository.setInstance(new AppRepository(remoteApi, localApi));
                    }
                }
            }
            // Read again after the lock so a caller that lost the race gets the winner's instance.
            AppRepository instance = AppRepository.getInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
