/*
 * Lists user accounts in a RecyclerView, marks each row as selected or not, and forwards row taps
 * with the current select mode. The constructor and both update methods reread the anchor account,
 * the all-account value and the natural-person flag from AppSettings, so the marks follow the
 * stored settings as of the last update. updateItems always switches to mode 6, while
 * updateItemsWithMode takes the mode it is given. Until either update method sets items, the list
 * shows no rows.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;

import java.util.ArrayList;

import unnamed.OnUserItemClickListener;
import unnamed.AppSettings;

public class ChoiceNaturalUserAdapter extends RecyclerView.Adapter<ChoiceNaturalUserAdapter.ItemViewHolder> {
    /**
     * Replaced wholesale by the update methods. Bound positions and click lookups index into it.
     */
    public ArrayList<CxgUserAdapterBean> items;
    private OnUserItemClickListener itemListener;
    private String masterAccount = "";//主播账号
    private Context context;
    /**
     * Starts at 3 in the constructor and changes only through the update methods.
     */
    private int selectMode;  //  选择模式：3、6或9
    private String allAccount = "";
    private boolean naturalMode = false;

    public void setOnItemListener(OnUserItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public ChoiceNaturalUserAdapter(Context context, OnUserItemClickListener itemListener) {
        this.context = context;
        this.selectMode = 3;
        this.itemListener = itemListener;
        masterAccount = AppSettings.getCnMaster();
        allAccount = AppSettings.getAllAccount();
        naturalMode = AppSettings.isNaturalPerson();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_choicenaturaluser, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(convertView);
        return viewHolder;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectIcon;//选中状态图标填充
        public RelativeLayout itemRoot;
        public TextView accountText;
        public TextView divider;//分割线

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
            itemRoot = (RelativeLayout) itemView.findViewById(R.id.itemRoot);
            accountText = (TextView) itemView.findViewById(R.id.tvText);
            divider = (TextView) itemView.findViewById(R.id.line);
        }

    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        CxgUserAdapterBean bean = items.get(position);
        holder.accountText.setText(bean.getAccount());
        // The last row hides its divider. With 5 items, only position 4 hides it.
        if (position == getItemCount() - 1) {//分割线在单项中的显示与隐藏,最后一项隐藏
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (selectMode == 9) {
            holder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpnoselec);
        }
        //绑定的是主播，点击选中状态下对应的帐号选中
        if (selectMode == 3) {
            if (masterAccount.equals(bean.getCnMaster()))
                holder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpselec);
            else {
                holder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpnoselec);

            }
        }//绑定的是自然人时并且满足选中
        else if (naturalMode && bean.isNaturalPerson() && masterAccount.equals(bean.getCnMaster())) {
            holder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpselec);
        } else if (!naturalMode && !bean.isNaturalPerson() && allAccount.equals(bean.getAllAccount())) {

            holder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpselec);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.img_cxgnpnoselec);
        }
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The item is looked up at click time, from whatever list items holds then,
                    // using the position bound earlier.
                    itemListener.onItemClick(v, selectMode, items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView binds nothing before the first update.
        return items == null ? 0 : items.size();
    }

    public void updateItems(ArrayList<CxgUserAdapterBean> userTempBeens) {
        // The mode is forced to 6, so rows use the natural-person and all-account matching rules,
        // not mode 3's anchor-only rule.
        selectMode = 6;
        this.items = userTempBeens;
        masterAccount = AppSettings.getCnMaster();
        allAccount = AppSettings.getAllAccount();
        naturalMode = AppSettings.isNaturalPerson();
        // Everything is rebound, so the divider and selection icons are recomputed for every row.
        notifyDataSetChanged();
    }

    public void updateItemsWithMode(ArrayList<CxgUserAdapterBean> userTempBeens, int mode) {
        selectMode = mode;
        this.items = userTempBeens;
        masterAccount = AppSettings.getCnMaster();
        allAccount = AppSettings.getAllAccount();
        naturalMode = AppSettings.isNaturalPerson();
        notifyDataSetChanged();
    }
}
