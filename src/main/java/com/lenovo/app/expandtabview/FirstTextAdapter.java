package com.lenovo.app.expandtabview;

import android.content.Context;

import com.lenovo.app.bean.First;

import java.util.ArrayList;

/**
 * First list of PlacePositionView: the kinds of position (nearby, area, business district, ...).
 */
public class FirstTextAdapter extends ChooseTextAdapter<First> {

    public FirstTextAdapter(Context context, ArrayList<First> list, int iconRes, int backgroundRes) {
        super(context, list, iconRes, backgroundRes);
    }

    @Override
    protected String getText(First item) {
        return item.name;
    }
}
