/*
 * Keeps the app's small settings and timestamps in Android SharedPreferences, reached in two ways.
 * The instance methods are reached through getInstance and read and write the default preferences
 * file held in the static mPreferences. The static methods instead open a private preferences file
 * on each call, named by a key constant or argument, through MusicApp.mContext. Every write goes
 * through apply, so a get made right after a set sees the new value while the disk write finishes
 * in the background. The static methods dereference MusicApp.mContext, so it must be non-null
 * before any of them is called.
 */
package com.ly.mmusic.util;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ly.mmusic.MusicApp;

public final class PreferencesUtility {

    /**
     * These two keys live in the default preferences file and are used only by the instance
     * methods below.
     */
    private static final String MUSIC_JSON = "music_json";
    private static final String MUSIC_MODEL = "music_model";
    /**
     * The static accessors below use each of these strings as both the private file name and the
     * key inside that file, so each such setting sits in its own one-entry file.
     */
    public static final String IS_SHOW_LOCKER = "is_show_locker";
    public static final String SCREEN_ON_TIME = "screen_on_time";
    public static final String SCREEN_OFF_TIME = "screen_off_time";
    public static final String SCREEN_ALIVE_TIME = "screen_alive_time";
    public static final String CLIENT_ID_POSITION = "client_id_position";
    public static final String AB_TEST_IS_SHOE_AD_POSITION_ONE = "ab_test_is_shoe_ad_position_one";
    public static final String TIME_EVALUATE = "timeEvaluate";
    public static final String IS_EVALUATE = "isEvaluate";
    public static final String IS_AUTO_CLEAN = "is_auto_clean";
    public static final String AUTO_CLEAN_PERCENT = "auto_clean_percent";
    public static final String AD_INTERSTITIAL = "ad_interstitial";
    public static final String AD_NATIVE_BIG = "ad_native_big";
    public static final String AD_NATIVE_MID = "ad_native_mid";
    public static final String AD_NATIVE_SMALL = "ad_native_small";
    public static final String WALL_PAGER_VIDEO_PATH = "wall_pager_video_path";
    public static final String WALL_PAGER_VIDEO_VOICE = "wall_pager_video_voice";
    public static final String IS_DOWNLOAD_APP_INSTALLED = "is_download_app_installed";
    public static final String IS_DOWNLOAD_APP_BLOCK = "is_download_app_block";
    public static final String APP_IN_BACKGROUND_TIME = "app_in_background_time";
    public static final String AD_CONFIG = "ad_config";

    /**
     * SHOW_AD_MAX_COUNT and SHOW_AD_CURRENT_TIME are used as file names. The first file holds both
     * ad counters under different keys. The second holds the Facebook ad time under
     * SHOW_FACEBOOK_AD_CURRENT_TIME, and SHOW_AD_CURRENT_TIME itself is not used as a key here.
     */
    private static final String SHOW_AD_MAX_COUNT = "show_ad_max_count";
    private static final String SHOW_AD_CURRENT_TIME = "show_ad_current_time";
    private static final String SHOW_FACEBOOK_AD_MAX_COUNT = "show_facebook_ad_max_count";
    private static final String SHOW_FACEBOOK_AD_CURRENT_TIME = "show_facebook_ad_current_time";
    private static final String SLEEP_TIME = "sleep_time";
    private static final String START_SLEEP_TIME = "start_sleep_time";

    /**
     * Created lazily by getInstance and never cleared inside this class.
     */
    private static PreferencesUtility sInstance;

    /**
     * Static, so all instances share it and each run of the constructor replaces it; instance
     * methods read whatever the latest construction stored.
     */
    private static SharedPreferences mPreferences;

    /**
     * Public, so a direct new call also works and rebinds mPreferences for every existing
     * instance, not just the new one.
     */
    public PreferencesUtility(final Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the shared instance, building it on the first call from the application context so
     * the static field does not hold an Activity or other short-lived context; later calls ignore
     * the context passed in.
     */
    public static PreferencesUtility getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesUtility(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Stores the music list as one JSON string; a null json removes the key through putString, so
     * getMusicJosn returns null again.
     */
    public void setMusicJson(String json) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(MUSIC_JSON, json);
        editor.apply();
    }

    /**
     * Returns null when nothing has been stored, so callers must handle a missing value.
     */
    public String getMusicJosn() {
        return mPreferences.getString(MUSIC_JSON, null);
    }

    public void setMusicModel(int musicModel) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(MUSIC_MODEL, musicModel);
        editor.apply();
    }

