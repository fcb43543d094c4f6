/*
 * Describes one tab: the fragment class is required, while the title and icon resources default to
 * 0 (no resource) and the arguments default to null; TabsAdapter reads these values.
 */
package app.jalnenia.timeline.ui.tabs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * tab item
 */
public interface TabItem {
    default int getTitleRes(){
        return 0;
    }
    default int getIconRes(){
        return 0;
    }
    default Bundle getArguments(){
        return  null;
    }
    Class<? extends  Fragment> getFragmentClass();

}
