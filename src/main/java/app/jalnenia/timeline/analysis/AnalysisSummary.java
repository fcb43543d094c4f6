/*
 * Holds seven counts from an analysis and turns some of them into labels for display. Each unit
 * getter picks a singular or plural string resource by comparing a count with 1. buildResults
 * pairs five of the counts with localized titles, in a fixed order, for a list of AnalysisResult
 * rows. Every label is read from the Context passed in, so these calls need a valid Android
 * context.
 */
package app.jalnenia.timeline.analysis;

import app.jalnenia.timeline.R;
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

    /**
     * Stores the counts exactly as given, with no checks, so zero or negative values pass through
     * to the getters and labels.
     */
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

    public final String getDayUnit(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only a count of exactly 1 gets the singular form. 0 and 2 both get the plural, for
        // example "0 days".
        return days == 1 ? context.getString(R.string.unit_day) : context.getString(R.string.unit_days);
    }

    public final int getRecords() {
        return records;
    }

    public final int getArticles() {
        return articles;
    }

    public final String getArticleUnit(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return articles == 1 ? context.getString(R.string.unit_article) : context.getString(R.string.unit_articles);
    }

    public final String getRecordUnit(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return records == 1 ? context.getString(R.string.unit_record) : context.getString(
                R.string.unit_records
        );
    }

    public final int getNotes() {
        return notes;
    }

    public final String getNoteUnit(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return notes == 1 ? context.getString(R.string.unit_note) : context.getString(R.string.unit_notes);
    }

    /**
     * Chooses by the records count, the same count getRecordUnit tests, so both getters switch
     * form together.
     */
    public final String getLineUnit(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return records == 1 ? context.getString(R.string.unit_line) : context.getString(
                R.string.unit_lines
        );
    }

    /**
     * Builds a new list on each call, with five entries in the order days, countries, cities,
     * locations (titled places), notes. The articles and records counts never appear in it.
     */
    public final java.util.List<AnalysisResult> buildResults(android.content.Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        List<AnalysisResult> results = new java.util.ArrayList<>();
        results.add(new AnalysisResult(days, context.getString(R.string.days)));
        results.add(new AnalysisResult(countries, context.getString(R.string.countries)));
        results.add(new AnalysisResult(cities, context.getString(R.string.cities)));
        results.add(new AnalysisResult(locations, context.getString(R.string.places)));
        results.add(new AnalysisResult(notes, context.getString(R.string.notes)));
        return results;
    }
}
