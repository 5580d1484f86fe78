/*
 * Builds a ViewPager with one page per PAGES row. Each time the user selects a page, it tells that
 * page's fragment through FragmentInterface that it became visible.
 */
package com.galvenex.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

/**
 * Shows one PageFragment per news source in a ViewPager; a page loads when the user moves to it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Every fragment that getItem returns must implement this, because onPageSelected casts the
     * adapter's item to it.
     */
    public interface FragmentInterface {
        void fragmentBecameVisible();
    }

    // Category and source of each page.
    static final String[][] PAGES = {{"general", "bbc-news"}, {"technology", "techcrunch"}, {"sport", "espn"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final ViewPager viewPager = findViewById(R.id.pager);
        final FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions are 0-based but the first argument is 1-based, so position 0 gives
                // page 1 with "general" and "bbc-news".
                return new PageFragment().newInstance(position + 1, PAGES[position][0], PAGES[position][1]);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // instantiateItem returns the fragment the adapter already holds for that position and
        // calls getItem only when it has none, so the call reaches the page on screen.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((FragmentInterface) pagerAdapter.instantiateItem(viewPager, position)).fragmentBecameVisible();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item carries an intent, so selecting it starts AboutUS with no onOptionsItemSelected
        // handler.
        menu.add(R.string.about_us).setIntent(new Intent(this, AboutUS.class));
        return super.onCreateOptionsMenu(menu);
    }
}
