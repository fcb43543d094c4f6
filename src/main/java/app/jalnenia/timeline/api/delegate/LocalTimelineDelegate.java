/*
 * Wraps another TimelineApi and forwards each timeline call to it unchanged, so callers can hold
 * one process-wide TimelineApi while the real implementation is chosen once at setup.
 * Companion.obtain builds the shared instance on first use and returns it on later calls, and
 * getInstance and setInstance read and write the same volatile field without locking. Every
 * suspend method hands its Continuation straight to localApi and returns whatever that call
 * returns, so a suspension marker or a finished Result reaches the caller untouched.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.api.result.PagedResponse;
import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.api.TimelineApi;
import app.jalnenia.timeline.data.bean.Audio;
import app.jalnenia.timeline.data.bean.Note;
import app.jalnenia.timeline.data.bean.Picture;
import app.jalnenia.timeline.data.bean.Poi;
import app.jalnenia.timeline.data.bean.Timeline;
import app.jalnenia.timeline.data.bean.Weather;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LocalTimelineDelegate implements TimelineApi {
   /**
    * Held in a static field so Java callers reach obtain as
    * LocalTimelineDelegate.Companion.obtain(api).
    */
   public static final Companion Companion = new Companion(null);
   /**
    * Target of all forwarding; set at construction and never reassigned, so a delegate always
    * routes to the api it was built with.
    */
   private final TimelineApi localApi;
   /**
    * Volatile, so a thread that sees a non-null value in obtain's unlocked first check also sees
    * the delegate's localApi field fully set.
    */
   private static volatile LocalTimelineDelegate instance;
   public static final LocalTimelineDelegate getInstance() {
      // Returns null until obtain or setInstance has stored a delegate.
      return instance;
   }
   /**
    * Writes the field without taking the class lock, so it can replace the delegate obtain built
    * or clear it with null; after a null, the next obtain builds a new delegate from its argument.
    */
   public static final void setInstance(LocalTimelineDelegate delegate) {
      instance = delegate;
   }
   public LocalTimelineDelegate(TimelineApi localApi) {
      super();
      // Fails at once on a null api rather than on the first forwarded call.
      Intrinsics.checkNotNullParameter(localApi, "localApi");
      this.localApi = localApi;
   }
   @Override
   public Object fetchTimelinesByIds(String[] ids, Continuation<? super Result<? extends List<? extends Timeline>>> $completion) {
      return this.localApi.fetchTimelinesByIds(ids, $completion);
   }
   @Override
   public Object fetchRecentTimelines(Continuation<? super Result<? extends List<? extends Timeline>>> $completion) {
      return this.localApi.fetchRecentTimelines($completion);
   }
   @Override
   public Object fetchTimelineAt(long timestamp, Continuation<? super Result<? extends Timeline>> $completion) {
      return this.localApi.fetchTimelineAt(timestamp, $completion);
   }
   @Override
   public Object fetchTimelinesBetween(long start, long end, Continuation<? super Result<? extends List<? extends Timeline>>> $completion) {
      return this.localApi.fetchTimelinesBetween(start, end, $completion);
   }
   @Override
   public Object deleteTimeline(String timelineId, Continuation<? super Result<Unit>> $completion) {
      return this.localApi.deleteTimeline(timelineId, $completion);
   }
   @Override
   public Object addNote(String timelineId, Note note, Continuation<? super Result<Unit>> $completion) {
      return this.localApi.addNote(timelineId, note, $completion);
   }
   @Override
   public Object addWeather(String timelineId, Weather weather, Continuation<? super Result<Unit>> $completion) {
      return this.localApi.addWeather(timelineId, weather, $completion);
   }
   @Override
   public Object updateTimeline(Timeline timeline, Continuation<? super Result<Unit>> $completion) {
      return this.localApi.updateTimeline(timeline, $completion);
   }

   @Override
   public Object fetchTimelineSpan(long spanStart, long spanEnd, Continuation<? super Result<PagedResponse<Timeline>>> $completion) {
      return this.localApi.fetchTimelineSpan(spanStart, spanEnd, $completion);
   }
   @Override
   public Object addAudio(String timelineId, Audio audio, Continuation<? super Result<Unit>> $completion) {
      return this.localApi.addAudio(timelineId, audio, $completion);
   }
   @Override
   public Object fetchTimelinesSince(long time, Continuation<? super Result<? extends List<? extends Timeline>>> $completion) {
      return this.localApi.fetchTimelinesSince(time, $completion);
   }
   @Override
   public Object updateTimelineTimes(String timelineId, long startTime, long endTime, Continuation<? super Result<Unit>> $completion) {
      return this.localApi.updateTimelineTimes(timelineId, startTime, endTime, $completion);
   }
   @Override
   public Object fetchTimelineAtTime(String timelineId, long timestamp, Continuation<? super Result<? extends Timeline>> $completion) {
      return this.localApi.fetchTimelineAtTime(timelineId, timestamp, $completion);
   }
   @Override
   public Object fetchLatestTimeline(Continuation<? super Result<? extends Timeline>> $completion) {
      return this.localApi.fetchLatestTimeline($completion);
   }
   @Override
   public Object saveTimeline(Timeline timeline, Continuation<? super Result<Unit>> $completion) {
      return this.localApi.saveTimeline(timeline, $completion);
   }
   @Override
   public Object fetchAllTimelines(Continuation<? super Result<? extends List<? extends Timeline>>> $completion) {
      return this.localApi.fetchAllTimelines($completion);
   }
   @Override
   public Object addPoi(String timelineId, Poi poi, Continuation<? super Result<Unit>> $completion) {
      return this.localApi.addPoi(timelineId, poi, $completion);
   }
   /**
    * The state int is not range-checked here; any value reaches localApi as given.
    */
   @Override
   public Object setTimelineState(String timelineId, int state, Continuation<? super Result<Unit>> $completion) {
      return this.localApi.setTimelineState(timelineId, state, $completion);
   }
   @Override
   public Object addPicture(String timelineId, Picture picture, Continuation<? super Result<Unit>> $completion) {
      return this.localApi.addPicture(timelineId, picture, $completion);
   }
   @Override
   public Object removeTimelineItem(String timelineId, Continuation<? super Result<Unit>> $completion) {
      return this.localApi.removeTimelineItem(timelineId, $completion);
   }
   public static final class Companion {
      private Companion() {
         super();
      }
      /**
       * Only the static Companion field above uses this, passing null; the marker argument is
       * ignored.
       */
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
      // Creates the shared instance once, with double-checked locking.
      public final LocalTimelineDelegate obtain(TimelineApi localApi) {
         Intrinsics.checkNotNullParameter(localApi, "localApi");
         // Unlocked first check: once the field is set, later calls return without entering the
         // lock and their localApi argument is ignored, so the first api wins. For example,
         // obtain(a) followed by obtain(b) returns the delegate over a both times.
         if (instance == null) {
            synchronized (LocalTimelineDelegate.class) {
               // Second check under the lock keeps two threads that both saw null from each
               // building a delegate; the thread that locks second finds the first one's instance.
               if (instance == null) {
                  instance = new LocalTimelineDelegate(localApi);
               }
            }
         }
         // The field is read again instead of returning the new object, so a delegate stored
         // earlier by setInstance is returned too; if setInstance(null) runs between the checks
         // and this read, checkNotNull throws.
         final LocalTimelineDelegate delegate = instance;
         Intrinsics.checkNotNull(delegate);
         return delegate;
      }
   }
}
