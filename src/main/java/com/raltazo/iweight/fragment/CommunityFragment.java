/*
 * Shows a list of messages fetched from a server feed. inflateContentLayout builds a two-line
 * ListView over the messages list and starts loadMessages. Volley fetches the XML, parse turns it
 * into one map per message element, and deliverResponse swaps the maps into the same list and
 * refreshes the adapter.
 */
package com.raltazo.iweight.fragment;

import android.content.Intent;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.privacy.PrivacyActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.AppUtils;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.StringConstant;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The messages that the server pushes (pullInfo.xml, Chinese or English by the app's language),
 * newest first; a tap opens the message's page.
 */
public class CommunityFragment extends BaseFragment {

    private static final String TAG = "CommunityFragment";

    /**
     * This is the adapter's backing list. It is cleared and refilled in place and never replaced,
     * so the SimpleAdapter built on it keeps showing the current contents.
     */
    private final List<Map<String, String>> messages = new ArrayList<>();
    private SimpleAdapter adapter;

    public static CommunityFragment newInstance(String title) {
        return (CommunityFragment) newInstance(new CommunityFragment(), title);
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        ListView listView = new ListView(inflater.getContext());
        // Each map's "title" value goes to text1 and its "date" value goes to text2 of the
        // built-in two-line row.
        adapter = new SimpleAdapter(inflater.getContext(), messages, android.R.layout.simple_list_item_2,
                new String[]{"title", "date"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getContext(), PrivacyActivity.class);
            // The position indexes messages directly because the adapter shows that list in order.
            // A message element without a webUrl child passes null as the URL.
            intent.putExtra(PrivacyActivity.URL_PRIVACY, messages.get(position).get("webUrl"));
            startActivity(intent);
        });
        // The fetch starts each time the content view is built, after the adapter exists, because
        // deliverResponse uses the adapter.
        loadMessages();
        return listView;
    }

    private void loadMessages() {
        // Only the language code "zh" selects the Chinese feed; any other value, including null,
        // selects the English one.
        String url = "zh".equals(AppUtils.getLanguage(getContext())) ? StringConstant.PullMessageOfXml_Remote
                : StringConstant.PullMessageOfXml_Remote_en;
        // Failures are only logged, so the list keeps whatever it showed before.
        MyApplication.getInstance().addToRequestQueue(new Request<List<Map<String, String>>>(Request.Method.GET, url,
                error -> L.e(TAG, "messages: " + error)) {
            @Override
            protected Response<List<Map<String, String>>> parseNetworkResponse(NetworkResponse response) {
                try {
                    // A null cache entry tells Volley not to cache this response, so every load
                    // goes to the network.
                    return Response.success(parse(response.data), null);
                } catch (XmlPullParserException | IOException e) {
                    // Parser and I/O failures become a ParseError, which reaches the error
                    // listener above and is logged.
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(List<Map<String, String>> response) {
                // Volley calls deliverResponse on the main thread, so the list and adapter can be
                // changed here directly.
                messages.clear();
                messages.addAll(response);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each message element holds date, number, title, imgSize and webUrl; the newest date comes first.
     */
    private static List<Map<String, String>> parse(byte[] xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take the encoding from the XML declaration.
        parser.setInput(new ByteArrayInputStream(xml), null);
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> message = null;
        // A small state machine: a message start tag opens a map, each other start tag inside it
        // stores its text under the tag's name, and the message end tag adds the map to the list.
        // Tags outside any message are ignored, and a repeated child tag overwrites the earlier
        // value.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "message".equals(parser.getName())) {
                message = new HashMap<>();
            } else if (event == XmlPullParser.START_TAG && message != null) {
                // nextText reads the element's text and moves to its end tag; a child that holds a
                // nested element makes it throw XmlPullParserException.
                message.put(parser.getName(), parser.nextText());
            } else if (event == XmlPullParser.END_TAG && "message".equals(parser.getName())) {
                list.add(message);
                message = null;
            }
        }
        // Dates are compared as strings, largest first, so the order is chronological only when
        // all dates share one fixed-width format. For example "9" sorts before "10". A message
        // with no date is compared as the text "null".
        Collections.sort(list, (a, b) -> String.valueOf(b.get("date")).compareTo(String.valueOf(a.get("date"))));
        return list;
    }
}
