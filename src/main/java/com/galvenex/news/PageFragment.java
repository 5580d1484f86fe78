/*
 * Shows one page of news articles. A page number, source and category come in through the fragment
 * arguments, and a newsapi-style article query is built from them. The request runs through
 * Async_Task_Get, and its listener parses the response and hands the articles array to MyAdapter.
 * A "status" of "0" or a JSON error shows a short toast instead. Page 1 loads once its activity is
 * created, and any page loads again whenever the host calls fragmentBecameVisible through
 * MainActivity.FragmentInterface.
 */
package com.galvenex.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFragment extends Fragment implements MainActivity.FragmentInterface{

    /**
     * Bundle keys; newInstance and onCreate write and read the last two as string literals with
     * the same values.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String ARG_Source = "source";
    public static final String ARG_CATEGORY = "catogory";

    private int mPageNo;
    JSONArray jsonArray;
    MainActivity activity;
    View view;
    String languageValue;
    String source;
    String catogory;
    MainActivity context;

    /**
     * This is an instance method, so the caller needs an existing PageFragment to create a new
     * one. The arguments it stores are the ones onCreate reads back.
     */
    public PageFragment newInstance(int pageno, String catogory, String Source) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageno);
        args.putString("source", Source);
        args.putString("catogory", catogory);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment not built through newInstance, so this line
        // requires that path.
        mPageNo = getArguments().getInt(ARG_PAGE);
        source = getArguments().getString("source");
        catogory = getArguments().getString("catogory");
        context = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = (MainActivity) getActivity();
        // Device language code, such as "en", sent as the language parameter.
        languageValue = Locale.getDefault().getLanguage();
        view = inflater.inflate(R.layout.listviewlayout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the first page loads here. Other pages wait for fragmentBecameVisible.
        if (mPageNo == 1) {
            loadNews();
        }
    }

    RecyclerView.Adapter adapter;

    public void loadNews() {
        // The news.api system property overrides the host, otherwise newsapi.org is used. For
        // example, source bbc-news, language en and category sports give
        // /v1/articles?source=bbc-news&language=en&category=sports&apiKey=YOUR_API_KEY.
        String url = System.getProperty("news.api", "https://newsapi.org") + "/v1/articles?source=" + source
                + "&language=" + languageValue + "&category="
                + catogory + "&apiKey=YOUR_API_KEY";
        Async_Task_Get newsHttpPost = new Async_Task_Get(context, "manual", false);
        newsHttpPost.execute(url);
        newsHttpPost.setGetDataDownloadListener(new Async_Task_Get.GetDataDownloadListener() {
            @Override
            public void dataDownloadedSuccessfully(String result) {

                System.out.println("LOGIN - JSON RESPONSE : " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Any status other than the string "0" counts as success. A missing "status"
                    // key throws.
                    if (!"0".equals(json.getString("status"))) {
                        // A missing or non-array "articles" throws JSONException, which the catch
                        // below turns into the same toast.
                        JSONArray jsonArrayResult = json.getJSONArray("articles");
                        // Uses the view from onCreateView, so the callback must arrive after that
                        // has run. Each successful load installs a fresh adapter.
                        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                        adapter = new MyAdapter(activity, jsonArrayResult);
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast_Short(context.getString(R.string.strPleaseTryLater));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast_Short(context.getString(R.string.strPleaseTryLater));
                }
            }
        });
    }

    /**
     * Shows the message briefly, using the activity captured in onCreate.
     */
    public void Toast_Short(String toastMessage) {
        Toast toast = Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void fragmentBecameVisible() {
        // Triggers a new request every time the page becomes visible, so page 1 can load twice.
        loadNews();
    }

}
