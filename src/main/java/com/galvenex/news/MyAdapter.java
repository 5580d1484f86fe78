/*
 * Shows a JSON array of news articles in a RecyclerView, one row per array element. The fragment
 * passes the array in, and getItemCount reports its length. onCreateViewHolder inflates a
 * list_items row and caches its four views in ViewHolder, and onBindViewHolder fills those views
 * for one position. Each bind rebuilds the whole dataModels list from the array before reading one
 * entry, so the work per bind grows with the array length.
 */
package com.galvenex.news;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private MainActivity context;
    private JSONArray uploads;
    /**
     * Rebuilt on every bind and never read outside onBindViewHolder.
     */
    List<DataModel> dataModels;

    public MyAdapter(MainActivity activity, JSONArray jsonArrayResult) {
        context = activity;
        uploads = jsonArrayResult;
    }

    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items, parent, false);
        MyAdapter.ViewHolder viewHolder = new MyAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {

        // An element that is not a JSON object is skipped after printing its stack trace, so this
        // list can hold fewer entries than uploads.
        dataModels = new ArrayList<>();
        for (int i = 0; i < uploads.length(); i++) {
            try {
                JSONObject jsonObject = uploads.getJSONObject(i);
                DataModel newsData = new DataModel();
                // optString gives an empty string for a missing key, so absent fields show as
                // blank instead of throwing.
                newsData.imageData = jsonObject.optString("urlToImage");
                newsData.title = jsonObject.optString("title");
                newsData.desc = jsonObject.optString("description");
                // descmore carries the article's url, which the row shows as plain text.
                newsData.descmore = jsonObject.optString("url");
                dataModels.add(newsData);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        holder.textViewtitle.setText(dataModels.get(position).title);
        holder.textViewDesc.setText(dataModels.get(position).desc);
        holder.textViewMore.setText(dataModels.get(position).descmore);

        // Glide fetches the image URL asynchronously into the row's image view, bound to the
        // activity's lifecycle.
        Glide.with(context).load(dataModels.get(position).imageData).into(holder.imageViewvalue);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the raw array, not from dataModels.
        return uploads.length();
    }

    /**
     * Looks up the row's views once, so later binds reuse them without further findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewtitle;
        public TextView textViewDesc;
        public TextView textViewMore;
        public ImageView imageViewvalue;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewvalue = itemView.findViewById(R.id.image);
            textViewtitle = itemView.findViewById(R.id.title);
            textViewDesc = itemView.findViewById(R.id.descrption);
            textViewMore = itemView.findViewById(R.id.desc_more);

        }
    }
}
