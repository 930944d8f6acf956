/*
 * Builds the SoundCloud genre lists for the video and audio categories out of parallel static
 * arrays. Each category has three arrays that line up by index: a percent-encoded genre query
 * string, a display title and a mipmap image resource. getSoundCloudVideoGenres and
 * getSoundCloudAudioGenres walk the genre array. At each index they copy the matching title and
 * image into a new SoundCloudGenresBean. The arrays are public and not final, so anyone who edits
 * one must keep the three arrays of its group the same length and in the same order.
 */
package com.ly.mmusic.manager.constant;

import com.ly.mmusic.R;
import com.ly.mmusic.bean.soundcloud.SoundCloudGenresBean;

import java.util.ArrayList;
import java.util.List;

/** 数据的常量.
 *
 */
public class DataConstants {

    /** SoundCloud 视频 对应的genres. */
    public static String[] videoGenres = {
            "soundcloud%3Agenres%3Aalternativerock",
            "soundcloud%3Agenres%3Aambient",
            "soundcloud%3Agenres%3Aclassical",
            "soundcloud%3Agenres%3Acountry",
            "soundcloud%3Agenres%3Adanceedm",
            "soundcloud%3Agenres%3Adancehall",
            "soundcloud%3Agenres%3Adeephouse",
            "soundcloud%3Agenres%3Adisco",
            "soundcloud%3Agenres%3Adrumbass",
            "soundcloud%3Agenres%3Adubstep",
            "soundcloud%3Agenres%3Aelectronic",
            "soundcloud%3Agenres%3Afolksingersongwriter",
            "soundcloud%3Agenres%3Ahiphoprap",
            "soundcloud%3Agenres%3Ahouse",
            "soundcloud%3Agenres%3Aindie",
            "soundcloud%3Agenres%3Ajazzblues",
            "soundcloud%3Agenres%3Alatin",
            "soundcloud%3Agenres%3Ametal",
            "soundcloud%3Agenres%3Apiano",
            "soundcloud%3Agenres%3Apop",
            "soundcloud%3Agenres%3Arbsoul",
            "soundcloud%3Agenres%3Areggae",
            "soundcloud%3Agenres%3Areggaeton",
            "soundcloud%3Agenres%3Arock",
            "soundcloud%3Agenres%3Asoundtrack",
            "soundcloud%3Agenres%3Atechno",
            "soundcloud%3Agenres%3Atrance",
            "soundcloud%3Agenres%3Atrap",
            "soundcloud%3Agenres%3Atriphop",
            "soundcloud%3Agenres%3Aworld"
    };

    /** genres对应的图片资源. */
    public static int[] genresVideoImgs = {
            R.mipmap.icon_genres_alternative_rock,
            R.mipmap.icon_genres_ambient,
            R.mipmap.icon_genres_classical,
            R.mipmap.icon_genres_country,
            R.mipmap.icon_genres_dance_edm,
            R.mipmap.icon_genres_dancehall,
            R.mipmap.icon_genres_deeo_house,
            R.mipmap.icon_genres_disco,
            R.mipmap.icon_genres_drum_bass,
            R.mipmap.icon_genres_dubstep,
            R.mipmap.icon_genres_electronic,
            R.mipmap.icon_genres_folk_singer_songwriter,
            R.mipmap.icon_genres_hip_hop_rap,
            R.mipmap.icon_genres_house,
            R.mipmap.icon_genres_indie,
            R.mipmap.icon_genres_jazz_blues,
            R.mipmap.icon_genres_latin,
            R.mipmap.icon_genres_metal,
            R.mipmap.icon_genres_piano,
            R.mipmap.icon_genres_pop,
            R.mipmap.icon_genres_rnb_soul,
            R.mipmap.icon_genres_reggae,
            R.mipmap.icon_genres_reggaeton,
            R.mipmap.icon_genres_rock,
            R.mipmap.icon_genres_soundtrack,
            R.mipmap.icon_genres_techno,
            R.mipmap.icon_genres_trance,
            R.mipmap.icon_genres_trap,
            R.mipmap.icon_genres_triphop,
            R.mipmap.icon_genres_world
    };

    /** SoundCloud 视频 对应的Genres标题. */
    public static String[] genresVideoTitles = {
            "Alternative Rock",
            "Ambient",
            "Classical",
            "Country",
            "Dance EDM",
            "Dance Hall",
            "Deep House",
            "Disco",
            "Drum Bass",
            "Dub Step",
            "Electronic",
            "Folk & Singer-Songwriter",
            "HipHop Rap",
            "House",
            "Indie",
            "Jazz & Blues",
            "Latin",
            "Metal",
            "Piano",
            "Pop",
            "R&B & Soul",
            "Reggae",
            "Reggaeton",
            "Rock",
            "Soundtrack",
            "Techno",
            "Trance",
            "Trap",
            "Trip Hop",
            "World"
    };

