/*
 * Asks whether to leave the app and shows a native ad below the question. The views are bound in
 * onViewCreated and the ad load starts in onActivityCreated, which comes after it, so the progress
 * bar and ad container already exist when loading begins. The progress bar shows while the ad
 * loads, and a failed load hides the whole ad area.
 */
package com.ly.mmusic.ui.dialog;

import android.music.com.adslib.AdLayout;
import android.music.com.adslib.view.SmallAdLayout;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.ads.NativeAdLayout;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseDialogFragment;

public class BackDialogFragment extends BaseDialogFragment {
    private static final String TAG = "BackDialogFragment";
    private TextView cancel_tv;
    private TextView yes_tv;
    private NativeAdLayout ad_layout;
    private RelativeLayout ad_rl;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_back,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancel_tv = view.findViewById(R.id.cancel_tv);
        yes_tv = view.findViewById(R.id.yes_tv);
        ad_layout = view.findViewById(R.id.ad_layout);
        progressBar = view.findViewById(R.id.progressBar);
        ad_rl = view.findViewById(R.id.ad_rl);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the host activity open.
                dismiss();
            }
        });
        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Confirm closes the dialog first, then finishes the activity that hosts it.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBGNativeAd();
    }

    /**
     * Builds a SmallAdLayout bound to ad_layout, wires its callbacks, then adds it as a child of
     * ad_layout.
     */
    private void loadBGNativeAd() {

        progressBar.setVisibility(View.VISIBLE);
        SmallAdLayout smallAdLayout = new SmallAdLayout(getContext(),null);
        smallAdLayout.initAd("small","YOUR_PLACEMENT_ID",ad_layout);
        smallAdLayout.setOnNativeAdLoadedListener(new AdLayout.OnNativeAdLoadedListener() {
            @Override
            public void onInit() {

            }

            @Override
            public void onError() {
                // On error both the spinner and the container that holds the ad are hidden.
                progressBar.setVisibility(View.GONE);
                ad_rl.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                // On success only the spinner is hidden; the ad container stays visible with the
                // ad in it.
                progressBar.setVisibility(View.GONE);
            }
        });
        ad_layout.addView(smallAdLayout);
    }

}
