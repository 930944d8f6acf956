/*
 * Loads bundled JSON by asset path, parses it with Gson into a typed bean and returns it as a
 * single-item Flowable, so callers can chain it like any other reactive source. Each loader
 * follows the same three steps: read the text, parse it, wrap it with Flowable.just. When reading
 * fails, each loader prints the stack trace and returns null instead of an error Flowable, so
 * callers must check for null before subscribing. The single instance is created eagerly and
 * shared. A separate method parses an inline JSON array of song titles into a list.
 */
package com.ly.mmusic.manager;

import android.util.Log;

import com.ly.mmusic.bean.AdBean;
import com.ly.mmusic.bean.AllIndexInfoBean;
import com.ly.mmusic.bean.ArtistListBean;
import com.ly.mmusic.bean.ClientIdBean;
import com.ly.mmusic.bean.GenresBean;
import com.ly.mmusic.bean.IndexInfoBean;
import com.ly.mmusic.bean.HotModuleBean;
import com.ly.mmusic.bean.SongListBean;
import com.ly.mmusic.bean.wallpager.WallPagerBean;
import com.ly.mmusic.bean.wallpager.WallPagerRankingBean;
import com.ly.mmusic.util.AssetsUtils;
import com.ly.mmusic.util.GsonUtils;

import io.reactivex.Flowable;

import java.io.IOException;
import java.util.List;

public class AssetManager {

    private static final String TAG = "AssetManager";

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static final AssetManager ourInstance = new AssetManager();

    public static AssetManager getInstance() {
        return ourInstance;
    }

    private AssetManager() {
    }

    public Flowable<IndexInfoBean> getAssetsMusic(String path){
        try {
            String json = AssetsUtils.readJson(path);
            IndexInfoBean indexInfoBean = GsonUtils.getObject(json, IndexInfoBean.class);
            // Flowable.just rejects a null item with NullPointerException, so a null bean from
            // parsing throws here instead of producing an empty stream.
            return Flowable.just(indexInfoBean);
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    public Flowable<AllIndexInfoBean> getAllIndex(String path){
        try {
            String json = AssetsUtils.readJson(path);
            AllIndexInfoBean indexInfoBean = GsonUtils.getObject(json, AllIndexInfoBean.class);
            return Flowable.just(indexInfoBean);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public Flowable<SongListBean> getSongList(String path){
        try {
            String json = AssetsUtils.readJson(path);
            SongListBean songListBean = GsonUtils.getObject(json, SongListBean.class);
            return Flowable.just(songListBean);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public Flowable<AdBean> getAds(String path){
        try {
            String json = AssetsUtils.readJson(path);
            AdBean adBean = GsonUtils.getObject(json, AdBean.class);
            return Flowable.just(adBean);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public Flowable<WallPagerBean> getNewWallPager3D(String path){
        try {
            String json = AssetsUtils.readJson(path);
            WallPagerBean wallPagerBean = GsonUtils.getObject(json, WallPagerBean.class);
            return Flowable.just(wallPagerBean);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public Flowable<WallPagerRankingBean> getWallPagerRanking(String path){
        try {
            String json = AssetsUtils.readJson(path);
            WallPagerRankingBean rankingBean = GsonUtils.getObject(json, WallPagerRankingBean.class);
            return Flowable.just(rankingBean);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public Flowable<ClientIdBean> getClientId(String path){
        try {
            String json = AssetsUtils.readJson(path);
            ClientIdBean clientIdBean = GsonUtils.getObject(json, ClientIdBean.class);
            return Flowable.just(clientIdBean);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public Flowable<GenresBean> getGenres(){
        try {
            // Fixed asset name; unlike the path-taking loaders, this one cannot be pointed at
            // another file.
            String json = AssetsUtils.readJson("genres.json");
            GenresBean genresBean = GsonUtils.getObject(json, GenresBean.class);
            return Flowable.just(genresBean);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public Flowable<HotModuleBean> getHot(){
        try {
            String json = AssetsUtils.readJson("hot.json");
            HotModuleBean hotModuleBean = GsonUtils.getObject(json, HotModuleBean.class);
            return Flowable.just(hotModuleBean);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public Flowable<ArtistListBean> getArtist(String artistId){
        try {
            // The id is appended under the artist folder as it is, with no extension added here.
            // For example, id 42 reads asset artist/42.
            String path = "artist/" + artistId;
            // Logs both the resolved path and the full JSON text at debug level.
            Log.d(TAG, " path : " + path);
            String json = AssetsUtils.readJson(path);
            Log.d(TAG, " json : " + json);
            ArtistListBean artistListBean = GsonUtils.getObject(json, ArtistListBean.class);
            return Flowable.just(artistListBean);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public List<String>  getNoPermissSongs(){
        // The titles are kept as a JSON array literal and parsed with GsonUtils.getObjects on
        // every call. One title appears twice, once with and once without an apostrophe, so both
        // spellings are in the result.
        String noPermissSongsJson = "[\n" +
                "    \"Tujhe\",\n" +
                "    \"Dekha\",\n" +
                "    \"Gaya Hai\",\n" +
                "    \"Tujhko\",\n" +
                "    \"Pyar\",\n" +
                "    \"Sajna\",\n" +
                "    \"Ruk Ja\",\n" +
                "    \"Dil Deewane\",\n" +
                "    \"Khwabon\",\n" +
                "    \"Mein\",\n" +
                "    \"Naino Mein\",\n" +
                "    \"Sapna\",\n" +
                "    \"Taki\",\n" +
                "    \"Dhoka\",\n" +
                "    \"Bum Pe\",\n" +
                "    \"Laat\",\n" +
                "    \"Thanks God Its Friday\",\n" +
                "    \"Thanks God It's Friday\",\n" +
                "    \"Zara Sa\",\n" +
                "    \"Loon Main\",\n" +
                "    \"Jhoom\"\n" +
                "]";
        return GsonUtils.getObjects(noPermissSongsJson, String.class);
    }
}
