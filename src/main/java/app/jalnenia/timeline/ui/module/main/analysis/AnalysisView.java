package app.jalnenia.timeline.ui.module.main.analysis;

import app.jalnenia.timeline.data.bean.AnalysisResultData;
import app.jalnenia.timeline.map.cluster.ClusterItem;
import app.mvp.MvpView2;

import java.util.ArrayList;

/**
 * 分析View
 */
public interface AnalysisView extends MvpView2 {

    /**
     * 展示结果
     */
    void showResult(AnalysisResultData analysisResultData);

    /**
     * 展示 稳定Poi 列表
     */
    void showStablePois(ArrayList<ClusterItem> pois);

}
