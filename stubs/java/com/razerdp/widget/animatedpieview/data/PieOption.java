// Stand-in for AnimatedPieView's PieOption (the library is not served): per-slice drawing options; none are used.
package com.razerdp.widget.animatedpieview.data;

public class PieOption {
}
