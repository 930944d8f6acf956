/*
 * Holds the client id configuration and a rotating index into its configs. The index is persisted
 * through PreferencesUtility, so the rotation continues across restarts. The client id handed to
 * callers comes from the ad configuration when that configuration has a non-empty value, with a
 * fixed string used otherwise. The recommended app package name is resolved the same way, falling
 * back to the download helper's constant.
 */
package com.ly.mmusic.manager;

import android.text.TextUtils;

import com.ly.mmusic.bean.AdConfigBean;
import com.ly.mmusic.bean.ClientIdBean;
import com.ly.mmusic.data.DownloadDBHelper;
import com.ly.mmusic.util.PreferencesUtility;

public class ClientIdManager {

  private static final ClientIdManager ourInstance = new ClientIdManager();

  private int currentPosition = 0;

  private ClientIdBean mClientIdBean;

  private  ClientIdManager() {
  }

  public static ClientIdManager getInstance() {
    return ourInstance;
  }

  public void initClientIdPosition(){
    // Call this before setCurrentPosition so the rotation continues from the stored index rather
    // than from 0.
    currentPosition = PreferencesUtility.getClientPosition();
  }

  public void setClientIdBean(ClientIdBean clientIdBean){
    mClientIdBean = clientIdBean;
  }

  public ClientIdBean getClientIdBean(){
    return mClientIdBean;
  }

  public String getCurrentClientId(){
      AdConfigBean adConfigBean = AdConfigManager.Companion.get().getAdConfig();
      // Each level is checked for null, and the value for emptiness, before it is used.
      if (adConfigBean != null && adConfigBean.getConfig() != null && !TextUtils.isEmpty(adConfigBean.getConfig().getMusicClientId())){
          return adConfigBean.getConfig().getMusicClientId();
      }
    return "YOUR_MUSIC_CLIENT_ID";
  }

  public String getRecommendAPPPackageName(){
      AdConfigBean adConfigBean = AdConfigManager.Companion.get().getAdConfig();
      if (adConfigBean != null && adConfigBean.getConfig() != null && !TextUtils.isEmpty(adConfigBean.getConfig().getRecommend_app())){
          return adConfigBean.getConfig().getRecommend_app();
      }
      return DownloadDBHelper.DOWNLOAD_APP_PACKAGE_NAME;
  }

  public void setCurrentPosition(){
     currentPosition++;
     // Requires setClientIdBean to have been called with non-null configs. For example, with 3
     // configs, index 2 advances to 3, wraps to 0, and that new index is saved.
     if (currentPosition >= mClientIdBean.configs.size()){
      currentPosition = 0;
    }
    PreferencesUtility.setClientPosition(currentPosition);
  }
}
