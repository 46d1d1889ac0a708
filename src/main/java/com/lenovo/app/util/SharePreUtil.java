/*
 * Persists app state in separate private SharedPreferences files: a city list, the last location
 * fix, the logged-in user, the app version, a sign id, a token, and per-user lists of cached
 * photos. Lists are flattened into keys suffixed with their index, plus a size counter, and the
 * getters rebuild them from that counter, giving null rather than an empty list when nothing is
 * stored. getUserInfo doubles as the login test, since only a stored non-empty token makes it
 * return a user. The image cache methods take that user's id to pick their file and keys, so
 * saving or clearing the user changes which photo cache is read. Every write uses commit(), which
 * writes synchronously on the calling thread.
 */
package com.lenovo.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.lenovo.app.bean.CityBean;
import com.lenovo.app.bean.LocationBean;
import com.lenovo.app.bean.TakePhotoBean;
import com.lenovo.app.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields besides the shared instance; each method opens the named preferences file again
 * on every call.
 */
public class SharePreUtil {


    private static final String SP_LOCATION_INFO = "locationInfo";
    private static final String KEY_LONGITUDDE = "Longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_HAS_LOCATION = "hasLocation";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_DISCRABLE = "describe";
    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";
    private static final String KEY_DISTRICT = "district";

    private static final String SP_CITY_LIST_INFO = "cityListInfo";

    private static final String SP_APP_VERSION = "appVersion";
    private static final String KEY_APP_VERSION = "currentVersion";

    /**
     * Used as the key inside the file named by SP_APP_TOKEN; both hold the same string, so file
     * and key share one name.
     */
    private static final String APP_TOKEN = "appToken";

    private static final String SP_APP_TOKEN = "appToken";

    /**
     * Serves as both the file name and the key of the one value stored in that file.
     */
    private static final String SP_SIGN_ID = "signId";

    /**
     * Base file name for cached photos; the user id is appended to it, giving one file per user.
     */
    private static final String SP_IMGAE_CACHE = "imageCache";

	/**
	 * File for the five user fields; a non-empty token key here is what getUserInfo treats as
	 * logged in.
	 */
	private static final String SP_USER_INFO = "userInfo";


    /**
     * Created eagerly when the class loads; the constructor is private, so getInStance is the only
     * way to reach it.
     */
    private static final SharePreUtil sharePreUtil = new SharePreUtil();


    private SharePreUtil() {
    }

    public static SharePreUtil getInStance() {
        return sharePreUtil;
    }

