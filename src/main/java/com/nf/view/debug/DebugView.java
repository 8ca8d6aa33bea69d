/*
 * Builds an in-app debug panel: a list of rows showing app details, with buttons that trigger pay,
 * ad and share test actions. performData fills a list of DebugData rows, and the same list object
 * is shared with DebugAdapter, which binds each row to a list-item view. Each row's button calls
 * back into DebugView.onClick with the row position and its view holder. onClick chooses the
 * action by matching the row title, so the titles set in performData act as the dispatch keys.
 * Per-row state, namely the pay or ad id and a press count, lives on DebugData.
 */
package com.nf.view.debug;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nf.activity.ActivityBase;
import com.nf.ad.AdBase;
import com.nf.ad.base.AdInterface;
import com.nf.ad.data.AdParam;
import com.nf.ad.data.NFAdSceneParam;
import com.nf.adapter.NFBaseAdapter;
import com.nf.common.core.R;
import com.nf.entry.GameEntry;
import com.nf.pay.NFPayData;
import com.nf.pay.PayBase;
import com.nf.sysShare.ShareBase;
import com.nf.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DebugView extends RelativeLayout {
    private ListView debugListView;
    private ImageButton closeButton;
    /**
     * Shared by reference with DebugAdapter, so clearing and refilling it in performData updates
     * the list the adapter reads.
     */
    private final List<DebugData> debugData = new ArrayList<>();
    private DebugAdapter debugAdapter;
    private Context mContext;

    public DebugView(Context context) {
        super(context);
        init(context, null);
        mContext = context;
    }

    public DebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        mContext = context;
    }

    public DebugView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        mContext = context;
    }


    private void init(Context context, AttributeSet attrs) {
        // 设置可以接收焦点
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.nf_debug_list_view, this, true);
        debugListView = view.findViewById(R.id.debugListView);
        closeButton = view.findViewById(R.id.closeButton);
        // The adapter is created before performData, so addDebugEntry can notify it as each row is
        // added.
        debugAdapter = new DebugAdapter(this, context, debugData);
        debugListView.setAdapter(debugAdapter);

        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏DebugView
                GameEntry.ActivityMgr().showDebugView(false);
            }
        });

        performData();

        // 设置 ListView 的项目点击事件
        debugListView.setOnItemClickListener((parent, view1, position, id) -> {
            DebugData clickedData = debugData.get(position);

            // 处理点击事件，显示提示
            String message = "Click：" + clickedData.title;
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        });
    }

    public void performData() {
        // Clearing first makes repeated calls rebuild the rows instead of appending duplicates.
        debugData.clear();
        addDebugEntry("App Version", AppInfoUtil.getVersionName(), false, false);
        addDebugEntry("gaid", AppInfoUtil.GetAdvertisingId(), false, false);
        addDebugEntry("Ad DebugerView", "", false, true);

        Map<String, NFBaseAdapter> adapter = GameEntry.Adapter().getBaseAdapters();
        for (Map.Entry<String, NFBaseAdapter> entry : adapter.entrySet()) {
            NFBaseAdapter tempAdapter = entry.getValue();
            addDebugEntry(tempAdapter.getLibName(), tempAdapter.getLibVersionCode(), false, false);
        }

        // Pay rows appear only when a pay adapter exists and the pay map is non-null. Each row is
        // titled "Pay" plus its id and keeps that id in payId for the purchase call.
        if (GameEntry.Adapter().getPayBase() != null && GameEntry.MorePayControl().getPayDataMap() != null) {
            Map<Integer, NFPayData> payMap = GameEntry.MorePayControl().getPayDataMap();

            for (Map.Entry<Integer, NFPayData> payEntry : payMap.entrySet()) {
                NFPayData dataItem = payEntry.getValue();
                addDebugEntry("Pay" + dataItem.mPayId, dataItem.mProductId, false, true).payId = dataItem.mPayId;
            }
            addDebugEntry("testCheckOrder", "checkOrder", false, true);
            // testOrder is the only editable row; the text typed into its EditText is passed to
            // testAction as the value.
            addDebugEntry("testOrder", "testOrder", true, true);
        }

        //try show
        Map<String, NFAdSceneParam> sceneMap = GameEntry.AdManager().getSceneMap();
        if (sceneMap != null) {
            for (String key : sceneMap.keySet()) {
                // Scene rows show the scene key as their value, and onClick reads that displayed
                // text to look up the scene parameters.
                addDebugEntry("AdPlace=" + key, key, false, true);
            }
        }

        AdBase adBase = GameEntry.Adapter().getAdBase("nf_ad");
        if (adBase != null && adBase.getAdMap() != null) {
            for (Map.Entry entry : adBase.getAdMap().entrySet()) {
                AdInterface data = (AdInterface) entry.getValue();
                // Ad unit rows show the ad unit id and store the ad type in payId. That type
                // becomes the fallback when no scene parameters match the displayed text.
                addDebugEntry("AdPlace=" + data.mType + " mParamAd" + ((String) entry.getKey()), data.getAdUnitId(), false, true).payId = data.mType;
            }
        }
        addDebugEntry("Click Share Image", "test", false, true);
    }

    /**
     * Returning false leaves touches that reach this view unhandled by the panel itself. Its child
     * views still receive events first, because dispatch passes through them before this method.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 在处理触摸事件后，如果希望事件不再向下传递，返回 true
        // 反之则返回 false
        return false;
    }

    /**
     * Matching order matters: the exact "testCheckOrder" title is tested before the broader "test"
     * prefix, so the check-order row never falls into the testAction branch. Titles that match no
     * case do nothing.
     */
    private void onClick(int position, DebugAdapter.ViewHolder holder) {
        DebugData data = debugData.get(position);
        if (data.title.equals("Click Share Image")) {
            GameEntry.Share().share((Activity) getContext(), ShareBase.MediaType.ImageOnly, "");
            return;
        }
        if (data.title.startsWith("Pay")) {
            GameEntry.MorePayControl().purchaseInAppOreSubs(data.payId, 0);
        } else if (data.title.equals("testCheckOrder")) {
            PayBase payAdapter = GameEntry.Adapter().getPayBase();
            if (payAdapter != null) {
                payAdapter.checkSubscribeState();
            }
        } else if (data.title.startsWith("test")) {
            String defaultValue = holder.editTextValue.getText().toString();
            ActivityBase mActivity = (ActivityBase) GameEntry.ActivityMgr().getActivity();
            if (mActivity != null) {
                mActivity.testAction(data.title, defaultValue);
            }
        } else if (data.title.startsWith("Ad DebugerView")) {
            if (GameEntry.AdManager() != null && GameEntry.AdManager().getAdBase() != null) {
                GameEntry.AdManager().getAdBase().ShowAdInspector();
            }
        } else if (data.title.startsWith("AdPlace=")) {
            //交替显示、移除某个广告
            int num = data.count;
            data.count++;
            // This uses the displayed value text, not DebugData.des. For scene rows that text is
            // the scene key; for ad unit rows it is the unit id, which falls back to an empty
            // place id and the stored type when getParamIdx returns null.
            String defaultValue = holder.valueTextView.getText().toString();
            NFAdSceneParam param = GameEntry.AdManager().getParamIdx(defaultValue);
            AdParam mAdParam = new AdParam();
            if (param != null) {
                mAdParam.mCpPlaceId = param.palaceId;
                mAdParam.mType = param.adType;
            } else {
                mAdParam.mCpPlaceId = "";
                mAdParam.mType = data.payId;
            }
            mAdParam.mPosX = 10;
            mAdParam.mPosY = 200;
            mAdParam.mHeight = 85;
            mAdParam.mWidth = 85;
            if (num % 2 == 0) {
                GameEntry.AdManager().showConfigAd(mAdParam);
                holder.queryButton.setText("remove");
            } else {
                holder.queryButton.setText("ok");
                GameEntry.AdManager().closeConfigAd(mAdParam);
            }
        }
    }

    /**
     * Returns the new row so callers can set payId on it. The adapter is notified after each
     * addition once it exists.
     */
    private DebugData addDebugEntry(String title, String description, boolean isEditable, boolean isShowButton) {
        DebugData debugData1 = new DebugData();
        debugData1.title = title;
        debugData1.des = description;
        debugData1.isEditable = isEditable;
        debugData1.isShowButton = isShowButton;
        this.debugData.add(debugData1);

        if (debugAdapter != null) {
            debugAdapter.notifyDataSetChanged();
        }
        return debugData1;
    }

    private static class DebugAdapter extends BaseAdapter {
        private final List<DebugData> data;
        private final Context context;
        private DebugView mDebugView;

        public DebugAdapter(DebugView debugView, Context context, List<DebugData> data) {
            this.context = context;
            this.data = data;
            this.mDebugView = debugView;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a new item view is inflated.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.nf_debug_list_item, parent, false);
                holder = new ViewHolder();
                holder.keyTextView = convertView.findViewById(R.id.keyTextView);
                holder.valueTextView = convertView.findViewById(R.id.valueTextView);
                holder.editTextValue = convertView.findViewById(R.id.editTextValue);
                holder.queryButton = convertView.findViewById(R.id.queryButton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 获取当前项对应的数据
            final DebugData currentData = data.get(position);

            // 更新 View Holder 中的 TextView 内容
            holder.keyTextView.setText(currentData.title);
            holder.valueTextView.setText(currentData.des);

            // 根据是否可编辑显示不同的视图
            if (currentData.isEditable) {
                // 显示 EditText，设置默认值，并隐藏 valueTextView
                holder.valueTextView.setVisibility(View.GONE);
                holder.editTextValue.setVisibility(View.VISIBLE);
                holder.editTextValue.setText(currentData.des); // 设置默认值
            } else {
                // 显示 valueTextView 并隐藏 EditText
                holder.valueTextView.setVisibility(View.VISIBLE);
                holder.editTextValue.setVisibility(View.GONE);
            }

            // The label is set from the row's count on every bind, so a recycled view shows the
            // right toggle state for its current row.
            holder.queryButton.setText(currentData.count % 2 == 0 ? "ok" : "remove");
            // 根据 isShowButton 显示/隐藏按钮
            if (currentData.isShowButton) {
                holder.queryButton.setVisibility(View.VISIBLE);
            } else {
                holder.queryButton.setVisibility(View.GONE);
            }
            // 设置按钮点击事件
            ViewHolder finalHolder = holder;
            // The listener is rebound on every bind, so a recycled button always acts on the
            // position and holder it now shows.
            holder.queryButton.setOnClickListener(v -> {
                mDebugView.onClick(position, finalHolder);
            });

            return convertView;
        }

        private void performQuery(String keyText, String defaultValue) {
            ActivityBase mActivity = (ActivityBase) GameEntry.ActivityMgr().getActivity();
            if (mActivity != null) {
                mActivity.testAction(keyText, defaultValue);
            }
        }

        static class ViewHolder {
            TextView keyTextView;
            TextView valueTextView;
            EditText editTextValue; // 用于编辑的 EditText
            Button queryButton;
            public int count = 0;
        }
    }

    /**
     * payId holds the pay id for Pay rows and the ad type for ad unit rows. count records how many
     * times an AdPlace row's button was pressed.
     */
    private static class DebugData {
        protected String title;
        protected String des;
        protected boolean isEditable = false;
        protected boolean isShowButton = false;
        protected int position;
        protected int payId;
        protected int count = 0;
    }
}
