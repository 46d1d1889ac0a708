package com.lenovo.app.expandtabview;

import android.content.Context;

import com.lenovo.app.bean.Thrid;

import java.util.ArrayList;

/**
 * Third list of PlacePositionView: the stations of the chosen metro line.
 */
public class ThridTextAdapter extends ChooseTextAdapter<Thrid> {

    public ThridTextAdapter(Context context, ArrayList<Thrid> list, int iconRes, int backgroundRes) {
        super(context, list, iconRes, backgroundRes);
    }

    @Override
    protected String getText(Thrid item) {
        return item.metro_station_name;
    }
}
