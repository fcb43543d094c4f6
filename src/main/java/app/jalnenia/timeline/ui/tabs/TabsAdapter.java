/*
 * ViewPager2 adapter that builds one fragment per TabItem. The tabs are copied at construction,
 * and createFragment instantiates the tab's fragment class by name through the activity's
 * FragmentFactory and then sets the tab's arguments.
 */
package app.jalnenia.timeline.ui.tabs;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * tab适配器
 */
public final class TabsAdapter extends FragmentStateAdapter {

    private List<TabItem> tabs;
    private Context context;
    private FragmentManager mFragmentManager;

    public TabsAdapter(  FragmentActivity fragmentActivity,   List<? extends TabItem> tabs) {
        super(fragmentActivity.getSupportFragmentManager(),fragmentActivity.getLifecycle());
        // The list is copied, so later changes to the caller's list are not seen; passing a null
        // list makes addAll throw NullPointerException.
        this.tabs = new ArrayList<>() ;
        this.context = fragmentActivity;
        this.mFragmentManager = fragmentActivity.getSupportFragmentManager();
        this.tabs.addAll(tabs);
    }

    @Override
    public Fragment createFragment(int position) {
        // Going through the FragmentFactory means a custom factory installed on the manager is
        // used. The default factory needs a public no-argument constructor.
        Fragment fragment = mFragmentManager.getFragmentFactory().instantiate(
                context.getClassLoader(),
               tabs.get(position).getFragmentClass().getName()
        );
        // A tab that keeps the default getArguments passes null here, so its fragment has no
        // arguments.
        fragment.setArguments(tabs.get(position).getArguments());
        return  fragment;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
    public final Class<? extends Fragment> getTabClass(int position){
        // The position must be within 0 to getItemCount() - 1, or List.get throws
        // IndexOutOfBoundsException.
        return tabs.get(position).getFragmentClass();
    }
}
