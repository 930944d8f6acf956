/*
 * Stand-in for the servers' data: reads stubs/servers/catalogue.json and computes StubServer's
 * answers from it, host by host: SoundCloud API v2 (selections, tracks, search, playlists, charts,
 * media), the audio and image hosts, the iTunes top-songs feed, the Play Store details page and
 * the wallpaper files. Nothing is canned: lists are filtered, ordered and paged here.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the whole catalogue once in the constructor and then answers each request by looking it up
 * in maps built from the file. The JSON is rebuilt from the stored records on every call, so one
 * record can appear in many answers without being copied or changed.
 */
final class Catalogue {

    /**
     * Base URLs written into the generated JSON. API, API_V1, AUDIO and ITUNES_AUDIO lead back to
     * hosts that answer() handles by name. ARTWORK, ITUNES_ART and WALLPAPERS are served only if
     * their hosts are reached through the image_hosts list or the wallpaper.example case.
     */
    static final String API = "https://api-v2.soundcloud.com/";
    static final String API_V1 = "https://api.soundcloud.com/";
    static final String AUDIO = "https://cf-media.sndcdn.com/";
    static final String ARTWORK = "https://i1.sndcdn.com/";
    static final String ITUNES_AUDIO = "https://audio-ssl.itunes.apple.com/itunes-assets/preview/";
    static final String ITUNES_ART = "https://is1-ssl.mzstatic.com/image/thumb/Music/";
    static final String WALLPAPERS = "http://wallpaper.example/files/";

    /**
     * Matches the transcoding URL that track() writes; group 1 is the track id.
     */
    private static final Pattern MEDIA = Pattern.compile("/media/soundcloud:tracks:(\\d+)/preview/stream/progressive");
    /**
     * Group 1 is the chart kind and group 2 the genre id, which may contain hyphens, as in
     * charts-top:all-music.
     */
    private static final Pattern SYSTEM_PLAYLIST = Pattern.compile("soundcloud:system-playlists:charts-([a-z]+):([a-z-]+)");
    /**
     * The limit segment is required and the genre segment is optional; group 2 is null when it is
     * missing, and iTunes() then falls back to "34".
     */
    private static final Pattern ITUNES_FEED = Pattern.compile("/us/rss/topsongs/limit=(\\d+)(?:/genre=(\\d+))?/json");
    /**
     * Used with matches(), so the entire path must end in .jpg, .jpeg or .png.
     */
    private static final Pattern IMAGE = Pattern.compile(".*\\.(jpe?g|png)");

    /** An HTTP answer: status, content type, body, and a Location for redirects. */
    static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        /**
         * True only for answers made by bytes(), which carry raw audio, image or video.
         */
        final boolean ranges;
        /**
         * Not final, because it is set after construction, and only on the 302 that answer()
         * builds for a stream URL.
         */
        String location;

