/*
 * Feeds a ListView from a list of Product: each row shows the product's number, its name and its
 * price with a currency suffix appended. The list is read on every call, so it must be valid for
 * the whole time the ListView shows it.
 */
package com.dev.wajabatek;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Product> mProductList;

    public ProductListAdapter(Context mContext, List<Product> mProductList) {
        this.mContext = mContext;
        this.mProductList = mProductList;
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever the list's order or size does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and does not reuse convertView; passing parent with
        // attachToRoot false gives the row the parent's layout params without adding it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.product_list_item, parent, false);
        Product product = mProductList.get(position);
        ((TextView) v.findViewById(R.id.tv_number)).setText(product.getNumber());
        ((TextView) v.findViewById(R.id.tv_name)).setText(product.getName());
        ((TextView) v.findViewById(R.id.tv_price)).setText(product.getPrice() + "دج");
        return v;
    }
}
