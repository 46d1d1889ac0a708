package com.lenovo.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.app.LenovoApplication;
import com.lenovo.app.R;
import com.lenovo.app.bean.CityBean;
import com.lenovo.app.util.LocateState;
import com.lenovo.app.util.PinyinUtils;
import com.lenovo.app.util.SharePreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * City list of the city picker: row 0 is the located city (with its LocateState), row 1 the hot
 * cities, then every city grouped under its first letter. Section keys are those of PinyinUtils:
 * "定位", "热门", "A" to "Z".
 */
public class CityListAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_LOCATE = 0;
    private static final int VIEW_TYPE_HOT = 1;
    private static final int VIEW_TYPE_CITY = 2;
    /**
     * Rows before the first city: the located city and the hot cities.
     */
    private static final int HEADER_COUNT = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CityBean> mCities;
    private List<CityBean> mHotCities = new ArrayList<>();
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    private int locateState = LocateState.LOCATING;
    private String locatedCity;
    private OnCityClickListener onCityClickListener;

    public CityListAdapter(Context context, List<CityBean> cities) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // A sorted copy, so each letter's cities are together; the sort keeps the given order
        // within a letter.
        mCities = new ArrayList<>(cities);
        Collections.sort(mCities, new Comparator<CityBean>() {
            @Override
            public int compare(CityBean a, CityBean b) {
                return getLetter(a).compareTo(getLetter(b));
            }
        });
        // The picker locates only when no fix is stored; with one, that fix's city is the located
        // city (a fix without a city shows as failed, so a tap locates again).
        if (SharePreUtil.getInStance().hasLocation(context)) {
            locatedCity = SharePreUtil.getInStance().getLocation(context).getCity();
            locateState = TextUtils.isEmpty(locatedCity) ? LocateState.FAILED : LocateState.SUCCESS;
        }
        letterIndexes.put(PinyinUtils.getFirstLetter("0"), 0);
        letterIndexes.put(PinyinUtils.getFirstLetter("1"), 1);
        for (int i = 0; i < mCities.size(); i++) {
            CityBean city = mCities.get(i);
            if (city.hot) {
                mHotCities.add(city);
            }
            String letter = getLetter(city);
            if (!letterIndexes.containsKey(letter)) {
                letterIndexes.put(letter, i + HEADER_COUNT);
            }
        }
    }

    private static String getLetter(CityBean city) {
        return PinyinUtils.getFirstLetter(TextUtils.isEmpty(city.pinyin) ? city.abcd : city.pinyin);
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    public int getLocateState() {
        return locateState;
    }

    /**
     * @param state one of LocateState's codes
     * @param city  the located city's name when state is LocateState.SUCCESS
     */
    public void updateLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    /**
     * List position of a letter's section, or -1 when no city has that letter.
     */
    public int getLetterPosition(String letter) {
        Integer position = letterIndexes.get(letter);
        return position == null ? -1 : position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position < HEADER_COUNT ? position : VIEW_TYPE_CITY;
    }

    @Override
    public int getCount() {
        return mCities.size() + HEADER_COUNT;
    }

    /**
     * The city of a city row; null for the two rows before them.
     */
    @Override
    public CityBean getItem(int position) {
        return position < HEADER_COUNT ? null : mCities.get(position - HEADER_COUNT);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LOCATE:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_city_locate, parent, false);
                }
                bindLocate((TextView) convertView.findViewById(R.id.city_locate_textView));
                return convertView;
            case VIEW_TYPE_HOT:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_city_hot, parent, false);
                    fillHotCities((LinearLayout) convertView.findViewById(R.id.city_hot_layout));
                }
                return convertView;
            default:
                ViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_city_list, parent, false);
                    holder = new ViewHolder();
                    holder.letter = (TextView) convertView.findViewById(R.id.city_letter_textView);
                    holder.name = (TextView) convertView.findViewById(R.id.city_name_textView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final CityBean city = getItem(position);
                String letter = getLetter(city);
                // The letter heads only the first city of its section.
                if (position == HEADER_COUNT || !letter.equals(getLetter(getItem(position - 1)))) {
                    holder.letter.setVisibility(View.VISIBLE);
                    holder.letter.setText(letter);
                } else {
                    holder.letter.setVisibility(View.GONE);
                }
                holder.name.setText(city.name);
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCityClickListener != null) {
                            onCityClickListener.onCityClick(city);
                        }
                    }
                });
                return convertView;
        }
    }

    private void bindLocate(TextView textView) {
        if (locateState == LocateState.SUCCESS) {
            textView.setText(locatedCity);
        } else if (locateState == LocateState.FAILED) {
            textView.setText(R.string.widgets_city_locate_failed);
        } else {
            textView.setText(R.string.widgets_city_locating);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener == null) {
                    return;
                }
                if (locateState == LocateState.FAILED) {
                    onCityClickListener.onLocateClick();
                } else if (locateState == LocateState.SUCCESS) {
                    // The located name (e.g. "北京市") picks the listed city it contains.
                    CityBean city = LenovoApplication.getInstance().getCityBeanByCityName(locatedCity, mCities);
                    if (city != null) {
                        onCityClickListener.onCityClick(city);
                    }
                }
            }
        });
    }

    /**
     * Lays the hot cities out three to a row.
     */
    private void fillHotCities(LinearLayout layout) {
        LinearLayout row = null;
        for (int i = 0; i < mHotCities.size(); i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(mContext);
                // A short last row keeps cells a third wide.
                row.setWeightSum(3);
                layout.addView(row);
            }
            final CityBean city = mHotCities.get(i);
            TextView cell = (TextView) mInflater.inflate(R.layout.item_city_hot_cell, row, false);
            cell.setText(city.name);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener != null) {
                        onCityClickListener.onCityClick(city);
                    }
                }
            });
            row.addView(cell);
        }
    }

    static class ViewHolder {
        TextView letter;
        TextView name;
    }

    public interface OnCityClickListener {
        void onCityClick(CityBean city);

        void onLocateClick();
    }
}
