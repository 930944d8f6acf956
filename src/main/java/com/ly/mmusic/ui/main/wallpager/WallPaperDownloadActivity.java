/*
 * Shows one wallpaper before download: the preview image, a back button, and a button that opens
 * WallPaperPreviewActivity with the same WallPagerInfoBean. The bean arrives serialized under
 * "wall_pager". The button label depends on whether a file already exists at the
 * wallpaper-directory path derived from the bean's url. A small native ad is requested alongside
 * and is only inserted once it loads.
 */
package com.ly.mmusic.ui.main.wallpager;

import android.content.Intent;
import android.music.com.adslib.AdLayout;
import android.music.com.adslib.view.LockScreenAdLayout;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.ads.NativeAdLayout;
import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.base.BaseActivity;
import com.ly.mmusic.bean.wallpager.WallPagerInfoBean;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.ui.widget.ScaleImageView;
import com.ly.mmusic.util.FileUtils;

import java.io.File;

public class WallPaperDownloadActivity extends BaseActivity {

    private View hide_view;
    private ImageView back_iv;
    private ScaleImageView preview_iv;
    private TextView download_tv;
    private WallPagerInfoBean wallPagerInfoBean;
    private NativeAdLayout ad_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentBar();
        setContentView(R.layout.activity_wall_pager_download);
        initView();
        // Order matters: initView needs the layout, and initUi reads wallPagerInfoBean, which
        // stays null until initBundleData runs.
        initBundleData();
        initUi();
    }

    private void initView() {
        hide_view = findViewById(R.id.hide_view);
        back_iv = findViewById(R.id.back_iv);
        preview_iv = findViewById(R.id.preview_iv);
        ad_layout = findViewById(R.id.ad_layout);
        download_tv = findViewById(R.id.download_tv);
        download_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WallPaperPreviewActivity.class);
                Bundle bundle = new Bundle();
                // The bean is passed on under the same "wall_pager" key that the preview screen
                // reads back.
                bundle.putSerializable("wall_pager", wallPagerInfoBean);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //添加FB广告
        addFBView();
    }

    private void addFBView() {
        final LockScreenAdLayout lockScreenAdLayout = new LockScreenAdLayout(this, null);
        lockScreenAdLayout.initAd("small", "YOUR_FB_PLACEMENT_ID", ad_layout);
        lockScreenAdLayout.setOnNativeAdLoadedListener(new AdLayout.OnNativeAdLoadedListener() {
            @Override
            public void onInit() {
            }

            @Override
            public void onSuccess() {
                // The container is made visible only on success, so a failed load leaves the
                // layout as it was. The ad view goes in at index 0, ahead of any children already
                // there.
                ad_layout.setVisibility(View.VISIBLE);
                ad_layout.addView(lockScreenAdLayout, 0);
            }

            @Override
            public void onError() {

            }
        });
    }

    private void initBundleData() {
        // Requires the launching intent to carry extras; without them getExtras() returns null and
        // this line throws.
        wallPagerInfoBean = (WallPagerInfoBean) getIntent().getExtras().getSerializable("wall_pager");
    }

    private void initUi() {
        ImageLoaderManager.imageLoader(preview_iv, wallPagerInfoBean.img_v);
        // The local path is the wallpaper directory plus the file name FileUtils derives from the
        // url, the same rule the preview screen uses when downloading. A file downloaded there
        // therefore shows the set-wallpaper label the next time this screen is created.
        String path = FileUtils.getInstance().getWallPagerDir() + "/" + FileUtils.getInstance().getFileNameByUrl(wallPagerInfoBean.url);
        File file = new File(path);
        if(file.exists()){
            download_tv.setText(MusicApp.mContext.getResources().getString(R.string.setting_wall_pager));
        }else{
            download_tv.setText(MusicApp.mContext.getResources().getString(R.string.download));
        }
    }
}
