package app.jalnenia.timeline.api;

import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.data.bean.AppUpgrade;
import app.jalnenia.timeline.data.bean.IpAddress;
import app.jalnenia.timeline.data.bean.Token;
import app.jalnenia.timeline.data.bean.User;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * All methods except requestVerifyCode are Kotlin suspend functions. The returned Object is either
 * the result or the coroutine suspension marker, and the outcome arrives through $completion.
 */
public interface AccountApi {

    Object login(Double lat, Double lon, Continuation<? super Result<Token>> $completion);

    Object checkUpgrade(Continuation<? super Result<AppUpgrade>> $completion);

    /**
     * Returns a plain Retrofit Call; the caller must execute or enqueue it and close the body.
     */
    Call<ResponseBody> requestVerifyCode(String phone);

    Object fetchIpAddress(Continuation<? super Result<IpAddress>> $completion);

    Object updateAccount(User user, Continuation<? super Result<Unit>> $completion);

    Object changePassword(String phone, Continuation<? super Result<Unit>> $completion);

    Object logout(Continuation<? super Result<Unit>> $completion);
}
