/*
 * Shows wallpapers as cover-image rows, each with a small type badge, and opens the download
 * screen for the tapped wallpaper. Covers load with 5 dp rounded corners over a default
 * background. The badge is chosen from the ending of the wallpaper URL. A tap passes the whole
 * bean to the download activity as a Serializable extra.
 */
package com.ly.mmusic.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ly.mmusic.MusicApp;
import com.ly.mmusic.R;
import com.ly.mmusic.bean.wallpager.WallPagerInfoBean;
import com.ly.mmusic.manager.ImageLoaderManager;
import com.ly.mmusic.ui.main.wallpager.WallPaperDownloadActivity;
import com.ly.mmusic.util.SizeUtils;

public class WallPaperAdapter extends BaseAdapter<WallPaperAdapter.WallPagerViewHolder, WallPagerInfoBean> {

    public WallPaperAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public WallPagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inherited inflater field and inflates without attaching, because RecyclerView
        // attaches the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_wall_pager, parent, false);

        return new WallPagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WallPagerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // url must be non-null, since endsWith is called on it below.
        WallPagerInfoBean wallPagerInfoBean = getData().get(position);

        //封面
        ImageLoaderManager.imageLoaderDefaultCorner(holder.wall_pager_iv, R.drawable.shape_wall_pager_default_bg, wallPagerInfoBean.img_v, SizeUtils.dp2Px(MusicApp.mContext, 5f));

        //类型
        if (wallPagerInfoBean.url.endsWith("zip")){
            // A url ending in "zip" shows the t3d_icon badge, and one ending in "mp4" shows the
            // video badge, so "a.mp4" gets the video icon. Any other ending hides the badge, which
            // also clears a badge left on a recycled row.
            holder.type_iv.setVisibility(View.VISIBLE);
            holder.type_iv.setImageResource(R.mipmap.t3d_icon);
        }else if (wallPagerInfoBean.url.endsWith("mp4")){
            holder.type_iv.setVisibility(View.VISIBLE);
            holder.type_iv.setImageResource(R.mipmap.video);
        }else {
            holder.type_iv.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), WallPaperDownloadActivity.class);

                Bundle bundle = new Bundle();
                // putSerializable needs WallPagerInfoBean to be Serializable. The bean travels in
                // the Bundle under the key "wall_pager".
                bundle.putSerializable("wall_pager", wallPagerInfoBean);
                intent.putExtras(bundle);
                view.getContext().startActivity(intent);
            }
        });
    }

    public class WallPagerViewHolder extends RecyclerView.ViewHolder {
        ImageView wall_pager_iv;
        ImageView type_iv;

        public WallPagerViewHolder(@NonNull View itemView) {
            super(itemView);
            wall_pager_iv = itemView.findViewById(R.id.wall_paper_iv);
            type_iv = itemView.findViewById(R.id.type_iv);
        }
    }
}
