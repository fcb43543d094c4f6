// Stand-in for AnimatedPieView's IPieInfo (the library is not served): one slice's value, colour, text and option.
package com.razerdp.widget.animatedpieview.data;

public interface IPieInfo {
    double getValue();
    int getColor();
    String getDesc();
    PieOption getPieOption();
}
