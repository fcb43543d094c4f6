/*
 * Builds the data-access APIs the app uses by passing data source instances to a repository
 * factory or a delegate's obtain method. Each static method calls its factory afresh on every
 * call, while the matching static field keeps the result of one call made during class
 * initialization. Those field initializers run in declaration order right after INSTANCE, so the
 * first use of this class asks every listed data source for its instance.
 */
package app.jalnenia.timeline.network2;

import app.jalnenia.timeline.api.AccountApi;
import app.jalnenia.timeline.api.AddressApi;
import app.jalnenia.timeline.api.AudioApi;
import app.jalnenia.timeline.api.LabelApi;
import app.jalnenia.timeline.api.LocationApi;
import app.jalnenia.timeline.api.NoteApi;
import app.jalnenia.timeline.api.PaymentApi;
import app.jalnenia.timeline.api.PictureApi;
import app.jalnenia.timeline.api.PoiApi;
import app.jalnenia.timeline.api.TimelineApi;
import app.jalnenia.timeline.api.TimelineApi2;
import app.jalnenia.timeline.api.TimelineQueryApi;
import app.jalnenia.timeline.api.UserProfileApi;
import app.jalnenia.timeline.api.delegate.AddressRepository;
import app.jalnenia.timeline.api.delegate.AppRepository;
import app.jalnenia.timeline.api.delegate.AudioRepository;
import app.jalnenia.timeline.api.delegate.LabelRepository;
import app.jalnenia.timeline.api.delegate.LocalTimelineDelegate;
import app.jalnenia.timeline.api.delegate.LocationRepository;
import app.jalnenia.timeline.api.delegate.NoteRepository;
import app.jalnenia.timeline.api.delegate.PictureRepository;
import app.jalnenia.timeline.api.delegate.PoiRepository;
import app.jalnenia.timeline.api.delegate.RemoteApiDelegate;
import app.jalnenia.timeline.api.delegate.StatsRepository;
import app.jalnenia.timeline.api.delegate.TimelineQueryDelegate;
import app.jalnenia.timeline.api.delegate.UserApiDelegate;
import app.jalnenia.timeline.data.remote.AppConfigRemoteDataSource;
import app.jalnenia.timeline.data.remote.DigRemoteDataSource;
import app.jalnenia.timeline.data.remote.PointRemoteDataSource;
import app.jalnenia.timeline.data.remote.ProductRemoteDataSource;
import app.jalnenia.timeline.data.remote.UserRemoteDataSource;
import app.jalnenia.timeline.data.source.local.AppConfigLocalDataSource;
import app.jalnenia.timeline.data.source.local.AudioLocalDataSource;
import app.jalnenia.timeline.data.source.local.CommonAddressLocalDataSource;
import app.jalnenia.timeline.data.source.local.LabelLocalDataSource;
import app.jalnenia.timeline.data.source.local.LocationLocalDataSource;
import app.jalnenia.timeline.data.source.local.NoteLocalDataSource;
import app.jalnenia.timeline.data.source.local.PictureLocalDataSource;
import app.jalnenia.timeline.data.source.local.PoiApiImpl;
import app.jalnenia.timeline.data.source.local.SearchLocalDataSource;
import app.jalnenia.timeline.data.source.local.TimelineApiImpl;
import app.jalnenia.timeline.data.source.local.TimelineLocalDataSource;

/**
 * All state lives in static members, so nothing is stored per instance and INSTANCE carries no
 * data of its own.
 */
public final class ServiceLocator {
    /**
     * INSTANCE is initialized before the API fields below, since Java runs static initializers in
     * textual order.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * The private constructor keeps INSTANCE as the only object of this class.
     */
    private ServiceLocator() {
    }

    // Kotlin callers read ServiceLocator.timelineApi as well as call ServiceLocator.timelineApi().
    public static final AccountApi accountApi = accountApi();
    /**
     * These initializers only call static methods and never read another field, so their order
     * does not matter to their results. If any data source lookup throws, class initialization
     * fails and later uses of the class fail too.
     */
    public static final AudioApi audioApi = audioApi();
    public static final AddressApi addressApi = addressApi();
    public static final UserProfileApi userProfileApi = userProfileApi();
    public static final LabelApi labelApi = labelApi();
    public static final LocationApi locationApi = locationApi();
    public static final NoteApi noteApi = noteApi();
    public static final PictureApi pictureApi = pictureApi();
    public static final PoiApi poiApi = poiApi();
    public static final PaymentApi paymentApi = paymentApi();
    public static final TimelineQueryApi timelineQueryApi = timelineQueryApi();
    public static final TimelineApi timelineApi = timelineApi();
    /**
     * The field and method names differ from the TimelineApi2 type; callers reach this API through
     * statsApi.
     */
    public static final TimelineApi2 statsApi = statsApi();

    /**
     * Pairs a remote and a local config source, passing the remote one first, as the factory's
     * parameter order requires.
     */
    public static AccountApi accountApi() {
        return AppRepository.FACTORY.create(
                AppConfigRemoteDataSource.Companion.getInstance(),
                AppConfigLocalDataSource.Companion.getInstance()
        );
    }

    public static AudioApi audioApi() {
        return AudioRepository.FACTORY.create(AudioLocalDataSource.Companion.getInstance());
    }

    public static AddressApi addressApi() {
        // The address source is fetched with getProvider rather than getInstance.
        return AddressRepository.FACTORY.create(CommonAddressLocalDataSource.Companion.getProvider());
    }

    public static UserProfileApi userProfileApi() {
        // The user profile API is backed by a single remote source, with no local source.
        return StatsRepository.FACTORY.create(DigRemoteDataSource.Companion.getInstance());
    }

    public static LabelApi labelApi() {
        return LabelRepository.FACTORY.create(LabelLocalDataSource.Companion.getInstance());
    }

    public static LocationApi locationApi() {
        return LocationRepository.FACTORY.create(LocationLocalDataSource.Companion.getInstance());
    }

    public static NoteApi noteApi() {
        return NoteRepository.FACTORY.create(NoteLocalDataSource.Companion.getInstance());
    }

    public static PictureApi pictureApi() {
        return PictureRepository.FACTORY.create(PictureLocalDataSource.Companion.getInstance());
    }

    public static PoiApi poiApi() {
        // Combines a remote point source with a local POI implementation fetched through obtain
        // rather than getInstance.
        return PoiRepository.FACTORY.create(
                PointRemoteDataSource.Companion.getInstance(),
                PoiApiImpl.Companion.obtain()
        );
    }

    public static PaymentApi paymentApi() {
        // Payment goes through the remote product source alone, wrapped by a delegate instead of a
        // repository factory.
        return RemoteApiDelegate.Companion.obtain(ProductRemoteDataSource.Companion.getInstance());
    }

    public static TimelineQueryApi timelineQueryApi() {
        return TimelineQueryDelegate.Companion.obtain(SearchLocalDataSource.Companion.getInstance());
    }

    public static TimelineApi timelineApi() {
        // The timeline API reads only from the local timeline source.
        return LocalTimelineDelegate.Companion.obtain(TimelineLocalDataSource.Companion.getInstance());
    }

    public static TimelineApi2 statsApi() {
        // Pairs the remote user source with a local timeline implementation, passing the remote
        // source first.
        return UserApiDelegate.Companion.obtain(
                UserRemoteDataSource.Companion.getInstance(),
                TimelineApiImpl.Companion.obtain()
        );
    }
}