    /**
     * Defaults to 0 until setMusicModel has stored a value.
     */
    public int getMusicModel() {
        return mPreferences.getInt(MUSIC_MODEL, 0);
    }

    /**
     * Writes into the file named SHOW_AD_MAX_COUNT under the key of the same name;
     * setShowFacebookAdCurrentCount uses the same file with a different key, so the two counters
     * change independently.
     */
    public static void setShowAdCurrentCount(int count) {
        MusicApp.mContext.getSharedPreferences(SHOW_AD_MAX_COUNT, MODE_PRIVATE).edit().putInt(SHOW_AD_MAX_COUNT, count).apply();
    }

    /**
     * Defaults to 1, not 0, when no count has been stored yet.
     */
    public static int getPShowAdCurrentCount() {
        return MusicApp.mContext.getSharedPreferences(SHOW_AD_MAX_COUNT, MODE_PRIVATE).getInt(SHOW_AD_MAX_COUNT, 1);
    }

    public static void setShowFacebookAdCurrentCount(int count) {
        MusicApp.mContext.getSharedPreferences(SHOW_AD_MAX_COUNT, MODE_PRIVATE).edit().putInt(SHOW_FACEBOOK_AD_MAX_COUNT, count).apply();
    }

    /**
     * Like getPShowAdCurrentCount, this defaults to 1 when unset.
     */
    public static int getPShowFacebookAdCurrentCount() {
        return MusicApp.mContext.getSharedPreferences(SHOW_AD_MAX_COUNT, MODE_PRIVATE).getInt(SHOW_FACEBOOK_AD_MAX_COUNT, 1);
    }

    /**
     * The value goes into the file SHOW_AD_CURRENT_TIME under the key
     * SHOW_FACEBOOK_AD_CURRENT_TIME, so a read must use that same file and key pair, as
     * getFacebookADShowCurrentTime does.
     */
    public static void setFacebookAdShowCurrentTime(long time) {
        MusicApp.mContext.getSharedPreferences(SHOW_AD_CURRENT_TIME, MODE_PRIVATE).edit().putLong(SHOW_FACEBOOK_AD_CURRENT_TIME, time).apply();
    }

    /**
     * Returns 0 until a time has been set.
     */
    public static long getFacebookADShowCurrentTime() {
        return MusicApp.mContext.getSharedPreferences(SHOW_AD_CURRENT_TIME,  MODE_PRIVATE).getLong(SHOW_FACEBOOK_AD_CURRENT_TIME, 0);
    }

    /**
     * The sleep duration and the sleep start are kept in separate files, and both read back as 0
     * when never set.
     */
    public static void setSleepTime(long time) {
        MusicApp.mContext.getSharedPreferences(SLEEP_TIME, MODE_PRIVATE).edit().putLong(SLEEP_TIME, time).apply();
    }

    public static long getSleepTime() {
        return MusicApp.mContext.getSharedPreferences(SLEEP_TIME, MODE_PRIVATE).getLong(SLEEP_TIME, 0);
    }

    public static void setStartSleepTime(long time) {
        MusicApp.mContext.getSharedPreferences(START_SLEEP_TIME, MODE_PRIVATE).edit().putLong(START_SLEEP_TIME, time).apply();
    }

    public static long getStartSleepTime() {
        return MusicApp.mContext.getSharedPreferences(START_SLEEP_TIME, MODE_PRIVATE).getLong(START_SLEEP_TIME, 0);
    }

    /**
     * Both the file name and the key are adId, so each ad id gets its own preferences file; getAD
     * must be given the same adId to read the value back.
     */
    public static void setAD(String adId, String adCode) {
        MusicApp.mContext.getSharedPreferences(adId, MODE_PRIVATE).edit().putString(adId, adCode).apply();
    }

    /**
     * Returns an empty string for an id that was never stored.
     */
    public static String getAD(String adId) {
        return MusicApp.mContext.getSharedPreferences(adId, MODE_PRIVATE).getString(adId, "");
    }

    public static void setEvaluate(boolean isEvaluate){
        MusicApp.mContext.getSharedPreferences(IS_EVALUATE, MODE_PRIVATE).edit().putBoolean(IS_EVALUATE, isEvaluate).apply();
    }

