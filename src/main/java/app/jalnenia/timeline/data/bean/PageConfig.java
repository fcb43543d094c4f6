/*
 * Holds one page setting, a non-null Covid read from the JSON key covid; the constructor and the
 * setter both reject null, and the class is Serializable.
 */
package app.jalnenia.timeline.data.bean;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class PageConfig implements Serializable{

    @SerializedName("covid")
    private Covid covid;

    public final Covid getCovid() {
        return this.covid;
    }

    public final void setCovid(Covid covid) {
        Intrinsics.checkNotNullParameter(covid, "<set-?>");
        this.covid = covid;
    }

    public PageConfig(Covid covid) {
        Intrinsics.checkNotNullParameter(covid, "covid");
        this.covid = covid;
    }
}
