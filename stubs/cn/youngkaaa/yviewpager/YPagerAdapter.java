// Stands in for cn.youngkaaa.yviewpager.YPagerAdapter of YViewPager (youngkaaa), which no Maven
// registry serves: the page adapter of a YViewPager. Its pages work like a ViewPager's
// (getCount, isViewFromObject, instantiateItem, destroyItem), so it is the support PagerAdapter.
package cn.youngkaaa.yviewpager;

import android.support.v4.view.PagerAdapter;

public abstract class YPagerAdapter extends PagerAdapter {
}
