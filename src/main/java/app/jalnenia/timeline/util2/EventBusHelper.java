package app.jalnenia.timeline.util2;

import org.greenrobot.eventbus.EventBus;

import app.jalnenia.timeline.data.bean.LocationBean;
import app.jalnenia.timeline.analysis.ChartDefaults;
import app.jalnenia.timeline.analysis.EnabledFlag;
import app.jalnenia.timeline.analysis.ImportOptions;
import app.jalnenia.timeline.analysis.LocationHolder;
import app.jalnenia.timeline.analysis.TextHolder;
import app.jalnenia.timeline.analysis.VisibleFlag;

/**
 * 定位事件等的注册管理
 */
public final class EventBusHelper {
    public static final EventBusHelper INSTANCE = new EventBusHelper();
    private EventBusHelper(){ }

    /**
     * 发布简单事件
     */
    public static void postSimpleEvent(){
        // Each call builds a fresh event object, so no instance is shared between posts.
        EventBus.getDefault().post(new ImportOptions());
    }

    /**
     * 发布空事件
     */
    public static void postEmptyEvent(){
        EventBus.getDefault().postSticky(new ChartDefaults());
    }

    /**
     * 发布事件
     */
    public static void postEvent(Object event){
        // Goes through postSticky, like postEmptyEvent. post below sends the same kind of argument
        // through post instead.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 发布String事件
     */
    public static void postStringEvent(String value){
        EventBus.getDefault().post(new TextHolder(value));
    }

    /**
     * 发布位置事件
     */
    public static void postLocation(LocationBean locationBean){
        EventBus.getDefault().post(new LocationHolder(locationBean));
    }

    /**
     * 发布布尔事件
     */
    public static void postBooleanEvent(boolean enable){
        EventBus.getDefault().post(new EnabledFlag(enable));
    }

    /**
     * 发布布尔事件
     */
    public static void postToggleEvent(boolean enable){
        EventBus.getDefault().post(new VisibleFlag(enable));
    }

    /**
     * 注册事件
     */
    public static void registerSafely(Object obj){
        // register runs only when isRegistered(obj) returns false, so calling this twice for the
        // same object registers it once.
        if (!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
        }
    }

    public static <T> void removeStickyEvent(Class<T> clazz){
        // removeStickyEvent is called only when getStickyEvent returns a non-null event for the
        // class.
        Object event = EventBus.getDefault().getStickyEvent(clazz);
        if(event != null){
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * 取消注册事件
     */
    public static void unregisterSafely(Object obj){
        // unregister runs only when isRegistered(obj) returns true, so unregistering an object
        // that was never registered does nothing.
        if (EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }

    /**
     * 发布事件
     */
    public static void post(Object obj){
        EventBus.getDefault().post(obj);
    }
}
