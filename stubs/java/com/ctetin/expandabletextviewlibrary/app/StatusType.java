// Stand-in for ExpandableTextView's StatusType (MZCretin; the library is not served). STATUS_EXPAND: the text is
// cut to its line limit and offers "expand"; STATUS_CONTRACT: the full text shows and offers "contract".
package com.ctetin.expandabletextviewlibrary.app;

public enum StatusType { STATUS_EXPAND, STATUS_CONTRACT }