    /**
     * 获取SharedPreferences
     */
    public SharedPreferences getSettingPreferences(Context context, String spName) {
        // MODE_PRIVATE keeps the file readable only by this app. The platform hands back the same
        // cached instance for a given name within a process, so opening it on each call does not
        // reload the file.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * 保存城市列表到share
     */
    public void setCityList(Context context, List<CityBean> cityBeanList) {
        // A null or empty list writes nothing, so the previously stored list stays in place and
        // cannot be cleared this way.
        if (context != null && cityBeanList != null && !cityBeanList.isEmpty()) {
            SharedPreferences cityListSharedPreferences = getSettingPreferences(context, SP_CITY_LIST_INFO);
            SharedPreferences.Editor editor = cityListSharedPreferences.edit();
            // The count is stored first and each field gets the index as suffix; for three cities
            // this writes citySize=3 and keys areaid0 through areaid2, name0 through name2, and so
            // on.
            editor.putInt("citySize", cityBeanList.size());
            for (int i = 0; i < cityBeanList.size(); i++) {
                editor.putInt("areaid" + i, cityBeanList.get(i).areaid);
                editor.putString("name" + i, cityBeanList.get(i).name);
                editor.putString("abcd" + i, cityBeanList.get(i).abcd);
                editor.putBoolean("hot" + i, cityBeanList.get(i).hot);
                editor.putString("pinyin" + i, cityBeanList.get(i).pinyin);
                editor.putString("suoxie" + i, cityBeanList.get(i).suoxie);
                editor.putString("parentid" + i, cityBeanList.get(i).parentid);
                editor.putString("location" + i, cityBeanList.get(i).location);
            }
            // commit() writes synchronously, so a long list blocks the caller until the file is
            // saved.
            editor.commit();
            LogUtil.d("完成存储城市列表城市");
        }
    }

    /**
     * 获取城市列表
     */
    public List<CityBean> getCityList(Context context) {
        List<CityBean> cityBeanList = null;
        if (context != null) {
            SharedPreferences cityListSharedPreferences = getSettingPreferences(context, SP_CITY_LIST_INFO);
            cityListSharedPreferences.edit();
            // A missing count reads as 0, so a never-saved list yields null, not an empty list;
            // callers must check for null.
            int citySize = cityListSharedPreferences.getInt("citySize", 0);
            if (citySize > 0) {
                cityBeanList = new ArrayList<CityBean>();
                for (int i = 0; i < citySize; i++) {
                    CityBean cityBean = new CityBean();
                    // Absent keys fall back to 0, empty string or false rather than failing.
                    cityBean.areaid = cityListSharedPreferences.getInt("areaid" + i, 0);
                    cityBean.name = cityListSharedPreferences.getString("name" + i, "");
                    cityBean.abcd = cityListSharedPreferences.getString("abcd" + i, "");
                    cityBean.hot = cityListSharedPreferences.getBoolean("hot" + i, false);
                    cityBean.pinyin = cityListSharedPreferences.getString("pinyin" + i, "");
                    cityBean.suoxie = cityListSharedPreferences.getString("suoxie" + i, "");
                    cityBean.parentid = cityListSharedPreferences.getString("parentid" + i, "");
                    cityBean.location = cityListSharedPreferences.getString("location" + i, "");
                    cityBeanList.add(cityBean);
                }

            }

        }
        return cityBeanList;
    }


    /**
     * 是否已获取定位信息
     */
    public boolean hasLocation(Context context) {
        // Unlike most methods here, context is not checked, so it must be non-null.
        SharedPreferences sp = getSettingPreferences(context, SP_LOCATION_INFO);
        // The flag is set only by setLocation and removed only by clearLocation.
        return sp.getBoolean(KEY_HAS_LOCATION, false);
    }

    /**
     * 存储定位信息
     */
    public void setLocation(Context context, BDLocation bdLocation) {
        if (bdLocation != null && context != null) {
            SharedPreferences sp = getSettingPreferences(context, SP_LOCATION_INFO);
            // The flag goes into the same commit as the coordinates, so a reader never sees the
            // flag without the fields.
            SharedPreferences.Editor editor = sp.edit().putBoolean(KEY_HAS_LOCATION, true);
            // Coordinates are stored as text by concatenating with an empty string, e.g. 39.9
            // becomes "39.9", and getLocation hands them back as strings.
            editor.putString(KEY_LATITUDE, bdLocation.getLatitude() + "");
            editor.putString(KEY_LONGITUDDE, bdLocation.getLongitude() + "");
            editor.putString(KEY_DISCRABLE, bdLocation.getLocationDescribe());
            editor.putString(KEY_ADDRESS, bdLocation.getAddrStr());
            editor.putString(KEY_PROVINCE, bdLocation.getProvince());
            editor.putString(KEY_CITY, bdLocation.getCity());
            editor.putString(KEY_DISTRICT, bdLocation.getDistrict());
            editor.commit();
        }
    }

    /**
     * 获取定位信息
     */
    public LocationBean getLocation(Context context) {
        LocationBean locationBean = null;
        // A null context gives null; any other call returns a non-null bean.
        if (context == null) {

        } else {
            locationBean = new LocationBean();
            // With no stored fix, the else branch returns a fixed default location in which
            // address and describe are not set.
            if (hasLocation(context)) {
                SharedPreferences sp = getSettingPreferences(context, SP_LOCATION_INFO);
                locationBean.setLatitude(sp.getString(KEY_LATITUDE, ""));
                locationBean.setLongitude(sp.getString(KEY_LONGITUDDE, ""));
                locationBean.setCity(sp.getString(KEY_CITY, ""));
                locationBean.setProvince(sp.getString(KEY_PROVINCE, ""));
                locationBean.setDistrict(sp.getString(KEY_DISTRICT, ""));
                locationBean.setAddress(sp.getString(KEY_ADDRESS, ""));
                locationBean.setDescribe(sp.getString(KEY_DISCRABLE, ""));
            } else {
                //默认定位信息
                locationBean.setLongitude("116.515525");
                locationBean.setLatitude("39.91739");
                locationBean.setCity("北京");
                locationBean.setProvince("北京");
                locationBean.setDistrict("朝阳");

            }
        }

        return locationBean;
    }

    /**
     * 清除定位信息
     */
    public void clearLocation(Context context) {
        SharedPreferences sp = getSettingPreferences(context, SP_LOCATION_INFO);
        // Clearing the whole file also drops hasLocation, so the next getLocation falls back to
        // the default location.
        sp.edit().clear().commit();
    }


	/**
	 * Writes the five user fields in one commit; a null token removes that key, after which
	 * getUserInfo returns null.
	 */
	public void saveUserInfo(Context context, User userInfoBean) {
		if (context != null && userInfoBean != null) {
			SharedPreferences sp = getSettingPreferences(context, SP_USER_INFO);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("avatar", userInfoBean.avatar);
			editor.putString("id", userInfoBean.id);
			editor.putString("token", userInfoBean.token);
			editor.putString("is_new", userInfoBean.is_new);
			editor.putString("name", userInfoBean.name);
			editor.commit();
		}
	}


	/**
	 * Removing the token makes getUserInfo return null, which also sends the image cache methods
	 * back to user id "0".
	 */
	public void clearUserInfo(Context context) {
		if (context != null) {
			SharedPreferences sp = getSettingPreferences(context, SP_USER_INFO);
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();
		}
	}


    /**
     * Writes the same five keys as saveUserInfo in the same way, so either one overwrites the
     * stored user.
     */
    public void upDataUserInfo(Context context, User userInfo) {
        if (context != null && userInfo != null) {
            SharedPreferences sp = getSettingPreferences(context, SP_USER_INFO);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("avatar", userInfo.avatar);
            editor.putString("id", userInfo.id);
            editor.putString("token", userInfo.token);
            editor.putString("is_new", userInfo.is_new);
            editor.putString("name", userInfo.name);
            editor.commit();
        }
    }

	public User getUserInfo(Context context) {
		User userInfoBean = null;
		if (context != null) {
			SharedPreferences sp = getSettingPreferences(context, SP_USER_INFO);
			// Only the token decides: a missing or empty token gives null even when the other
			// fields are stored.
			if (!TextUtils.isEmpty(sp.getString("token", ""))) {
				userInfoBean = new User();
				userInfoBean.avatar = sp.getString("avatar", "");
				// A missing id comes back as an empty string, not null.
				userInfoBean.id = sp.getString("id", "");
				userInfoBean.token = sp.getString("token", "");
				userInfoBean.is_new = sp.getString("is_new", "");
				userInfoBean.name = sp.getString("name", "");
			}
		}
		return userInfoBean;
	}

	/**
     * 获取应用当前版本
     */
    public int getAppCurrentVersion(Context context) {
        // Returns 0 when context is null or no version has been saved.
        int version = 0;
        if (context != null) {
            SharedPreferences sp = getSettingPreferences(context, SP_APP_VERSION);
            if (sp != null) {
                version = sp.getInt(KEY_APP_VERSION, 0);
            }

        }
        return version;
    }

    /**
     * 保存应用版本号
     */
    public void setAppVersion(Context context, int version) {
        if (context != null) {
            SharedPreferences sp = getSettingPreferences(context, SP_APP_VERSION);
            sp.edit().putInt(KEY_APP_VERSION, version).commit();

        }

    }

    /**
     * 保存签到id
     */
    public void setSignId(Context context, String signId) {
        if (context != null) {
            SharedPreferences sp = getSettingPreferences(context, SP_SIGN_ID);
            sp.edit().putString(SP_SIGN_ID, signId).commit();

        }

    }


    /**
     * 获取当前签到id
     */
    public String getSignId(Context context) {
        // An empty string, not null, is returned when context is null or nothing was saved.
        String signId = "";
        if (context != null) {
            SharedPreferences sp = getSettingPreferences(context, SP_SIGN_ID);
            if (sp != null) {
                signId = sp.getString(SP_SIGN_ID, "");
            }

        }
        return signId;
    }


    public void setToken(Context context, String token) {
        // Null or empty tokens are ignored, so the stored token cannot be cleared through this
        // method. This token lives in its own file, apart from the token inside the user info.
        if (context != null && token != null && !TextUtils.isEmpty(token)) {
            SharedPreferences sp = getSettingPreferences(context, SP_APP_TOKEN);
            sp.edit().putString(APP_TOKEN, token).commit();

        }
    }

    public String getToken(Context context) {
        String token = "";
        if (context != null) {
            SharedPreferences sp = getSettingPreferences(context, SP_APP_TOKEN);
            if (sp != null) {
                token = sp.getString(APP_TOKEN, "");
            }

        }
        return token;
    }

    /**
     * 缓存签到图片
     */
    public void setImageList(Context context, List<TakePhotoBean> listImages) {
        // A null list writes nothing; an empty list writes a size of 0, after which getImageList
        // returns null.
        if (context != null && listImages != null) {
            // With no logged-in user the id is "0", so photos go to file imageCache0. For user id
            // "42" the file is imageCache42, the size key listImageSize42 and the first path key
            // ImagePath042.
            String userId = "0";
            if (getUserInfo(context) != null) {
                // If the stored id is missing it reads as an empty string, giving the bare file
                // name imageCache.
                userId = getUserInfo(context).id;
            }
            SharedPreferences listImageSharedPreferences = getSettingPreferences(context, SP_IMGAE_CACHE + userId);
            SharedPreferences.Editor editor = listImageSharedPreferences.edit();
            // Only this count bounds what getImageList reads, so entries left from a longer
            // earlier list stay in the file but are not returned.
            editor.putInt("listImageSize" + userId, listImages.size());
            for (int i = 0; i < listImages.size(); i++) {
                // Index and id are joined with no separator, yet keys stay distinct because each
                // file holds one id: index 1 with id "23" and index 12 with id "3" both give
                // ImagePath123, but in different files.
                editor.putString("ImagePath" + i + userId, listImages.get(i).src);
                editor.putString("desc" + i + userId, listImages.get(i).desc);
                editor.putString("time" + i + userId, listImages.get(i).time);
            }
            editor.commit();
            LogUtil.d("完成签到图片的存储");
        }
    }

    /**
     * 从缓存中获取已签到图片
     */
    public List<TakePhotoBean> getImageList(Context context) {
        List<TakePhotoBean> listImages = null;
        if (context != null) {
            // Same user-to-file rule as setImageList, so a list is found only while the same user
            // is logged in.
            String userId = "0";
            if (getUserInfo(context) != null) {
                userId = getUserInfo(context).id;
            }
            SharedPreferences listImageSharedPreferences = getSettingPreferences(context, SP_IMGAE_CACHE + userId);
            int imageSize = listImageSharedPreferences.getInt("listImageSize" + userId, 0);
            // A count of 0 or a missing file gives null, not an empty list.
            if (imageSize > 0) {
                listImages = new ArrayList<TakePhotoBean>();

                for (int i = 0; i < imageSize; i++) {
                    TakePhotoBean image = new TakePhotoBean();
                    image.src = listImageSharedPreferences.getString("ImagePath" + i + userId, "");
                    image.desc = listImageSharedPreferences.getString("desc" + i + userId, "");
                    image.time = listImageSharedPreferences.getString("time" + i + userId, "");
                    listImages.add(image);

                }
                LogUtil.d("获取缓存图片成功-->>>");


            }

        }
        return listImages;
    }

}
