/*
 * Keeps one process-wide, ordered list of activities so the app can look them up by position, get
 * the most recently added one, or finish all of them at once. Activities are appended when they
 * register and removed when they unregister. Adding an activity whose class is named MainActivity
 * first empties the list. The single instance is created eagerly and shared.
 */
package com.ly.mmusic.manager;

import android.app.Activity;

import com.ly.mmusic.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class ActivityManager {

    // 单例
    private static final ActivityManager ourInstance = new ActivityManager();
    //管理Activity
    private List<Activity> mActivityList = new ArrayList<Activity>();


    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return ourInstance;
    }

    // 添加Activity到容器中
    public void addActivity(Activity activity)
    {
        if(mActivityList != null && activity != null)
        {
            // Registering an activity named MainActivity drops all earlier entries without
            // finishing them, so it becomes index 0.
            if(activity.getClass().getSimpleName().equals("MainActivity")){
                mActivityList.clear();
            }
            mActivityList.add(activity);
        }
    }
    // 从容器中移除Activity
    public void removeActivity(Activity activity){
        if (mActivityList != null && activity != null) {
            mActivityList.remove(activity);
        }
    }

    public Activity getActivity(int position){
        L.d("BaseActivity"," getActivity position : " + position);
        // An out-of-range or negative position returns null rather than throwing.
        if (position >= 0 && mActivityList != null && mActivityList.size() > position) {
            return mActivityList.get(position);
        }
        return null;
    }

    public Activity getPreActivity(){
        L.d("BaseActivity"," getPreActivity mActivityList size : " + mActivityList.size());
        // The last index holds the most recently added activity; with an empty list position is -1
        // and null is returned.
        int position = mActivityList.size() - 1;
        L.d("BaseActivity"," getPreActivity position : " + position);
        if (position >= 0) {
            return getActivity(position);
        }
        return null;
    }

    public  List<Activity> getActivitys(){
        // Returns the backing list itself, so any change a caller makes to it changes this
        // manager's state.
        return mActivityList;
    }

    public int getStackActivityCount(){
        int size = 0;
        if (mActivityList != null) {
            size = mActivityList.size();
        }
        return size;
    }

    // 逐个退出容器中的Activity

    public void exit(){
        if(mActivityList == null){
            return;
        }
        // Every entry is finished first and the list is cleared in one step after the loop,
        // instead of removing entries while iterating.
        Iterator<Activity> iter = mActivityList.iterator();
        while(iter.hasNext()){
            Activity activity = iter.next();
            L.d("BaseActivity"," activity getSimpleName : " + activity.getClass().getSimpleName());
            activity.finish();
        }
        mActivityList.clear();
    }

}
