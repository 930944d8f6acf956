package android.music.com.adslib.view;

import android.content.Context;
import android.music.com.adslib.AdLayout;
import android.music.com.adslib.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * AdLayout that shows its native ad as a whole screen: a large media view, icon, title, body and
 * call-to-action (the splash and the search page's background ad).
 */
public class FullScreenAdLayout extends AdLayout {

    public FullScreenAdLayout(Context context) {
        super(context);
    }

    public FullScreenAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener hears onSuccess first (the caller adds this layout to its container), then the
     * ad's views are filled in.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        inflateAd(nativeAd);
    }

    /** The layout that shows the ad; the other kinds give theirs, with the same ids. */
    protected int adLayoutId() {
        return R.layout.layout_full_screen_ad;
    }

    private void inflateAd(NativeAd nativeAd) {
        View adView = LayoutInflater.from(getContext()).inflate(adLayoutId(), this, false);
        removeAllViews();
        addView(adView);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        adOptionsView = new AdOptionsView(getContext(), nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        if (nativeAdSocialContext != null) {
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        }

        // Title and button take the clicks; the media view and icon are registered with the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
}
