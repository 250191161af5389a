/*
 * Shows each account as one list row built from item_account_list, displaying only the account
 * string.
 */
package com.ixraro.zzb.getauthreward;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.AccountBean;

import java.util.List;

public class AccountListAdapter extends BaseQuickAdapter<AccountBean, BaseViewHolder> {

    public AccountListAdapter(@Nullable List<AccountBean> data) {
        super(R.layout.item_account_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AccountBean item) {
        // The row's root view must itself be a TextView, since itemView is cast directly and no
        // child lookup is done.
        TextView textView = (TextView) helper.itemView;
        textView.setText(item.getAccount());
    }
}
