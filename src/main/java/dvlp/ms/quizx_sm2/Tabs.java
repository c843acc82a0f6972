package dvlp.ms.quizx_sm2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The state pager adapter can destroy off-screen pages and rebuild them from saved state.
 */
public class Tabs extends FragmentStatePagerAdapter {

    private static final String[] TAB_TITLES = new String[]{"الدورات","الأتمتات والبنوك","العملي"};
    /**
     * Stored but not read in this class.
     */
    private final Context mContext;

    public Tabs(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * Positions 0 to 2 match TAB_TITLES by index; any other position returns null.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.

        switch (position) {
            case 0:
                return DwFragment.newInstance();
            case 1:
                return bnkFragment.newInstance();
            case 2:
                return prcFragment.newInstance();
        }
        return null;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return TAB_TITLES[position];
    }

    /**
     * One page per tab title; getItem has a case for each.
     */
    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