    /**  SoundCloud 音频 对应的genres. */
    public static String[] audioGenres = {
            "soundcloud%3Agenres%3Aaudiobooks",
            "soundcloud%3Agenres%3Abusiness",
            "soundcloud%3Agenres%3Acomedy",
            "soundcloud%3Agenres%3Aentertainment",
            "soundcloud%3Agenres%3Alearning",
            "soundcloud%3Agenres%3Anewspolitics",
            "soundcloud%3Agenres%3Areligionspirituality",
            "soundcloud%3Agenres%3Ascience",
            "soundcloud%3Agenres%3Asports",
            "soundcloud%3Agenres%3Astorytelling",
            "soundcloud%3Agenres%3Atechnology"
    };

    /** SoundCloud 音频 对应的Genres标题. */
    public static String[] audioTitleGenres = {
            "Audio Books",
            "Business",
            "Comedy",
            "Entertainment",
            "Learning",
            "News & Politics",
            "Religion & Spirituality",
            "Science",
            "Sports",
            "Storytelling",
            "Technology"
    };

    /** SoundCloud 音频 对应的genres的资源id. */
    public static int[] audioResGenres = {
            R.mipmap.icon_grenes_audio_books,
            R.mipmap.icon_grenes_business,
            R.mipmap.icon_grenes_comedy,
            R.mipmap.icon_grenes_entertainment,
            R.mipmap.icon_grenes_lenrning,
            R.mipmap.icon_grenes_news_politics,
            R.mipmap.icon_grenes_religion_spirituality,
            R.mipmap.icon_grenes_science,
            R.mipmap.icon_grenes_sports,
            R.mipmap.icon_grenes_storytelling,
            R.mipmap.icon_grenes_technology
    };

    /** 获得SoundCloud视频Genres数据. */
    public static List<SoundCloudGenresBean> getSoundCloudVideoGenres() {

        // Each call builds a new list and new beans, so a caller can change the result without
        // touching other callers' lists or the source arrays.
        List<SoundCloudGenresBean> soundCloudGenresBeanList = new ArrayList<>();

        // Only videoGenres sets the loop bound. A shorter genresVideoTitles or genresVideoImgs
        // throws ArrayIndexOutOfBoundsException, and extra entries in them are ignored. All three
        // hold 30 entries, so i runs from 0 to 29.
        for(int i = 0; i < videoGenres.length; i++) {

            // Every index needs its own bean. Reusing one instance would leave every list slot
            // pointing at the last genre.
            SoundCloudGenresBean soundCloudGenresBean = new SoundCloudGenresBean();

            //设置genres
            soundCloudGenresBean.genres = videoGenres[i];

            //设置标题
            soundCloudGenresBean.title = genresVideoTitles[i];

            //设置图片资源id.
            soundCloudGenresBean.genresImg = genresVideoImgs[i];

            // For example, i = 0 adds the alternative rock query, the title "Alternative Rock" and
            // icon_genres_alternative_rock.
            soundCloudGenresBeanList.add(soundCloudGenresBean);
        }
        // Entries keep the order of the source arrays.
        return soundCloudGenresBeanList;
    }

    /** 获得SoundCloud音频的Genres数据. */
    public static List<SoundCloudGenresBean> getSoundCloudAudioGenres() {

        // Same pattern as the video list, but it reads the three audio arrays.
        List<SoundCloudGenresBean> soundCloudGenresBeanList = new ArrayList<>();

        // audioGenres sets the bound, so audioTitleGenres and audioResGenres must hold at least as
        // many entries. All three hold 11, so i runs from 0 to 10.
        for(int i = 0; i < audioGenres.length; i++) {

            // For example, i = 5 fills this bean with the news and politics query, the title "News
            // & Politics" and icon_grenes_news_politics.
            SoundCloudGenresBean soundCloudGenresBean = new SoundCloudGenresBean();

            //设置genres
            soundCloudGenresBean.genres = audioGenres[i];

            //设置标题
            soundCloudGenresBean.title = audioTitleGenres[i];

            //设置图片资源id.
            soundCloudGenresBean.genresImg = audioResGenres[i];

            // Appended in index order, so list position i matches array index i.
            soundCloudGenresBeanList.add(soundCloudGenresBean);
        }
        // Callers get 11 beans for as long as the audio arrays keep their current length.
        return soundCloudGenresBeanList;
    }
}
