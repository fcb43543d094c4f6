/*
 * Serves timeline queries, from whole lists and pages to date or coordinate ranges and single
 * lookups, by passing each call unchanged to a wrapped TimelineQueryApi. Every method returns the
 * callee's suspend result object directly, so a suspension marker or a completed Result goes back
 * to the caller. Companion.obtain lazily builds one shared delegate under the class lock, and
 * getInstance and setInstance expose the same volatile field without locking.
 */
package app.jalnenia.timeline.api.delegate;

import app.jalnenia.timeline.api.result.PagedResponse;
import app.jalnenia.timeline.api.result.Result;
import app.jalnenia.timeline.api.TimelineQueryApi;
import app.jalnenia.timeline.data.bean.LatlonRange;
import app.jalnenia.timeline.data.bean.Timeline;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimelineQueryDelegate implements TimelineQueryApi {
   public static final Companion Companion = new Companion(null);
   /**
    * Set from the constructor's localApi argument and never changed afterwards, so every query
    * goes to that one api.
    */
   private final TimelineQueryApi timelineApi;
   /**
    * Volatile, so threads that skip the lock in obtain see the delegate with timelineApi already
    * set.
    */
   private static volatile TimelineQueryDelegate instance;
   public static final TimelineQueryDelegate getInstance() {
      return instance;
   }
   public static final void setInstance(TimelineQueryDelegate delegate) {
      // Bypasses the lock; storing null makes the next obtain build a fresh delegate from its
      // argument.
      instance = delegate;
   }
   public TimelineQueryDelegate(TimelineQueryApi localApi) {
      super();
      Intrinsics.checkNotNullParameter(localApi, "localApi");
      this.timelineApi = localApi;
   }
   @Override
   public Object fetchTimelines(Continuation<? super Result<PagedResponse<Timeline>>> $completion) {
      return this.timelineApi.fetchTimelines($completion);
   }
   /**
    * range is handed over as is; its bounds are not checked or normalised here.
    */
   @Override
   public Object fetchTimelinesInRange(LatlonRange range, Continuation<? super Result<PagedResponse<Timeline>>> $completion) {
      return this.timelineApi.fetchTimelinesInRange(range, $completion);
   }
   @Override
   public Object fetchTimelineById(String poiId, Continuation<? super Result<PagedResponse<Timeline>>> $completion) {
      return this.timelineApi.fetchTimelineById(poiId, $completion);
   }
   @Override
   public Object fetchTimelineSummary(Continuation<? super Result<PagedResponse<Timeline>>> $completion) {
      return this.timelineApi.fetchTimelineSummary($completion);
   }
   @Override
   public Object fetchTimelineList(Continuation<? super Result<PagedResponse<Timeline>>> $completion) {
      return this.timelineApi.fetchTimelineList($completion);
   }
   /**
    * Unlike the other queries here, this one yields a single Timeline result rather than a
    * PagedResponse.
    */
   @Override
   public Object fetchTimeline(String timelineId, Continuation<? super Result<? extends Timeline>> $completion) {
      return this.timelineApi.fetchTimeline(timelineId, $completion);
   }
   @Override
   public Object fetchAllTimelines(Continuation<? super Result<PagedResponse<Timeline>>> $completion) {
      return this.timelineApi.fetchAllTimelines($completion);
   }
   /**
    * start and end stay strings; no parsing or order check happens before forwarding.
    */
   @Override
   public Object fetchTimelinesByDate(String start, String end, Continuation<? super Result<PagedResponse<Timeline>>> $completion) {
      return this.timelineApi.fetchTimelinesByDate(start, end, $completion);
   }
   @Override
   public Object fetchTimelinesPaged(String tag, boolean strict, Continuation<? super Result<PagedResponse<Timeline>>> $completion) {
      // The flag is forwarded as given.
      return this.timelineApi.fetchTimelinesPaged(tag, strict, $completion);
   }
   public static final class Companion {
      private Companion() {
         super();
      }
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
      // Creates the shared instance once, with double-checked locking.
      public final TimelineQueryDelegate obtain(TimelineQueryApi localApi) {
         Intrinsics.checkNotNullParameter(localApi, "localApi");
         // The first delegate built keeps its api; later obtain calls with another
         // TimelineQueryApi get that same delegate back until setInstance changes the field.
         if (instance == null) {
            synchronized (TimelineQueryDelegate.class) {
               // Second check under the lock stops two threads that both saw null from each
               // building a delegate.
               if (instance == null) {
                  instance = new TimelineQueryDelegate(localApi);
               }
            }
         }
         // Reading the field again lets a value stored by setInstance win; a null stored there
         // after the checks makes checkNotNull throw.
         final TimelineQueryDelegate delegate = instance;
         Intrinsics.checkNotNull(delegate);
         return delegate;
      }
   }
}
