package app.jalnenia.timeline.ui.widget;

import app.jalnenia.timeline.data.bean.Picture;

/**
 * describe：图片分组-筛选器
 */
public interface PictureFilter {

    /**
     * 满足条件的，返回true
     *
     * @param index  指定位置图片，在所有图片中所处的位置
     * @param itemData 　图片
     * @return boolean
     */
    boolean accept(int index, Picture itemData);
}
