/*
 * Hosts a three-page ViewPager with a radio-button tab row, a sliding tab indicator, a toolbar and
 * a search icon. onActivityCreated builds the page fragments, picks the starting page and wires
 * the views. From then on it keeps the pager, the radio buttons and the indicator in step: swiping
 * moves the indicator and checks the matching button, and checking a button moves the pager. The
 * page fragments receive mOnAddFragmentListener, the search icon sends its request through it, and
 * the toolbar's navigation icon calls the listener set through setOnShowNavigationViewListener.
 */
package com.ly.mmusic.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.listener.OnShowNavigationViewListener;
import com.ly.mmusic.manager.constant.FragmentConstants;
import com.ly.mmusic.ui.adapter.MyFragmentPageAdapter;
import com.ly.mmusic.ui.main.stream.Stream2Fragment;
import com.ly.mmusic.ui.widget.TabIndicatorView;
import com.ly.mmusic.util.MusicUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

    private View status_bar;
    private TabIndicatorView tab_indicator;
    private RadioButton stream_radioButton;
    private RadioButton my_library_radioButton;
    private RadioButton charts_radioButton;
    private RadioGroup tab_radioGroup;
    private ViewPager mViewPager;
    /**
     * Filled by initFragment in page order and handed to the adapter, so the list order decides
     * which fragment each page index shows.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private Toolbar mToolbar;
    /**
     * Page shown first: 1 by default, or 0 when the activity was opened with jumpFrom set to
     * "download".
     */
    private int currentPosition = 1;
    /**
     * Optional; while it is null, taps on the toolbar navigation icon do nothing.
     */
    private OnShowNavigationViewListener mOnShowNavigationViewListener;
    private ImageView search_ImageView;
    /**
     * Each call returns a new fragment with no arguments set.
     */
    public static MainFragment getInstance(){
        return new MainFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the view returned from onCreateView, so the findViewById calls below look inside
        // fragment_main.
        View v = getView();

        // Must run before the adapter is built below, because the adapter receives fragmentList as
        // it stands at that point.
        initFragment();

        if(getActivity() != null && getActivity().getIntent() != null) {

            String jumpFromText = getActivity().getIntent().getStringExtra("jumpFrom");

            // equals is called on the literal-checked extra only after the null check, so a
            // missing extra keeps page 1. For example, jumpFrom "download" gives page 0 and also
            // asks for the MY_LIBRARY fragment with no extra arguments.
            if(jumpFromText != null && jumpFromText.equals("download")){
                currentPosition = 0;
                mOnAddFragmentListener.onAddFragment(FragmentConstants.MY_LIBRARY,null,null);
            }
        }

        tab_radioGroup = (RadioGroup)v.findViewById(R.id.tab_radioGroup);

        // After this, every change of the checked button moves the pager through onCheckedChanged,
        // including the changes made in onPageSelected.
        tab_radioGroup.setOnCheckedChangeListener(this);

        tab_indicator = (TabIndicatorView)v.findViewById(R.id.tab_indicator);

        // Three tabs, matching the three fragments in fragmentList.
        tab_indicator.setPage(3);

        stream_radioButton = (RadioButton)v.findViewById(R.id.stream_radioGroup);

        my_library_radioButton = (RadioButton)v.findViewById(R.id.my_library_radioGroup);

        charts_radioButton = (RadioButton)v.findViewById(R.id.charts_radioGroup);

        status_bar = v.findViewById(R.id.status_bar);
        MusicUtils.showStatusBar(status_bar);
        mViewPager = (ViewPager)v.findViewById(R.id.viewPager);
        mToolbar = (Toolbar)v.findViewById(R.id.toolbar);

        search_ImageView = (ImageView)v.findViewById(R.id.search_ImageView);
        search_ImageView.setOnClickListener(this);
        initToolBar();
        mViewPager.setAdapter(new MyFragmentPageAdapter(getChildFragmentManager(),fragmentList));
        // With three pages, a limit of 3 keeps every page's fragment alive, so switching tabs does
        // not recreate them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(currentPosition);
        // Sets the indicator to the starting page directly instead of waiting for a scroll
        // callback.
        tab_indicator.setOffset(currentPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset is fractional. Halfway through a swipe from page 0 to page 1 it is
                // 0.5, so the indicator slides along with the finger.
                tab_indicator.setOffset(position + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

                // Maps page index to button: 0 to my_library_radioGroup, 1 to charts_radioGroup
                // and 2 to stream_radioGroup, the same pairs that onCheckedChanged uses in
                // reverse. The selected tab's text is set to 16 and the others to 15. Checking a
                // button here fires onCheckedChanged, which requests the page that is already
                // selected.
                switch (position){
                    case 0:
                        charts_radioButton.setChecked(false);
                        stream_radioButton.setChecked(false);
                        my_library_radioButton.setChecked(true);
                        charts_radioButton.setTextSize(15);
                        stream_radioButton.setTextSize(15);
                        my_library_radioButton.setTextSize(16);
                        break;
                    case 1:
                        charts_radioButton.setChecked(true);
                        stream_radioButton.setChecked(false);
                        my_library_radioButton.setChecked(false);
                        charts_radioButton.setTextSize(16);
                        stream_radioButton.setTextSize(15);
                        my_library_radioButton.setTextSize(15);
                        break;
                    case 2:
                        stream_radioButton.setChecked(true);
                        my_library_radioButton.setChecked(false);
                        charts_radioButton.setChecked(false);
                        stream_radioButton.setTextSize(16);
                        my_library_radioButton.setTextSize(15);
                        charts_radioButton.setTextSize(15);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    private void initToolBar() {
        mToolbar.setNavigationIcon(R.mipmap.icon_sidebar);
        // The click is forwarded only if a listener has been set.
        mToolbar.setNavigationOnClickListener(view->{
            if(mOnShowNavigationViewListener != null){
                mOnShowNavigationViewListener.onShow();
            }
        });
    }

    private void initFragment() {
       // The creation order sets the page order: index 0 is MyFragment2, 1 is Stream2Fragment and
       // 2 is ChartsFragment. Each one gets the same add-fragment listener.
       MyFragment2 myFragment = new MyFragment2();
       myFragment.setOnAddFragmentListener(mOnAddFragmentListener);
       Stream2Fragment stream2Fragment = new Stream2Fragment();
       stream2Fragment.setOnAddFragmentListener(mOnAddFragmentListener);

       ChartsFragment chartsFragment = new ChartsFragment();
       chartsFragment.setOnAddFragmentListener(mOnAddFragmentListener);

       fragmentList.add(myFragment);
       fragmentList.add(stream2Fragment);
       fragmentList.add(chartsFragment);
    }


    @Override
    public void onClick(View v) {
        // Only the search icon registers this class as its click listener.
        switch (v.getId()){
            case R.id.search_ImageView:
                // The clicked view goes along with the request, while the download jump passes
                // null for both extra arguments.
                mOnAddFragmentListener.onAddFragment(FragmentConstants.SEARCH_FRAGMENT,null,v);
                break;
        }

    }


    @Override
    public void onCheckedChanged(RadioGroup group,@IdRes int checkedId) {
        // Any ID not listed leaves the page unchanged.
        switch (checkedId){
            case R.id.charts_radioGroup:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.my_library_radioGroup:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.stream_radioGroup:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    public void setOnShowNavigationViewListener(
            OnShowNavigationViewListener mOnShowNavigationViewListener) {
        this.mOnShowNavigationViewListener = mOnShowNavigationViewListener;
    }
}
