package com.lenovo.app.expandtabview;

import android.content.Context;

import com.lenovo.app.bean.Second;

import java.util.ArrayList;

/**
 * Second list of PlacePositionView: the entries of the chosen kind (areas, districts, metro lines, ...).
 */
public class SecondTextAdapter extends ChooseTextAdapter<Second> {

    public SecondTextAdapter(Context context, ArrayList<Second> list, int iconRes, int backgroundRes) {
        super(context, list, iconRes, backgroundRes);
    }

    @Override
    protected String getText(Second item) {
        return item.name;
    }
}
