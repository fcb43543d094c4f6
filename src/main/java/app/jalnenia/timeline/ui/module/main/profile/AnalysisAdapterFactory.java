/*
 * Supplies the no-argument function behind the profile screen's lazy adapter property; it builds
 * an AnalysisResultAdapter over a fresh empty ArrayList.
 */
package app.jalnenia.timeline.ui.module.main.profile;

import app.jalnenia.timeline.ui.module.main.analysis.AnalysisResultAdapter;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AnalysisAdapterFactory extends Lambda<AnalysisResultAdapter> implements Function0<AnalysisResultAdapter> {
    public static final AnalysisAdapterFactory INSTANCE = new AnalysisAdapterFactory();

    @Override
    public final AnalysisResultAdapter invoke() {
        return new AnalysisResultAdapter(new ArrayList<>());
    }

    AnalysisAdapterFactory() {
        // Zero is the arity of this no-argument function.
        super(0);
    }
}
