/*
 * Adapter for the list of inventoried tags. keyList sets the order of the rows, and tagBankInfoMap
 * gives each key its TagBankInfo with EPC, TID and read count. Tapping an EPC or TID text opens a
 * popup menu, and the chosen item hands the tapped text, whether it was the EPC, and mode 1 or 2
 * to the CallBack. The adapter itself is the click listener for the EPC and TID views.
 */
package com.mibedor.uhfexample.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibedor.uhfexample.MyApp;
import com.mibedor.uhfexample.R;
import com.mibedor.uhfexample.bean.TagBankInfo;

import java.util.List;
import java.util.Map;

/**
 * description : DataFragment Adapter
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyDataHolder> implements View.OnClickListener {

    private CallBack mCallback;
    private Context mContext;
    private List<String> keyList;
    private Map<String, TagBankInfo> tagBankInfoMap;

    public DataAdapter(Context context, List<String> list, Map<String, TagBankInfo> map) {
        super();
        this.mContext = context;
        this.keyList = list;
        this.tagBankInfoMap = map;
    }

    @NonNull
    @Override
    public MyDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.data_item, parent, false);
        return new MyDataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyDataHolder holder, int position) {
        // The static type is read on every bind. After changing it, the list must be rebound
        // before TID visibility updates.
        int inventoryType = MyApp.currentInventoryDataType;

        holder.mTvEpc.setOnClickListener(this);
        holder.mTvTid.setOnClickListener(this);

        // Type 0 hides the TID row. Any other value, including the initial -1, shows it.
        holder.mLyTid.setVisibility(inventoryType == 0 ? View.GONE : View.VISIBLE);

        String key = keyList.get(position);
        TagBankInfo tagBankInfo = tagBankInfoMap.get(key);
        // A key that is missing from the map leaves a recycled row with its old contents.
        if (tagBankInfo != null) {
            holder.mTvEpc.setText(tagBankInfo.getEpcData());
            holder.mTvTid.setText(tagBankInfo.getTidData());
            holder.mTvSum.setText(tagBankInfo.getReadNums()+"");

            // Serial numbers start at 1: position 0 shows "1" and position 4 shows "5".
            String sn = "" + (position + 1);
            holder.mTvSn.setText(sn);
        }
    }

    @Override
    public int getItemCount() {
        return keyList.size();
    }

    @Override
    public void onClick(View v) {
        boolean isEpc = true;
        // Only tv_epc and tv_tid get this listener, so any id other than tv_epc is treated as the
        // TID.
        if (v.getId() != R.id.tv_epc) {
            isEpc = false;
        }
        String lastedTagId;
        lastedTagId = ((TextView) v).getText().toString();
        // The popup is anchored to the parent of the tapped text view's parent, not to the text
        // view itself.
        showPopupWindow((View) v.getParent().getParent(), lastedTagId, isEpc);
    }

    public void setCallback(CallBack callBack) {
        this.mCallback = callBack;
    }

    private void showPopupWindow(View view, String lastedTagId, boolean isEpc) {
        PopupMenu popupMenu = new PopupMenu(mContext, view);
        MenuInflater menuInflater = new MenuInflater(mContext);
        menuInflater.inflate(R.menu.operate_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            // rwlkTagPage sends mode 1 and searchTagPage sends mode 2; other items do nothing.
            // mCallback must be set before a menu item is chosen, because it is called without a
            // null check.
            if (itemId == R.id.rwlkTagPage) {
                mCallback.switchToFragmentAndOperate(lastedTagId, isEpc, 1);
            } else if (itemId == R.id.searchTagPage) {
                mCallback.switchToFragmentAndOperate(lastedTagId, isEpc, 2);
            }
            // Returning false reports that the item click was not consumed.
            return false;
        });


        popupMenu.show();
    }

    static class MyDataHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLyEpc, mLyTid;
        private TextView mTvSn;
        private TextView mTvSum;
        private TextView mTvEpc;
        private TextView mTvTid;

        public MyDataHolder(@NonNull View itemView) {
            super(itemView);

            mLyEpc = itemView.findViewById(R.id.ly_epc);
            mLyTid = itemView.findViewById(R.id.ly_tid);
            mTvSn = itemView.findViewById(R.id.item_tv_sn);
            mTvSum = itemView.findViewById(R.id.item_tv_sum);
            mTvEpc = itemView.findViewById(R.id.tv_epc);
            mTvTid = itemView.findViewById(R.id.tv_tid);
        }
    }

    /**
     * Receives the tag text, whether it came from the EPC view, and the mode: 1 for the
     * rwlkTagPage item and 2 for the searchTagPage item.
     */
    public interface CallBack {
        void switchToFragmentAndOperate(String lastedTag, boolean isEpc, int mode);
    }
}
