/*
 * Holds one fixed slice of the animated pie chart, made of a value and a color; it gives no
 * per-slice option (null) and an empty description.
 */
package app.jalnenia.timeline.ui.module.main.analysis;

public final class PieChartItem implements com.razerdp.widget.animatedpieview.data.IPieInfo {

    private final int color;
    private final double value;

    public PieChartItem(double value, int color) {
        this.value = value;
        this.color = color;
    }

    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public double getValue() {
        return this.value;
    }

    @Override
    public com.razerdp.widget.animatedpieview.data.PieOption getPieOption() {
        return null;
    }

    @Override
    public String getDesc() {
        return "";
    }

}
