package com.ly.mmusic.base;

/**
 * Base of the full screens that MainActivity opens through onAddFragment. It adds nothing to
 * BaseFragment; the screens that show ads load them themselves.
 */
public class BaseAdsFragment extends BaseFragment {
}
