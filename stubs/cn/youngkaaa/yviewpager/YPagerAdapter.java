// Stands in for YViewPager's pager adapter base (cn.youngkaaa:yviewpager, not on Maven Central):
// the adapter of a YViewPager, the same contract as the support library's PagerAdapter.
package cn.youngkaaa.yviewpager;

import android.support.v4.view.PagerAdapter;

public abstract class YPagerAdapter extends PagerAdapter {
}
