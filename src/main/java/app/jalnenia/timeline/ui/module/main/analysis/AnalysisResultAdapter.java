/*
 * Binds analysis results to list items that show a name and a compact count, and resizes every
 * item so that all items split the screen width, less 32 dp, equally. The list given to the
 * constructor becomes the adapter's data, and adjustItemWidth reads its size on each bind to work
 * out the width.
 */
package app.jalnenia.timeline.ui.module.main.analysis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.data.bean.AnalysisResult;
import app.jalnenia.timeline.util.CommonUtilsKt;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * 分析结果 Adapter
 */
public final class AnalysisResultAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<AnalysisResult, BaseViewHolder> {

    public AnalysisResultAdapter(ArrayList<AnalysisResult> analysisResults) {
        super(R.layout.item_analysis_result, analysisResults);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AnalysisResult analysisResult) {
        //名称
        baseViewHolder.setText(R.id.tvName, analysisResult.getName());
        String steps;
        // Counts below 1000 are shown as they are; from 1000 up they get one decimal and a K
        // suffix in the default locale, so 1234 becomes "1.2K".
        if (analysisResult.getCount() < 1000) {
            steps = String.valueOf(analysisResult.getCount());
        } else {
            steps = String.format("%.1fK", analysisResult.getCount() / 1000.0);
        }
        baseViewHolder.setText(R.id.tvCount, steps);

        View view = baseViewHolder.itemView;
        adjustItemWidth(view);
    }

    /**
     * 调整Item宽度
     */
    private void adjustItemWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Context context = view.getContext();
        // An empty data list counts as one item, which avoids dividing by zero.
        int count = getData().size() == 0 ? 1 : getData().size();
        // For example, on a 1080 px screen where dpToPx(32) returns 96 and there are three items,
        // each item gets (1080 - 96) / 3 = 328 px.
        int width = (CommonUtilsKt.getScreenWidth(context) - CommonUtilsKt.dpToPx(32)) / count;
        layoutParams.width = width;
    }

}
