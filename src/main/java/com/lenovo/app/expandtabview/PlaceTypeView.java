/*
 * Shows one list of place types from the place_type string array and reports the clicked entry to
 * a listener as a type code plus its text. init builds a TextAdapter over that array. The adapter
 * highlights the clicked row itself before this view's handler runs. Callers can also move the
 * highlight by index with updateListView, or by matching text with updataListViewByText, and
 * neither call notifies the listener.
 */
package com.lenovo.app.expandtabview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lenovo.app.R;

/**
 * 
 * 场地类型选择界面
 */
public class PlaceTypeView extends RelativeLayout implements ViewBaseAction {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 类型下拉列表对象
     */
    private ListView mListView;

    private TextAdapter adapter;

    /**
     * 类型选择回调接口
     */
    private OnSelectListener mOnSelectListener;

    /**
     * 默认数据
     */
    private String showText = "item1", items[] ;
    
    /**
   * 初始化PlaceTypeView对象
   * @param context
   */
    public PlaceTypeView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 构造方法<br/>
     * 获取xml中的属性值和布局文件<br/>
     * 
     * @param context
     * @param attrs
     */
    public PlaceTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 构造方法<br/>
     * 获取xml中的属性值和布局文件<br/>
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public PlaceTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 返回显示的标题
     * 
     * @return showText
     */
    public String getShowText() {
        // Returns "item1" until a click is handled while a listener is set; after that it returns
        // the text of the last reported entry.
        return showText;
    }

    @Override
    public void hide() {
    };

    @Override
    public void show() {
    }

    /**
     * 初始化布局和控件
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_distance, this, true);

        items = context.getResources().getStringArray(R.array.place_type);
        mListView = (ListView) findViewById(R.id.listView);

        adapter = new TextAdapter(context, items,
                R.mipmap.choose_item_right,
                R.drawable.choose_eara_item_selector);
        mListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // Without a listener the row is still highlighted by TextAdapter, but showText is
                // not updated.
                if (mOnSelectListener != null) {
                        showText = items[position];
                        // Index 0 is sent as "-1" and any other index as its own number, so index
                        // 3 gives "3".
                        String type = position==0?"-1":""+position;
                        mOnSelectListener.getValue(type, showText);
                }
            }
        });
    }

    /**
     * 用当前数据更新界面<br/>
     * 用于外界通知此界面数据已更新<br/>
     */
    public void updateListView(int position) {
        // Moves the highlight without calling the listener; TextAdapter ignores indices at or past
        // the end.
        if (adapter!=null){
            adapter.setSelectedPosition(position);
        }
    }

    /**
     * 根据text处理listView
     * 
     * @param showText
     */
    public void updataListViewByText(String showText) {
        // Returns quietly for empty text. If no entry matches, the highlight is left unchanged,
        // and among duplicate entries the first match wins.
        if (adapter==null || TextUtils.isEmpty(showText) || items==null)
            return;

        // Every entry, the last one too, is matched against the text.
        for (int i = 0; i < items.length; i++) {
            if (showText.equals(items[i])) {
                updateListView(i);
                break;
            }
        }
    }

    /**
     * 选择回调借口
     * 
     */
    public interface OnSelectListener {
        /**
         * type is "-1" for the first entry and otherwise the entry's index as a string.
         */
        void getValue(String type, String showText);
    }

    /**
     * 设置接听接口对象方法
     * 
     * @param onSelectListener
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }
}
