package app.jalnenia.timeline.analysis;

import app.jalnenia.timeline.data.bean.AnalysisResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Summary with key counts.
 */
public final class AnalysisSummary {
    private final int days;
    private final int countries;
    private final int cities;
    private final int locations;
    private final int notes;
    private final int articles;
    private final int records;

    public AnalysisSummary(int days, int countries, int cities, int locations, int notes, int articles, int records) {
        this.days = days;
        this.countries = countries;
        this.cities = cities;
        this.locations = locations;
        this.notes = notes;
        this.articles = articles;
        this.records = records;
    }

    public final int getDays() {
        return days;
    }

    /**
     * The unit text depends only on days: exactly 1 takes the first string, while 0, negative
     * values and anything above 1 take the second.
     */
    public final String getDayUnit(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return days == 1 ? context.getString(2131755613) : context.getString(2131755614);
    }

    public final int getRecords() {
        return records;
    }

    public final int getArticles() {
        return articles;
    }

    public final String getArticleUnit(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return articles == 1 ? context.getString(2131755611) : context.getString(2131755612);
    }

    public final String getRecordUnit(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return records == 1 ? context.getString(2131755619) : context.getString(
                2131755620
        );
    }

    public final int getNotes() {
        return notes;
    }

    public final String getNoteUnit(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return notes == 1 ? context.getString(2131755617) : context.getString(2131755618);
    }

    /**
     * Chooses by records, the same count getRecordUnit uses, and only a count of exactly 1 takes
     * the singular string.
     */
    public final String getLineUnit(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return records == 1 ? context.getString(2131755615) : context.getString(
                2131755616
        );
    }

    /**
     * Builds five entries in a fixed order: days, countries, cities, locations, notes. Records and
     * articles are left out, and every call creates a new list.
     */
    public final java.util.List<AnalysisResult> buildResults(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        List<AnalysisResult> results = new java.util.ArrayList<>();
        results.add(new AnalysisResult(days, context.getString(2131755123)));
        results.add(new AnalysisResult(countries, context.getString(2131755117)));
        results.add(new AnalysisResult(cities, context.getString(2131755090)));
        results.add(new AnalysisResult(locations, context.getString(2131755250)));
        results.add(new AnalysisResult(notes, context.getString(2131755159)));
        return results;
    }
}
