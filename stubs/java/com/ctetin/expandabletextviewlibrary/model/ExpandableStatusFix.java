// Stand-in for ExpandableTextView's ExpandableStatusFix (MZCretin; the library is not served): an item that keeps
// its text's expand state across view reuse.
package com.ctetin.expandabletextviewlibrary.model;

import com.ctetin.expandabletextviewlibrary.app.StatusType;

public interface ExpandableStatusFix {
    void setStatus(StatusType status);
    StatusType getStatus();
}
