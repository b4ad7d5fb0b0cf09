/*
 * Turns a list of LessonLabel into tabbed pages, with one LessonTabsFragment and one title per
 * label. Both lists are built once in the constructor in label order, so page i and title i come
 * from the same label.
 */
package com.selrador.health.view.lesson.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selrador.health.model.bean.LessonLabel;
import com.selrador.health.view.lesson.LessonTabsFragment;

import java.util.ArrayList;
import java.util.List;

public class LessonPagerAdapter extends FragmentPagerAdapter {

    private final List<String> tabTitles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public LessonPagerAdapter(FragmentManager fm, List<LessonLabel> labels) {
        // Only the page on screen is resumed. The other pages stop at the started state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null or empty list gives zero pages and zero titles.
        if (labels!=null && labels.size()>0){
            for (int i = 0; i < labels.size(); i++) {
                tabTitles.add(labels.get(i).getName());
                fragments.add(LessonTabsFragment.newInstance(labels.get(i)));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
