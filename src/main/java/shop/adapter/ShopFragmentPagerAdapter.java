/*
 * Supplies tab-backed pages for a ViewPager. The tab list gives the page count and the content,
 * type and red-dot flag that the tab strip reads, while the fragments themselves come from an
 * injected FragmentProvider. Pages are created or reattached through FragmentPagerBase's tag
 * lookup, and this class mirrors each live page in a position-keyed sparse array.
 * setFragmentProvider must be called before the first page is instantiated, or getItem throws.
 */
package shop.adapter;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalnelix.android.wdb.shop.widget.ShopPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * TAB 页面 FragmentAdapter
 */
public class ShopFragmentPagerAdapter extends FragmentPagerBase implements ShopPagerSlidingTabStrip.TabContentProvider {

    /**
     * Fragment factory; it is asked only when FragmentPagerBase finds no fragment already stored
     * under the position's tag.
     */
    private FragmentProvider fragmentProvider;
    /**
     * Positions currently instantiated: an entry is put on instantiate and removed on destroy.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    private List<ShopPagerSlidingTabStrip.TabContent> tabs = new ArrayList<>();

    public ShopFragmentPagerAdapter(FragmentManager fm, List<ShopPagerSlidingTabStrip.TabContent> newTabs) {
        super(fm);
        // The list is kept by reference, so later changes to it change getCount and the tab
        // accessors; a null list would make getCount throw.
        this.tabs = newTabs;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged itself.
     */
    public void setTabs(List<ShopPagerSlidingTabStrip.TabContent> tabs) {
        this.tabs = tabs;
    }

    public void setFragmentProvider(FragmentProvider fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public Fragment getItem(int position) {
        //获取Fragment实例，实例化Fragment
        if (fragmentProvider == null) {
            throw new IllegalStateException("GetFragmentListener must not null");
        }

        return fragmentProvider.getFragmentByPosition(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Either a reattached existing fragment or a new one from getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object getTabContent(int position) {
        // The tab accessors index the list directly, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return tabs.get(position).content;
    }

    @Override
    public int getTabType(int position) {
        return tabs.get(position).type;
    }

    @Override
    public boolean shouldShowRedIcon(int position) {
        return tabs.get(position).showRedIcon;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * 返回的Fragment提供类
     */
    public interface FragmentProvider {
        Fragment getFragmentByPosition(int position);
    }
}
