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
 * Single access point that wires each API interface to its data sources. Nothing is cached here:
 * every accessor runs its factory again. A caller that needs one object over time should keep the
 * returned value.
 */
public final class ServiceLocator {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    /**
     * The remote app-config source is passed first and the local one second; keep that order when
     * changing the factory call.
     */
    public final AccountApi accountApi() {
        return AppRepository.FACTORY.create(
                AppConfigRemoteDataSource.Instances.getInstance(),
                AppConfigLocalDataSource.Companion.getInstance()
        );
    }

    public final AudioApi audioApi() {
        return AudioRepository.FACTORY.create(AudioLocalDataSource.Companion.getInstance());
    }

    public final AddressApi addressApi() {
        return AddressRepository.FACTORY.create(CommonAddressLocalDataSource.Companion.getInstance());
    }

    /**
     * Returns the UserProfileApi through StatsRepository, backed only by the remote Dig source.
     */
    public final UserProfileApi userProfileApi() {
        return StatsRepository.FACTORY.create(DigRemoteDataSource.Companion.getInstance());
    }

    public final LabelApi labelApi() {
        return LabelRepository.FACTORY.create(LabelLocalDataSource.Companion.getInstance());
    }

    public final LocationApi locationApi() {
        return LocationRepository.FACTORY.create(LocationLocalDataSource.Companion.getInstance());
    }

    public final NoteApi noteApi() {
        return NoteRepository.FACTORY.create(NoteLocalDataSource.Companion.getInstance());
    }

    public final PictureApi pictureApi() {
        return PictureRepository.FACTORY.create(PictureLocalDataSource.Companion.getInstance());
    }

    /**
     * Passes the remote point source first, then the instance from PoiApiImpl.Companion.
     */
    public final PoiApi poiApi() {
        return PoiRepository.FACTORY.create(
                PointRemoteDataSource.Companion.getInstance(),
                PoiApiImpl.Companion.getInstance()
        );
    }

    /**
     * Goes through the delegate's Companion.create rather than a FACTORY field, unlike the
     * repository-backed accessors.
     */
    public final PaymentApi paymentApi() {
        return RemoteApiDelegate.Companion.create(ProductRemoteDataSource.Companion.getInstance());
    }

    public final TimelineQueryApi timelineQueryApi() {
        return TimelineQueryDelegate.Companion.create(SearchLocalDataSource.Companion.getInstance());
    }

    public final TimelineApi timelineApi() {
        return LocalTimelineDelegate.Companion.create(TimelineLocalDataSource.Companion.getInstance());
    }

    /**
     * Returns TimelineApi2, not TimelineApi, so callers of timelineApi() and statsApi() get
     * different interfaces. It combines the remote user source with the TimelineApiImpl instance,
     * in that order.
     */
    public final TimelineApi2 statsApi() {
        return UserApiDelegate.Companion.create(
                UserRemoteDataSource.Companion.getInstance(),
                TimelineApiImpl.Companion.getInstance()
        );
    }
}
