/*
 * Hosts two ListFragment pages in a ViewPager, top 50 at index 0 and new & hot at index 1. A radio
 * group is kept in step both ways: checking a button moves the pager, selecting a page checks its
 * button, and scrolling moves a round indicator. Everything is wired in onActivityCreated, which
 * builds the pages with their list type and the add-fragment listener before the adapter is set.
 */
package com.ly.mmusic.ui.main.soundcloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseFragment;
import com.ly.mmusic.ui.adapter.MyFragmentPageAdapter;
import com.ly.mmusic.ui.widget.RoundIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * NewAndHot主页面
 */
public class NewAndTopFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{
    private ViewPager view_pager;
    /**
     * Page order matters: index 0 must be top 50 and index 1 new & hot, to match onPageSelected
     * and onCheckedChanged.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RadioButton my_library_radioButton; // 最新Tab按钮
    private RadioButton stream_radioButton; // 热门Tab按钮
    private RoundIndicatorView mRoundIndicatorView; // 圆圈指示图
    private RadioGroup mRadioGroup; // 上部指定按钮组

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_and_top, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        mRadioGroup = (RadioGroup) view.findViewById(R.id.tab_radioGroup);
        mRoundIndicatorView = (RoundIndicatorView) view.findViewById(R.id.round_indication);
        stream_radioButton = (RadioButton) view.findViewById(R.id.stream_radioButton);
        my_library_radioButton = (RadioButton) view.findViewById(R.id.my_library_radioButton);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);
        // Checking a button in onPageSelected fires this listener, which calls setCurrentItem for
        // the page already shown.
        mRadioGroup.setOnCheckedChangeListener(this);
        initFragment();
        // The child fragment manager makes the two pages children of this fragment rather than of
        // the activity.
        view_pager.setAdapter(new MyFragmentPageAdapter(getChildFragmentManager(), fragments));
        view_pager.setCurrentItem(0);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The page plus its scroll offset (0 to 1), so the indicator tracks the swipe and
                // stays on page 1 once settled there.
                mRoundIndicatorView.setOffset(position + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Only two pages exist, so any other position leaves the buttons unchanged.
                switch (position) {
                    case 0:
                        stream_radioButton.setChecked(true);
                        my_library_radioButton.setChecked(false);
                        break;
                    case 1:
                        stream_radioButton.setChecked(false);
                        my_library_radioButton.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initFragment() {
        // The list outlives the view, so a recreated view starts it afresh.
        fragments.clear();
        ListFragment top50Fragment = ListFragment.getInstance();
        Bundle top50Bundle = new Bundle();
        top50Bundle.putInt(ListFragment.LIST_TYPE, ListFragment.LIST_TYPE_TOP_50);
        top50Fragment.setArguments(top50Bundle);
        // Each page gets this fragment's mOnAddFragmentListener, which ListFragment hands on to
        // its adapter.
        top50Fragment.setOnAddFragmentListener(mOnAddFragmentListener);
        ListFragment newHotFragment = ListFragment.getInstance();
        Bundle newHotBundle = new Bundle();
        newHotBundle.putInt(ListFragment.LIST_TYPE, ListFragment.LIST_TYPE_NEW_HOT);
        newHotFragment.setArguments(newHotBundle);
        newHotFragment.setOnAddFragmentListener(mOnAddFragmentListener);
        fragments.add(top50Fragment);
        fragments.add(newHotFragment);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each button to its page index; any other id leaves the page unchanged.
        switch (checkedId) {
            case R.id.stream_radioButton:
                view_pager.setCurrentItem(0);
                break;
            case R.id.my_library_radioButton:
                view_pager.setCurrentItem(1);
                break;
        }
    }
}
