/*
 * Shows a list of login accounts, one row per entry, with a remove icon whose visibility follows
 * each account's remove state. The adapter keeps the list it was given and refills that same list
 * in updateAccounts, so the caller's list and the adapter stay shared. A tap on a row's remove
 * icon goes to the AccountRemoveListener set through setListener, along with the row position and
 * the icon view.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.LoginAccount;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    /**
     * Callback for a tap on a row's remove icon. The position is the index into the adapter's
     * account list at the time the row was bound.
     */
    public interface AccountRemoveListener{
        void onItemRemove(int position,ImageView iv);
    }
    private Context context;
    private List<LoginAccount> accounts;

    private AccountRemoveListener listener;

    public <S> AccountListAdapter(Context context, List<LoginAccount> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The list reuses rows, so only a new row is inflated. Every field below is rebound
        // because a reused row still shows its previous account.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ji_account_recyclerview_item,null);
        }

        final ImageView removeView = (ImageView) convertView.findViewById(R.id.jixu_remove_iv);
        TextView tv_title = (TextView) convertView.findViewById(R.id.jixu_account_tv_title);

        TextView tv_check = (TextView) convertView.findViewById(R.id.jixu_account_tv_check);

        // Visibility is set in both branches so that a reused row which showed the remove icon
        // hides it again.
        if(accounts.get(position).isRemoveState()) {
            removeView.setVisibility(View.VISIBLE);
        }else{
            removeView.setVisibility(View.GONE);
        }
        // The title is the province name, two spaces, then the member id in brackets. For example,
        // member id 1001 gives "<province>  (1001)".
        tv_title.setText(accounts.get(position).getProvinceName() + "  (" + accounts.get(position).getMemberId()+")");
        tv_check.setText(accounts.get(position).getTitle());
        // A new click listener is set on each bind so it captures this row's position. The
        // listener field is read at click time, so a listener set after binding still takes
        // effect.
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemRemove(position,removeView);
                }
            }
        });
        return convertView;
    }


    /**
     * Replaces the contents of the held list in place. A null or empty list is ignored, so this
     * call cannot clear the rows.
     */
    public void updateAccounts(List<LoginAccount> newAccounts){
        if(newAccounts!=null && newAccounts.size()>0) {
            accounts.clear();
            accounts.addAll(newAccounts);
            this.notifyDataSetChanged();
        }
    }

    public void setListener(AccountRemoveListener listener) {
        this.listener = listener;
    }
}
