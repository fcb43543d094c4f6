package app.jalnenia.timeline.util2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;
import java.util.Objects;

import app.jalnenia.timeline.R;
import app.jalnenia.timeline.ui.tabs.TabsAdapter;

/**
 * Fragment 的显示隐藏 帮助类
 *
 */
public final class FragmentSwitcher {
    public static final FragmentSwitcher INSTANCE = new FragmentSwitcher();
    private FragmentSwitcher(){}

    /**
     * 提交显示事务
     *
     */
    public final void addFragments(FragmentManager fragmentManager, int containerId, Fragment... fragments){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (!fragment.isAdded()) {
                // Each fragment not yet added is added with its class name as tag, then hidden.
                // findFragmentByClass depends on that tag.
                fragmentTransaction.add(containerId, fragment, fragment.getClass().getName()).hide(fragment);
            }
        }
        // All fragments share one transaction, committed at once so that a switchTo right after
        // finds them added.
        fragmentTransaction.commitNow();
    }

    /**
     * Bit 8 of mask set means index was omitted, and the pager's current item is used.
     */
    public static /* synthetic */ Fragment findFragmentAt$default(FragmentSwitcher fragmentSwitcher, FragmentManager fragmentManager, ViewPager2 viewPager2, TabsAdapter tabsAdapter, int index, int mask, Object marker) {
        if ((mask & 8) != 0) {
            index = viewPager2.getCurrentItem();
        }

        return fragmentSwitcher.findFragmentAt(fragmentManager, viewPager2, tabsAdapter, index);
    }

    public final Fragment findFragmentAt(FragmentManager fragmentManager, ViewPager2 viewPager2, TabsAdapter adapter, int index) {
        List<Fragment> list = fragmentManager.getFragments();
        // An index at or past the number of fragments in the manager returns null before any
        // search. Otherwise the first fragment whose class equals the adapter's tab class is
        // returned.
        if (index >= list.size()) {
            return null;
        }
        for (Fragment fragment : list) {
            if (Objects.equals(fragment.getClass(), adapter.getTabClass(index))) {
                return fragment;
            }
        }
        return null;
    }
    /**
     * 根据clazz查找对应的fragment
     *
     * @param fragmentManager fm
     * @param clazz           clazz
     */
    public final Fragment findFragmentByClass(FragmentManager fragmentManager, Class<? extends Fragment> clazz) {
        // Finds only fragments added with their class name as tag, as addFragments and switchTo
        // do.
        return fragmentManager.findFragmentByTag(clazz.getName());
    }

    /**
     * @param fragmentManager fm
     * @param containerId     containerId
     * @param to              要显示的Fragment
     * @param from            要隐藏的Fragment 传入空数组表示隐藏所有
     * @param enter           显示动画
     * @param exit            隐藏动画
     */
    public final void switchTo(FragmentManager fragmentManager, int containerId, Fragment to,
                               Fragment[] from, int enter, int exit) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!to.isAdded()) {
            fragmentTransaction.add(containerId, to, to.getClass().getName());
        }
        // An empty from array hides every added fragment in the manager, to included. show(to)
        // below is applied after these.
        if (from.length != 0) {
            for (Fragment fragment : from) {
                if (fragment.isAdded()) {
                    fragmentTransaction.hide(fragment);
                }
            }

        } else {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment.isAdded()) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }

        // Animations are set only when both ids are nonzero; 0 for either skips them.
        if (enter != 0 && exit != 0) {
            fragmentTransaction.setCustomAnimations(enter, exit);
        }
        // setCustomAnimations applies to operations added after it. Here that is show(to), not the
        // earlier add and hide calls.
        fragmentTransaction.show(to).commitNow();
    }

    /**
     * Bits 8, 16 and 32 of mask mark from, enter and exit as omitted. They then default to an
     * empty array, meaning all fragments, and to fade_in and fade_out.
     */
    public static void switchTo$default(FragmentSwitcher fragmentSwitcher, FragmentManager fragmentManager, int containerId, Fragment to, Fragment[] from, int enter, int exit, int mask, Object marker) {
        if ((mask & 8) != 0) {
            from = new Fragment[0];
        }

        if ((mask & 16) != 0) {
            enter = R.anim.fade_in;
        }

        if ((mask & 32) != 0) {
            exit = R.anim.fade_out;
        }

        fragmentSwitcher.switchTo(fragmentManager, containerId, to, from, enter, exit);
    }
}