    /**
     * Stays false until setEvaluate(true) has been stored.
     */
    public static boolean isEvaluate(){
        return MusicApp.mContext.getSharedPreferences(IS_EVALUATE, MODE_PRIVATE).getBoolean(IS_EVALUATE, false);
    }

    public static void setTimeEvaluate(long time){
        MusicApp.mContext.getSharedPreferences(TIME_EVALUATE, MODE_PRIVATE).edit().putLong(TIME_EVALUATE, time).apply();
    }

    public static long getTimeEvaluate(){
        return MusicApp.mContext.getSharedPreferences(TIME_EVALUATE, MODE_PRIVATE).getLong(TIME_EVALUATE, 0);
    }

    public static void setLocker(boolean show){
        MusicApp.mContext.getSharedPreferences(IS_SHOW_LOCKER, MODE_PRIVATE).edit().putBoolean(IS_SHOW_LOCKER, show).apply();
    }

    /**
     * Defaults to true, so it reads as true until setLocker(false) has been stored.
     */
    public static boolean isShowLocker(){
        return MusicApp.mContext.getSharedPreferences(IS_SHOW_LOCKER, MODE_PRIVATE).getBoolean(IS_SHOW_LOCKER, true);
    }

    public static void setAutoClean(boolean show){
        MusicApp.mContext.getSharedPreferences(IS_AUTO_CLEAN, MODE_PRIVATE).edit().putBoolean(IS_AUTO_CLEAN, show).apply();
    }

    /**
     * Defaults to true until setAutoClean(false) has been stored.
     */
    public static boolean isAutoClean(){
        return MusicApp.mContext.getSharedPreferences(IS_AUTO_CLEAN, MODE_PRIVATE).getBoolean(IS_AUTO_CLEAN, true);
    }

    public static void setAutoCleanPercent(int percent){
        MusicApp.mContext.getSharedPreferences(AUTO_CLEAN_PERCENT, MODE_PRIVATE).edit().putInt(AUTO_CLEAN_PERCENT, percent).apply();
    }

    /**
     * Defaults to 20 when setAutoCleanPercent has never stored a value.
     */
    public static int getAutoCleanPercent(){
        return MusicApp.mContext.getSharedPreferences(AUTO_CLEAN_PERCENT, MODE_PRIVATE).getInt(AUTO_CLEAN_PERCENT, 20);
    }

    /**
     * The screen-on, screen-off and screen-alive times each use their own file and read back as 0
     * when unset.
     */
    public static void setScreenOnTime(long time){
        MusicApp.mContext.getSharedPreferences(SCREEN_ON_TIME, MODE_PRIVATE).edit().putLong(SCREEN_ON_TIME, time).apply();
    }

    public static long getScreenOnTime(){
        return MusicApp.mContext.getSharedPreferences(SCREEN_ON_TIME, MODE_PRIVATE).getLong(SCREEN_ON_TIME, 0);
    }

    public static void setScreenOffTime(long time){
        MusicApp.mContext.getSharedPreferences(SCREEN_OFF_TIME, MODE_PRIVATE).edit().putLong(SCREEN_OFF_TIME, time).apply();
    }

    public static long getScreenOffTime(){
        return MusicApp.mContext.getSharedPreferences(SCREEN_OFF_TIME, MODE_PRIVATE).getLong(SCREEN_OFF_TIME, 0);
    }

    public static void setScreenAliveTime(long time){
        MusicApp.mContext.getSharedPreferences(SCREEN_ALIVE_TIME, MODE_PRIVATE).edit().putLong(SCREEN_ALIVE_TIME, time).apply();
    }

    public static long getScreenAliveTime(){
        return MusicApp.mContext.getSharedPreferences(SCREEN_ALIVE_TIME, MODE_PRIVATE).getLong(SCREEN_ALIVE_TIME, 0);
    }

    public static void setClientPosition(int position){
        MusicApp.mContext.getSharedPreferences(CLIENT_ID_POSITION, MODE_PRIVATE).edit().putInt(CLIENT_ID_POSITION, position).apply();
    }

    /**
     * Defaults to 0 when no position has been stored.
     */
    public static int getClientPosition(){
        return MusicApp.mContext.getSharedPreferences(CLIENT_ID_POSITION, MODE_PRIVATE).getInt(CLIENT_ID_POSITION, 0);
    }