        Answer(int status, String type, byte[] body, boolean ranges) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.ranges = ranges;
        }

        static Answer json(JsonElement json) {
            return new Answer(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8), false);
        }

        /**
         * The body repeats the status as "code", so the JSON body and the HTTP status always
         * agree.
         */
        static Answer error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("code", status);
            o.addProperty("message", message);
            return new Answer(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8), false);
        }

        static Answer text(int status, String text) {
            return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), false);
        }

        static Answer html(int status, String html) {
            return new Answer(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), false);
        }

        static Answer bytes(String type, byte[] body) {
            return new Answer(200, type, body, true);
        }
    }

    /**
     * The parsed root, kept for the arrays and numbers read on each request: selections,
     * chart_kinds, image_hosts, wallpapers, apps, preview_seconds, sample_rate and trending_days.
     */
    private final JsonObject data;
    /**
     * Keyed by id in file order. That order decides the order of search results, and of iTunes
     * ties, because List.sort is stable.
     */
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, JsonObject> tracks = new LinkedHashMap<>();
    private final Map<Long, JsonObject> playlists = new LinkedHashMap<>();
    private final Map<String, JsonObject> chartGenres = new LinkedHashMap<>();
    private final Map<String, JsonObject> itunesGenres = new LinkedHashMap<>();
    /**
     * The fixed "now" of the catalogue. It ends the trending window and stamps every last_updated,
     * last_modified and feed "updated" value.
     */
    private final Instant chartDate;

    Catalogue(File file) {
        try {
            // A read failure becomes unchecked. A missing top-level array such as "users" makes
            // the loops below throw, so the file must contain every key read here.
            data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        index(users, "users");
        index(tracks, "tracks");
        index(playlists, "playlists");
        // Albums share the map with playlists, so an album whose id equals a playlist id replaces
        // it. Only the presence of label_name tells the two apart later.
        index(playlists, "albums");
        for (JsonElement e : data.getAsJsonArray("chart_genres")) {
            chartGenres.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("itunes_genres")) {
            itunesGenres.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        // Instant.parse requires an ISO-8601 instant with a zone or offset, otherwise construction
        // fails.
        chartDate = Instant.parse(data.get("chart_date").getAsString());
    }

    /**
     * A later record with a duplicate id overwrites the earlier one, but keeps the earlier one's
     * position in the map.
     */
    private void index(Map<Long, JsonObject> map, String key) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            map.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
    }

    /**
     * The host is compared exactly, so a host carrying a port or different letter case falls
     * through to the image lookup and usually gets a 404.
     */
    Answer answer(String host, String path, Map<String, String> q) {
        switch (host) {
            case "api-v2.soundcloud.com":
                return soundCloud(path, q);
            case "api.soundcloud.com":
                // a track's stream_url (uri + "/stream") leads to its audio
                Matcher stream = Pattern.compile("/tracks/(\\d+)/stream").matcher(path);
                // Both the path shape and a known track id are required. For example,
                // /tracks/42/stream gives a 302 to AUDIO + "42.wav", which the cf-media.sndcdn.com
                // case then serves through audio().
                if (stream.matches() && tracks.containsKey(Long.parseLong(stream.group(1)))) {
                    Answer redirect = Answer.text(302, "");
                    redirect.location = AUDIO + stream.group(1) + ".wav";
                    return redirect;
                }
                // This host gets the JSON error body, like the v2 API; the other hosts answer 404
                // in plain text.
                return Answer.error(404, "Not Found");
            case "cf-media.sndcdn.com":
                // Each audio host has its own path pattern, but both resolve a track id to the
                // same generated preview.
                return audio(path, "/(\\d+)\\.wav");
            case "audio-ssl.itunes.apple.com":
                return audio(path, "/itunes-assets/preview/(\\d+)\\.wav");
            case "itunes.apple.com":
                return iTunes(path);
            case "play.google.com":
                return store(path, q);
            case "wallpaper.example":
                return wallpaper(path);
            default:
                // Any other host serves images only when image_hosts lists it and the path ends in
                // an image extension.
                for (JsonElement h : data.getAsJsonArray("image_hosts")) {
                    if (h.getAsString().equals(host) && IMAGE.matcher(path).matches()) {
                        return image(path);
                    }
                }
                return Answer.text(404, "Not Found");
        }
    }

    // ---------------------------------------------------------------- SoundCloud API v2

    private Answer soundCloud(String path, Map<String, String> q) {
        // Checked before any routing, so without a non-blank client_id even unknown paths answer
        // 401 rather than 404.
        if (empty(q.get("client_id"))) {
            return Answer.error(401, "Unauthorized: client_id is missing");
        }
        if (path.equals("/mixed-selections")) {
            return Answer.json(mixedSelections());
        }
        if (path.equals("/tracks")) {
            // Ids are de-duplicated in request order, and pieces that are not digits or not known
            // are dropped silently. For example, ids=3, x,3,9 with 9 unknown gives just track 3. A
            // missing ids parameter gives an empty array.
            JsonArray list = new JsonArray();
            Set<Long> ids = new LinkedHashSet<>();
            for (String id : q.getOrDefault("ids", "").split(",")) {
                if (id.trim().matches("\\d+")) {
                    ids.add(Long.parseLong(id.trim()));
                }
            }
            for (long id : ids) {
                if (tracks.containsKey(id)) {
                    list.add(track(tracks.get(id)));
                }
            }
            return Answer.json(list);
        }
        if (path.equals("/search")) {
            // Scans every track in file order and matches on its title, its user's username and
            // full name, and its genre. A blank q finds nothing, so the page comes back with
            // total_results 0.
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : tracks.values()) {
                JsonObject u = users.get(t.get("user").getAsLong());
                if (matches(q.get("q"), t.get("title"), u.get("username"), u.get("full_name"), t.get("genre"))) {
                    found.add(track(t));
                }
            }
            return Answer.json(page(path, q, found));
        }
        if (path.equals("/search/albums") || path.equals("/search/playlists_without_albums")) {
            // The label_name test keeps one kind per path. Albums are also matched on label_name
            // and playlists on description, and a description that is absent is skipped by
            // matches().
            boolean albums = path.equals("/search/albums");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : playlists.values()) {
                JsonObject u = users.get(p.get("user").getAsLong());
                if (p.has("label_name") == albums
                        && matches(q.get("q"), p.get("title"), u.get("username"), u.get("full_name"),
                        p.get(albums ? "label_name" : "description"))) {
                    found.add(playlist(p));
                }
            }
            return Answer.json(page(path, q, found));
        }
        if (path.startsWith("/playlists/")) {
            // Numeric ids resolve to stored playlists or albums, and chart URNs to generated
            // system playlists. Anything else, including longer paths such as /playlists/1/tracks,
            // gives 404.
            JsonObject p = playlistById(path.substring("/playlists/".length()));
            return p == null ? Answer.error(404, "Not Found") : Answer.json(p);
        }
        if (path.equals("/charts")) {
            String kind = q.get("kind");
            // A missing genre means all-music, and the URN prefix is stripped, so
            // genre=soundcloud:genres:pop looks up the key "pop".
            String genre = q.getOrDefault("genre", "soundcloud:genres:all-music").replace("soundcloud:genres:", "");
            // has() never matches a null kind, so a request without kind also gets this 400.
            if (!has("chart_kinds", kind) || !chartGenres.containsKey(genre)) {
                return Answer.error(400, "Bad Request: unknown chart kind or genre");
            }
            List<JsonObject> entries = new ArrayList<>();
            for (Scored s : chart(kind, genre)) {
                JsonObject entry = new JsonObject();
                entry.add("track", track(s.track));
                entry.addProperty("score", s.score);
                entries.add(entry);
            }
            // Paging happens first, and the chart fields are then added beside collection,
            // total_results and next_href.
            JsonObject top = page(path, q, entries);
            top.addProperty("kind", kind);
            top.addProperty("genre", "soundcloud:genres:" + genre);
            top.addProperty("last_updated", chartDate.toString());
            return Answer.json(top);
        }
        Matcher media = MEDIA.matcher(path);
        // An unknown track id falls through to the 404 below.
        if (media.matches() && tracks.containsKey(Long.parseLong(media.group(1)))) {
            JsonObject url = new JsonObject();
            url.addProperty("url", AUDIO + media.group(1) + ".wav");
            return Answer.json(url);
        }
        return Answer.error(404, "Not Found");
    }

    /**
     * Turns each selection of the file into the API's selection object, in file order. A selection
     * with a "chart" key gets one generated system playlist per genre other than all-music. Any
     * other selection lists its stored playlists by id.
     */
    private JsonObject mixedSelections() {
        JsonArray collection = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("selections")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject selection = new JsonObject();
            selection.addProperty("id", s.get("id").getAsString());
            selection.addProperty("kind", "selection");
            selection.addProperty("urn", "soundcloud:selections:" + s.get("id").getAsString());
            selection.addProperty("tracking_feature_name", s.get("id").getAsString());
            selection.addProperty("title", s.get("title").getAsString());
            selection.addProperty("description", s.get("description").getAsString());
            selection.addProperty("last_updated", chartDate.toString());
            JsonArray items = new JsonArray();
            if (s.has("chart")) {
                // one system playlist per chart genre that has tracks: "Top 50: Pop", ...
                for (String genre : chartGenres.keySet()) {
                    if (!genre.equals("all-music")) {
                        JsonObject p = systemPlaylist(s.get("chart").getAsString(), genre);
                        if (p.get("track_count").getAsInt() > 0) {
                            items.add(p);
                        }
                    }
                }
                // The same array is also placed under items.collection below, so chart playlists
                // appear in both places.
                selection.add("system_playlists", items);
            } else {
                for (JsonElement id : s.getAsJsonArray("playlists")) {
                    // Every id in a selection's playlists must exist in the map, or playlist()
                    // receives null.
                    items.add(playlist(playlists.get(id.getAsLong())));
                }
            }
            JsonObject itemsBean = new JsonObject();
            itemsBean.add("collection", items);
            selection.add("items", itemsBean);
            collection.add(selection);
        }
        JsonObject bean = new JsonObject();
        bean.add("collection", collection);
        return bean;
    }

    /**
     * A plain number looks up a stored playlist or album. Any other id must be a chart URN whose
     * kind is listed in chart_kinds and whose genre is a known chart genre.
     */
    private JsonObject playlistById(String id) {
        if (id.matches("\\d+")) {
            JsonObject p = playlists.get(Long.parseLong(id));
            return p == null ? null : playlist(p);
        }
        Matcher m = SYSTEM_PLAYLIST.matcher(id);
        if (m.matches() && has("chart_kinds", m.group(1)) && chartGenres.containsKey(m.group(2))) {
            return systemPlaylist(m.group(1), m.group(2));
        }
        return null;
    }

    /** A chart as a playlist: the first "size" tracks of chart kind in the genre. */
    private JsonObject systemPlaylist(String kind, String genre) {
        // The size and titles come from the selection whose chart equals kind; when several match,
        // the last one wins.
        JsonObject s = null;
        for (JsonElement e : data.getAsJsonArray("selections")) {
            if (kind.equals(str(e.getAsJsonObject(), "chart"))) {
                s = e.getAsJsonObject();
            }
        }
        JsonArray list = new JsonArray();
        long duration = 0;
        List<Scored> chart = chart(kind, genre);
        // The list is cut to the selection's size, or fewer if the chart is shorter. Duration is
        // the sum of the included tracks only.
        for (Scored scored : chart.subList(0, Math.min(chart.size(), s.get("size").getAsInt()))) {
            list.add(track(scored.track));
            duration += scored.track.get("duration").getAsLong();
        }
        JsonObject p = new JsonObject();
        String urn = "soundcloud:system-playlists:charts-" + kind + ":" + genre;
        p.addProperty("id", urn);
        p.addProperty("urn", urn);
        p.addProperty("kind", "system-playlist");
        // Joins the selection's chart_title and the genre's title with ": ".
        p.addProperty("title", s.get("chart_title").getAsString() + ": " + chartGenres.get(genre).get("title").getAsString());
        p.addProperty("description", s.get("description").getAsString());
        p.addProperty("last_modified", chartDate.toString());
        p.addProperty("duration", duration);
        p.addProperty("track_count", list.size());
        // An empty chart gets no artwork keys at all; mixedSelections() leaves such charts out.
        if (list.size() > 0) {
            String art = list.get(0).getAsJsonObject().get("artwork_url").getAsString();
            p.addProperty("artwork_url", art);
            p.addProperty("calculated_artwork_url", art);
        }
        p.add("tracks", list);
        return p;
    }

    /**
     * Pairs a track with its chart score: playbacks for "top", playbacks per day for "trending".
     */
    private static final class Scored {
        final JsonObject track;
        final long score;

        Scored(JsonObject track, long score) {
            this.track = track;
            this.score = score;
        }
    }

    /**
     * "top": every track of the genre by playback count. "trending": tracks published in the
     * trending_days before chart_date, by playbacks per day since publication.
     */
    private List<Scored> chart(String kind, String genre) {
        JsonArray genres = chartGenres.get(genre).getAsJsonArray("genres");
        int window = data.get("trending_days").getAsInt();
        List<Scored> list = new ArrayList<>();
        for (JsonObject t : tracks.values()) {
            // A genre with an empty "genres" array takes every track. Otherwise the track's genre
            // must equal one of the listed values; JsonPrimitive equality compares by value.
            if (genres.size() > 0 && !genres.contains(t.get("genre"))) {
                continue;
            }
            long plays = t.get("playback_count").getAsLong();
            if (kind.equals("top")) {
                list.add(new Scored(t, plays));
            } else {
                // Whole days, rounded down. A track created after chartDate gives a negative count
                // and is left out. For example, 900 plays published three and a half days earlier
                // counts 3 days and scores 300. Max(1, days) keeps a track published on the chart
                // day from dividing by zero.
                long days = Duration.between(Instant.parse(t.get("created_at").getAsString()), chartDate).toDays();
                if (days >= 0 && days <= window) {
                    list.add(new Scored(t, plays / Math.max(1, days)));
                }
            }
        }
        // Highest score first, with ties broken by ascending id, so every chart has one fixed
        // order.
        list.sort(Comparator.comparingLong((Scored s) -> -s.score).thenComparingLong(s -> s.track.get("id").getAsLong()));
        return list;
    }

    /** A page of the list by offset and limit, as {collection, total_results, next_href}. */
    private JsonObject page(String path, Map<String, String> q, List<JsonObject> all) {
        // Only plain digit strings are read; anything else falls back to offset 0 and limit 10.
        // The limit is capped at 200. An offset past the end gives an empty collection while
        // total_results still counts everything.
        int offset = number(q.get("offset"), 0);
        int limit = Math.min(number(q.get("limit"), 10), 200);
        JsonArray collection = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            collection.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("collection", collection);
        o.addProperty("total_results", all.size());
        // For example, with 25 results, offset=10 and limit=10, items 10 to 19 are returned and
        // next_href ends in offset=20. At offset=20, 30 is not below 25, so next_href is null.
        if (offset + limit < all.size()) {
            // The leading slash is dropped because API already ends in one. Every other query
            // parameter is carried over URL-encoded, except offset, which is re-added at the end,
            // and client_id, which is left out.
            StringBuilder next = new StringBuilder(API + path.substring(1) + "?");
            for (Map.Entry<String, String> e : q.entrySet()) {
                if (!e.getKey().equals("offset") && !e.getKey().equals("client_id")) {
                    next.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
                }
            }
            o.addProperty("next_href", next.append("offset=").append(offset + limit).toString());
        } else {
            // Gson stores a null element as JSON null, so next_href is always present in the
            // output.
            o.add("next_href", null);
        }
        return o;
    }

    /** True when every word of q is found in one of the fields, ignoring case; a blank q finds nothing. */
    private static boolean matches(String q, JsonElement... fields) {
        if (empty(q)) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (JsonElement f : fields) {
            if (f != null) {
                text.append(f.getAsString().toLowerCase(Locale.ROOT)).append(' ');
            }
        }
        for (String word : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (text.indexOf(word) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The user record must exist. track_count is counted by scanning every track, and track()
     * calls this for each track it builds.
     */
    private JsonObject user(long id) {
        JsonObject u = users.get(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("kind", "user");
        o.addProperty("username", u.get("username").getAsString());
        o.addProperty("full_name", u.get("full_name").getAsString());
        o.addProperty("permalink", slug(u.get("username").getAsString()));
        o.addProperty("city", u.get("city").getAsString());
        o.addProperty("uri", API_V1 + "users/" + id);
        // The "-large." suffix makes image() serve the avatar at 100 px.
        o.addProperty("avatar_url", ARTWORK + "avatars-" + id + "-large.jpg");
        int count = 0;
        for (JsonObject t : tracks.values()) {
            if (t.get("user").getAsLong() == id) {
                count++;
            }
        }
        o.addProperty("track_count", count);
        return o;
    }

    /** A track as API v2 gives it; its one transcoding is a preview of preview_seconds. */
    JsonObject track(JsonObject t) {
        long id = t.get("id").getAsLong();
        long duration = t.get("duration").getAsLong();
        // In milliseconds. For example, a 240000 ms track with preview_seconds 30 gets a 30000 ms
        // preview, marked snipped. A 20000 ms track keeps 20000 and is not snipped.
        long preview = Math.min(duration, data.get("preview_seconds").getAsLong() * 1000);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("kind", "track");
        o.addProperty("urn", "soundcloud:tracks:" + id);
        o.addProperty("title", t.get("title").getAsString());
        o.addProperty("permalink", slug(t.get("title").getAsString()));
        o.addProperty("genre", t.get("genre").getAsString());
        o.addProperty("duration", duration);
        o.addProperty("full_duration", duration);
        o.addProperty("playback_count", t.get("playback_count").getAsLong());
        o.addProperty("likes_count", t.get("likes_count").getAsLong());
        o.addProperty("created_at", t.get("created_at").getAsString());
        o.addProperty("display_date", t.get("created_at").getAsString());
        o.addProperty("uri", API_V1 + "tracks/" + id);
        o.addProperty("stream_url", API_V1 + "tracks/" + id + "/stream");
        o.addProperty("artwork_url", ARTWORK + "artworks-" + id + "-large.jpg");
        o.addProperty("streamable", true);
        o.addProperty("user_id", t.get("user").getAsLong());
        o.add("user", user(t.get("user").getAsLong()));
        JsonObject format = new JsonObject();
        format.addProperty("protocol", "progressive");
        format.addProperty("mime_type", "audio/wav");
        JsonObject transcoding = new JsonObject();
        // This URL matches MEDIA, so soundCloud() resolves it to the AUDIO file of the same track.
        transcoding.addProperty("url", API + "media/soundcloud:tracks:" + id + "/preview/stream/progressive");
        transcoding.addProperty("preset", "wav_0_0");
        transcoding.addProperty("duration", preview);
        transcoding.addProperty("snipped", preview < duration);
        transcoding.addProperty("quality", "sq");
        transcoding.add("format", format);
        JsonArray transcodings = new JsonArray();
        transcodings.add(transcoding);
        JsonObject media = new JsonObject();
        media.add("transcodings", transcodings);
        o.add("media", media);
        return o;
    }

    /** A playlist or an album (an album has a label_name) with its tracks in full. */
    private JsonObject playlist(JsonObject p) {
        long id = p.get("id").getAsLong();
        boolean album = p.has("label_name");
        JsonArray list = new JsonArray();
        long duration = 0;
        for (JsonElement tid : p.getAsJsonArray("tracks")) {
            JsonObject t = tracks.get(tid.getAsLong());
            list.add(track(t));
            duration += t.get("duration").getAsLong();
        }
        // An album must have release_date and a playlist must have created_at. Whichever it is
        // then fills every date field below.
        String date = album ? p.get("release_date").getAsString() : p.get("created_at").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("kind", "playlist");
        o.addProperty("urn", "soundcloud:playlists:" + id);
        o.addProperty("title", p.get("title").getAsString());
        o.addProperty("permalink", slug(p.get("title").getAsString()));
        // str() gives null for a missing description, and addProperty stores that as JSON null.
        o.addProperty("description", str(p, "description"));
        o.addProperty("set_type", album ? "album" : "");
        o.addProperty("is_album", album);
        if (album) {
            o.addProperty("label_name", p.get("label_name").getAsString());
            o.addProperty("release_date", date);
        }
        o.addProperty("genre", list.size() > 0 ? list.get(0).getAsJsonObject().get("genre").getAsString() : "");
        o.addProperty("created_at", date);
        o.addProperty("published_at", date);
        o.addProperty("display_date", date);
        o.addProperty("last_modified", date);
        o.addProperty("uri", API_V1 + "playlists/" + id);
        o.addProperty("user_id", p.get("user").getAsLong());
        o.add("user", user(p.get("user").getAsLong()));
        o.addProperty("duration", duration);
        o.addProperty("track_count", list.size());
        if (list.size() > 0) {
            String art = list.get(0).getAsJsonObject().get("artwork_url").getAsString();
            o.addProperty("artwork_url", art);
            o.addProperty("calculated_artwork_url", art);
        }
        o.add("tracks", list);
        return o;
    }

    // ---------------------------------------------------------------- audio and images

    private Answer audio(String path, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(path);
        if (!m.matches() || !tracks.containsKey(Long.parseLong(m.group(1)))) {
            return Answer.text(404, "Not Found");
        }
        JsonObject t = tracks.get(Long.parseLong(m.group(1)));
        double seconds = Math.min(t.get("duration").getAsLong() / 1000.0, data.get("preview_seconds").getAsDouble());
        return Answer.bytes("audio/wav", Generated.wav(t.get("id").getAsLong(), data.get("sample_rate").getAsInt(), seconds));
    }

    /**
     * Artwork of the size its name asks: "-t500x500." 500 px, "-large." 100 px, "-crop." 400 px,
     * ".../170x170bb.png" 170 px; otherwise 300 px. Every size of one artwork has the same colours.
     */
    private Answer image(String path) {
        int w = 300, h = 300;
        // The -large and -crop names are checked before any WxH in the path. The WxH test takes
        // the first digits-x-digits group found anywhere in the path, so "artworks-5-t500x500.jpg"
        // gives 500 by 500.
        Matcher m = Pattern.compile("(\\d+)x(\\d+)").matcher(path);
        if (path.contains("-large.")) {
            w = h = 100;
        } else if (path.contains("-crop.")) {
            w = h = 400;
        } else if (m.find()) {
            w = Integer.parseInt(m.group(1));
            h = Integer.parseInt(m.group(2));
        }
        // Strips the size markers so that every size of one artwork shares a key:
        // "/artworks-5-large.jpg" and "/artworks-5-t500x500.jpg" both become "/artworks-5.jpg",
        // and "/7/170x170bb.png" becomes "/7/.png".
        String key = path.replaceAll("-(large|crop|original|t\\d+x\\d+)\\.", ".").replaceAll("\\d+x\\d+\\w*\\.", ".");
        // The format follows the extension of the requested path; .jpg and .jpeg both give JPEG.
        boolean png = path.endsWith(".png");
        return Answer.bytes(png ? "image/png" : "image/jpeg", Generated.image(key, w, h, png ? "png" : "jpeg"));
    }

    private Answer wallpaper(String path) {
        if (!path.startsWith("/files/")) {
            return Answer.text(404, "Not Found");
        }
        String name = path.substring("/files/".length());
        // Entries are tried in file order, and a name matches either an entry's file or its cover.
        for (JsonElement e : data.getAsJsonArray("wallpapers")) {
            JsonObject w = e.getAsJsonObject();
            JsonArray colors = w.getAsJsonArray("colors");
            // The colours are decoded before the name test, so every entry met on the way needs
            // two colours that Color.decode accepts, or the request throws.
            Color from = Color.decode(colors.get(0).getAsString());
            Color to = Color.decode(colors.get(1).getAsString());
            int width = w.get("width").getAsInt();
            int height = w.get("height").getAsInt();
            if (name.equals(w.get("file").getAsString())) {
                if (name.endsWith(".mp4")) {
                    // The size of a video body comes from the entry's "bytes" value, not from
                    // width or height.
                    return Answer.bytes("video/mp4", Generated.mp4(w.get("bytes").getAsInt()));
                }
                boolean png = name.endsWith(".png");
                return Answer.bytes(png ? "image/png" : "image/jpeg", Generated.image(from, to, width, height, png ? "png" : "jpeg"));
            }
            if (name.equals(w.get("cover").getAsString())) {
                // A cover is always JPEG at a third of each dimension, rounded down; for example,
                // 1080 by 1920 gives 360 by 640.
                return Answer.bytes("image/jpeg", Generated.image(from, to, width / 3, height / 3, "jpeg"));
            }
        }
        return Answer.text(404, "Not Found");
    }

    // ---------------------------------------------------------------- iTunes

    /** Top songs of an iTunes genre and its sub-genres, by playback count, as FeedBean expects. */
    private Answer iTunes(String path) {
        Matcher m = ITUNES_FEED.matcher(path);
        if (!m.matches()) {
            return Answer.text(404, "Not Found");
        }
        // The requested limit is capped at 200.
        int limit = Math.min(Integer.parseInt(m.group(1)), 200);
        String genre = m.group(2) == null ? "34" : m.group(2);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tracks.values()) {
            if (within(t.get("itunes_genre").getAsString(), genre)) {
                list.add(t);
            }
        }
        // Most playbacks first. List.sort is stable, so ties keep their file order.
        list.sort(Comparator.comparingLong((JsonObject t) -> -t.get("playback_count").getAsLong()));
        JsonArray entries = new JsonArray();
        for (JsonObject t : list.subList(0, Math.min(limit, list.size()))) {
            long id = t.get("id").getAsLong();
            String artist = users.get(t.get("user").getAsLong()).get("username").getAsString();
            JsonObject entry = new JsonObject();
            entry.add("title", label(t.get("title").getAsString()));
            JsonArray images = new JsonArray();
            for (int size : new int[] {55, 60, 170}) {
                // These names end in WxHbb.png, so if their host is in image_hosts, image() serves
                // each one at its own size.
                JsonObject image = label(ITUNES_ART + id + "/" + size + "x" + size + "bb.png");
                JsonObject attributes = new JsonObject();
                attributes.addProperty("height", String.valueOf(size));
                image.add("attributes", attributes);
                images.add(image);
            }
            entry.add("im:image", images);
            JsonArray artists = new JsonArray();
            artists.add(label(artist));
            entry.add("artist", artists);
            JsonArray links = new JsonArray();
            links.add(link("alternate", "text/html", null, "https://itunes.apple.com/us/album/" + slug(t.get("title").getAsString()) + "/" + id + "?i=" + id));
            // The enclosure points at ITUNES_AUDIO, which audio() serves for the same track id.
            links.add(link("enclosure", "audio/wav", "Preview", ITUNES_AUDIO + id + ".wav"));
            entry.add("link", links);
            JsonObject idLabel = label("https://itunes.apple.com/us/album/" + slug(t.get("title").getAsString()) + "/" + id + "?i=" + id);
            JsonObject idAttributes = new JsonObject();
            idAttributes.addProperty("im:id", String.valueOf(id));
            idLabel.add("attributes", idAttributes);
            entry.add("id", idLabel);
            JsonObject category = new JsonObject();
            JsonObject categoryAttributes = new JsonObject();
            categoryAttributes.addProperty("im:id", t.get("itunes_genre").getAsString());
            // Every track's itunes_genre must be in itunes_genres, or this lookup is null.
            categoryAttributes.addProperty("label", itunesGenres.get(t.get("itunes_genre").getAsString()).get("name").getAsString());
            category.add("attributes", categoryAttributes);
            entry.add("category", category);
            entries.add(entry);
        }
        JsonObject feed = new JsonObject();
        JsonObject genreBean = itunesGenres.get(genre);
        // An unknown genre still answers, with an empty entry list and the plain title.
        feed.add("title", label("iTunes Store: Top Songs" + (genreBean == null ? "" : " in " + genreBean.get("name").getAsString())));
        feed.add("updated", label(chartDate.toString()));
        feed.add("entry", entries);
        JsonObject o = new JsonObject();
        o.add("feed", feed);
        return Answer.json(o);
    }

    /** True when genre is the ancestor genre or one of its descendants. */
    private boolean within(String genre, String ancestor) {
        for (String g = genre; g != null; ) {
            if (g.equals(ancestor)) {
                return true;
            }
            JsonObject bean = itunesGenres.get(g);
            g = bean == null ? null : str(bean, "parent");
        }
        return false;
    }

    /**
     * The {"label": text} wrapper that the feed uses for most of its values.
     */
    private static JsonObject label(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("label", text);
        return o;
    }

    /**
     * The title attribute is left out when title is null.
     */
    private static JsonObject link(String rel, String type, String title, String href) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("rel", rel);
        attributes.addProperty("type", type);
        if (title != null) {
            attributes.addProperty("title", title);
        }
        attributes.addProperty("href", href);
        JsonObject o = new JsonObject();
        o.add("attributes", attributes);
        return o;
    }

    // ---------------------------------------------------------------- Play Store

    /**
     * The details page of a known app id. Each "Additional information" row is a .hAyfc holding a
     * span.htlgb that wraps a second span.htlgb with the value, so ".hAyfc .htlgb" matches twice
     * per row and the eighth match is the value of the fourth row, the current version.
     */
    private Answer store(String path, Map<String, String> q) {
        JsonObject app = null;
        for (JsonElement e : data.getAsJsonArray("apps")) {
            // The loop does not stop at the first hit, so when ids repeat the last app wins. A
            // path other than /store/apps/details never matches.
            if (path.equals("/store/apps/details") && e.getAsJsonObject().get("id").getAsString().equals(q.get("id"))) {
                app = e.getAsJsonObject();
            }
        }
        if (app == null) {
            return Answer.html(404, "<!doctype html><html><head><title>Not Found</title></head><body>"
                    + "<div id=\"error-section\">We're sorry, the requested URL was not found on this server.</div></body></html>");
        }
        // Italian only for hl=it; any other value, or none, gives English.
        boolean it = "it".equals(q.get("hl"));
        Locale locale = it ? Locale.ITALIAN : Locale.ENGLISH;
        // The "updated" value must be an ISO yyyy-MM-dd date for LocalDate.parse.
        String updated = LocalDate.parse(app.get("updated").getAsString())
                .format(DateTimeFormatter.ofPattern(it ? "d MMMM yyyy" : "MMMM d, yyyy", locale));
        // The row order is what the store() comment relies on: the version must stay the fourth
        // row.
        String[][] rows = {
                {it ? "Aggiornato" : "Updated", updated},
                {it ? "Dimensioni" : "Size", app.get("size").getAsString()},
                {it ? "Installazioni" : "Installs", app.get("installs").getAsString()},
                {it ? "Versione corrente" : "Current Version", app.get("version").getAsString()},
                {it ? "Requisiti Android" : "Requires Android", app.get("min_android").getAsString() + (it ? " e versioni successive" : " and up")},
                {it ? "Classificazione contenuti" : "Content Rating", app.get("content_rating").getAsString()},
                {it ? "Offerta da" : "Offered By", app.get("developer").getAsString()},
        };
        StringBuilder html = new StringBuilder("<!doctype html><html lang=\"" + (it ? "it" : "en") + "\"><head><meta charset=\"utf-8\"><title>")
                .append(escape(app.get("title").getAsString())).append(it ? " - App su Google Play" : " - Apps on Google Play")
                .append("</title></head><body><h1 class=\"AHFaub\"><span>").append(escape(app.get("title").getAsString()))
                .append("</span></h1><div class=\"IxB2fe\">");
        for (String[] row : rows) {
            html.append("<div class=\"hAyfc\"><div class=\"BgcNfc\">").append(escape(row[0]))
                    .append("</div><span class=\"htlgb\"><div class=\"IQ1z0d\"><span class=\"htlgb\">")
                    .append(escape(row[1])).append("</span></div></span></div>");
        }
        return Answer.html(200, html.append("</div></body></html>").toString());
    }

    // ---------------------------------------------------------------- helpers

    private boolean has(String arrayKey, String value) {
        for (JsonElement e : data.getAsJsonArray(arrayKey)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null both when the key is missing and when it holds JSON null.
     */
    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Accepts unsigned digits only, so "-5" or "abc" gives the fallback.
     */
    private static int number(String s, int fallback) {
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : fallback;
    }

    /**
     * For example, "Hello, World!" becomes "hello-world"; letters outside a to z also turn into
     * dashes.
     */
    private static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static String escape(String s) {
        // The ampersand is replaced first, so the entities added for < and > are not escaped a
        // second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
