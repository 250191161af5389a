/*
 * Builds a vote-creation screen under a titlebar. setupTitlebar sets the title and the right-side
 * text. onCreateView inflates the layout, looks up the checkboxes, list, add button and text
 * fields, then calls setupViews. setupViews attaches click listeners and fills the list by parsing
 * a fixed two-entry JSON array into VoteItem objects, which a VoteItemAdapter then shows.
 * setupViews reads the view fields, so it must run after the lookups in onCreateView.
 */
package com.sohu.ixraro.bbs.fragment.vote;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ixraro.zzb.R;
import com.sohu.changyou.bbs.fragment.TitlebarFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LayoutIds;
import unnamed.ViewIds;
import unnamed.VoteItem;
import unnamed.VoteItemAdapter;

public class InitiatedVoteFragment extends TitlebarFragment {

    public CheckBox singleBox;
    public ListView itemListView;
    public ImageButton addItemButton;
    public EditText itemEdit;
    public EditText daysEdit;
    public CheckBox resultCheck;
    public CheckBox displayPeopleCheck;
    public VoteItemAdapter adapter;
    /**
     * Created once per fragment instance and never cleared here, so every call to setupViews
     * appends to it; a recreated view would show the earlier items again along with the new ones.
     */
    public List<VoteItem> items = new ArrayList<>();
    /**
     * After setupViews this holds the last VoteItem parsed, since each loop pass reassigns it.
     */
    public VoteItem currentItem;

    public InitiatedVoteFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupTitlebar() {
        titlebar.setTitle("发表帖子");
        titlebar.setR2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        titlebar.showTVR1();
        titlebar.setTVR1("发表");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent's inflateWithTitlebar returns the root that every findViewById below
        // searches.
        View root = super.inflateWithTitlebar(inflater, LayoutIds.fragment_veto, container, false);
        singleBox = (CheckBox) root.findViewById(R.id.rb_single_box);
        itemListView = (ListView) root.findViewById(R.id.lv_item_show);
        addItemButton = (ImageButton) root.findViewById(R.id.ib_add_item);
        itemEdit = (EditText) root.findViewById(R.id.et_item);
        daysEdit = (EditText) root.findViewById(R.id.et_days);
        resultCheck = (CheckBox) root.findViewById(R.id.rb_result);
        displayPeopleCheck = (CheckBox) root.findViewById(R.id.rb_display_people);


        // Must come after all the lookups above, since setupViews dereferences these fields and
        // would throw NullPointerException on any that is still null.
        setupViews();
        return root;
    }

    public void setupViews() {
        singleBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        resultCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        displayPeopleCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        addItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // org.json accepts the unquoted keys, so this parses to two objects, each with number and
        // content.
        String json = new String("[{number:1,content:123},{number:2,content:123}]");
        try {
            JSONArray jsonArray = new JSONArray(json);
            // Reads exactly indices 0 and 1; if the array held fewer, getJSONObject would throw
            // JSONException, leaving items with only the entries added before the failure.
            for (int i = 0; i < 2; i++) {
                currentItem = new VoteItem();
                JSONObject o = jsonArray.getJSONObject(i);
                // If parse throws JSONException, control jumps to the catch and this item is never
                // added.
                currentItem.parse(o);
                items.add(currentItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter gets the shared items list after parsing, so it starts with whichever
        // entries succeeded, from zero to two.
        adapter = new VoteItemAdapter(getActivity(), items);
        itemListView.setAdapter(adapter);

    }
}
