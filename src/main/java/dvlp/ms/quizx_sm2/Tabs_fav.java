package dvlp.ms.quizx_sm2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The plain pager adapter keeps each page fragment in memory once it has been created.
 */
public class Tabs_fav extends FragmentPagerAdapter {

    private static final String[] TAB_TITLES = new String[]{"المادة","الأسئلة المفضلة"};
    private final Context mContext;

    public Tabs_fav(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * Position 0 and 1 match TAB_TITLES by index; any other position returns null.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.

        switch (position) {
            case 0:
                return new subFragment();
            case 1:
                return new quesFragment();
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
