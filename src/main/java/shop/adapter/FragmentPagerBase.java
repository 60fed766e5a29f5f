package shop.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 *  以attach/detach方式管理Fragment的PagerAdapter
 */
public abstract class FragmentPagerBase extends PagerAdapter {

    protected final FragmentManager fragmentManager;
    /**
     * Collects the attach, add and detach calls of one pager update. It is created lazily, then
     * committed and cleared in finishUpdate.
     */
    protected FragmentTransaction curTransaction = null;
    /**
     * The primary page, the only fragment given menu visibility and a true user-visible hint.
     */
    protected Fragment curFragment = null;

    /**
     * Constructor for {@link FragmentPagerBase}.
     *
     * @param fm the {@link FragmentManager} that will be used
     */
    public FragmentPagerBase(FragmentManager fm) {
        fragmentManager = fm;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        // Do we already have this fragment?
        final long itemId = getItemId(position);
        // Tag from container id and item id, so container 100 with item 2 gives
        // "android:switcher:100:2". This is the same format FragmentPagerAdapter uses.
        final String name = makeFragmentTag(container.getId(), itemId);

        // An existing fragment is reattached rather than rebuilt, so getItem runs only when no
        // fragment carries this tag.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            //不存在时新建Fragment
            fragment = getItem(position);
            curTransaction.add(container.getId(), fragment,
                    makeFragmentTag(container.getId(), itemId));
        }

        //因为我们还是使用的系统默认的detach/attached的方式，所以我们必须手动维护Fragment不可见的属性
        if (fragment.equals(curFragment) == false) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        //强制detach
        curTransaction.detach((Fragment) object);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        //维护主visible状态
        final Fragment currentFragment = (Fragment) object;
        if (currentFragment != curFragment) {
            if (curFragment != null) {
                curFragment.setMenuVisibility(false);
                curFragment.setUserVisibleHint(false);
            }
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(true);
                currentFragment.setUserVisibleHint(true);
            }

            curFragment = currentFragment;
        }
    }

    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // This commits even after state was saved, with no exception. Such changes may be lost
            // when the activity is restored.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            // Runs the commit now so fragment views exist when the pager matches them in
            // isViewFromObject.
            fragmentManager.executePendingTransactions();
        }
    }

    public boolean isViewFromObject(View view, Object object) {
        // A fragment's view is null until its add or attach has executed.
        return ((Fragment) object).getView() == view;
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void startUpdate(ViewGroup container) {
    }

    /**
     * Return a unique identifier for the item at the given position.
     *
     * <p>The default implementation returns the given position.
     * Subclasses should override this method if the positions of items can change.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getItemId(int position) {
        // Ids equal positions, so tags follow positions. If tabs change order, a position gets
        // back the fragment already stored under that position's tag.
        return position;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    public static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }


}