    /**
     * Stores a long under this key, so getAbTestTime must keep using getLong; reading the same key
     * with getBoolean would throw ClassCastException.
     */
    public static void setAbTestTime(long time){
        MusicApp.mContext.getSharedPreferences(AB_TEST_IS_SHOE_AD_POSITION_ONE, MODE_PRIVATE).edit().putLong(AB_TEST_IS_SHOE_AD_POSITION_ONE, time).apply();
    }

    public static long getAbTestTime(){
        return MusicApp.mContext.getSharedPreferences(AB_TEST_IS_SHOE_AD_POSITION_ONE, MODE_PRIVATE).getLong(AB_TEST_IS_SHOE_AD_POSITION_ONE, 0);
    }

    public static void setWallPagerVideo(String filePath){
        MusicApp.mContext.getSharedPreferences(WALL_PAGER_VIDEO_PATH, MODE_PRIVATE).edit().putString(WALL_PAGER_VIDEO_PATH, filePath).apply();
    }

    /**
     * Returns an empty string when no path has been stored.
     */
    public static String getWallPagerVideo(){
        return MusicApp.mContext.getSharedPreferences(WALL_PAGER_VIDEO_PATH, MODE_PRIVATE).getString(WALL_PAGER_VIDEO_PATH, "");
    }

    /**
     * Written under WALL_PAGER_VIDEO_VOICE and read back by getWallPagerVideoVoice, which defaults
     * to true.
     */
    public static void setVoiceStatus(boolean status){
        MusicApp.mContext.getSharedPreferences(WALL_PAGER_VIDEO_VOICE, MODE_PRIVATE).edit().putBoolean(WALL_PAGER_VIDEO_VOICE, status).apply();
    }

    public static boolean getWallPagerVideoVoice(){
        return MusicApp.mContext.getSharedPreferences(WALL_PAGER_VIDEO_VOICE, MODE_PRIVATE).getBoolean(WALL_PAGER_VIDEO_VOICE, true);
    }

    public static void setDownloadAppIsInstalled(boolean isInstalled){
        MusicApp.mContext.getSharedPreferences(IS_DOWNLOAD_APP_INSTALLED, MODE_PRIVATE).edit().putBoolean(IS_DOWNLOAD_APP_INSTALLED, isInstalled).apply();
    }

    /**
     * Defaults to false until a value is stored.
     */
    public static boolean getDownloadAppIsInstalled(){
        return MusicApp.mContext.getSharedPreferences(IS_DOWNLOAD_APP_INSTALLED, MODE_PRIVATE).getBoolean(IS_DOWNLOAD_APP_INSTALLED, false);
    }

    public static void setDownloadAppIsBlock(boolean isBlock){
        MusicApp.mContext.getSharedPreferences(IS_DOWNLOAD_APP_BLOCK, MODE_PRIVATE).edit().putBoolean(IS_DOWNLOAD_APP_BLOCK, isBlock).apply();
    }

    /**
     * Defaults to false until a value is stored.
     */
    public static boolean getDownloadAppIsBlock(){
        return MusicApp.mContext.getSharedPreferences(IS_DOWNLOAD_APP_BLOCK, MODE_PRIVATE).getBoolean(IS_DOWNLOAD_APP_BLOCK, false);
    }

    public static void setAppInBackgroundTime(long time){
        MusicApp.mContext.getSharedPreferences(APP_IN_BACKGROUND_TIME, MODE_PRIVATE).edit().putLong(APP_IN_BACKGROUND_TIME, time).apply();
    }

    /**
     * Returns 0 until a time has been stored.
     */
    public static long getAppInBackgroundTime(){
        return MusicApp.mContext.getSharedPreferences(APP_IN_BACKGROUND_TIME, MODE_PRIVATE).getLong(APP_IN_BACKGROUND_TIME, 0);
    }

    public static void setAdConfig(String config){
        MusicApp.mContext.getSharedPreferences(AD_CONFIG, MODE_PRIVATE).edit().putString(AD_CONFIG, config).apply();
    }

    /**
     * Returns an empty string rather than null when no config has been stored.
     */
    public static String getAdConfig(){
        return MusicApp.mContext.getSharedPreferences(AD_CONFIG, MODE_PRIVATE).getString(AD_CONFIG, "");
    }
}
