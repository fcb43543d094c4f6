/*
 * Implements all three ViewPager page-change callbacks as no-ops, so subclasses override only the
 * ones they need.
 */
package app.jalnenia.timeline.user;

import androidx.viewpager.widget.ViewPager;

public class PageChangeAdapter implements ViewPager.OnPageChangeListener {

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

   @Override
   public void onPageSelected(int position) {}

   @Override
   public void onPageScrollStateChanged(int state) {}
}
